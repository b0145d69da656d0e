/*
 * Adds item spacing by adapter position modulo 3: remainder 0 gets right space only, remainder 1
 * gets both sides, and remainder 2 gets left space only; every item gets 6/5 of the space above
 * and below.
 */
package sa.calmebex.com.device.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClassfyItemSpace extends RecyclerView.ItemDecoration {

    private int space;

    public ClassfyItemSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position yields -1, which fails both tests and takes the last
        // branch, left space only.
        int position = parent.getChildAdapterPosition(view);
        if (position % 3 == 0) {
            outRect.left = 0;
            outRect.right = space;
            // Integer math truncates: a space of 7 gives 42 / 5 = 8 pixels.
            outRect.top = space * 6 / 5;
            outRect.bottom = space * 6 / 5;
        } else {
            if ((position - 1) >= 0 && (position - 1) % 3 == 0) {
                outRect.left = space;
                outRect.right = space;
                outRect.top = space * 6 / 5;
                outRect.bottom = space * 6 / 5;
            } else {
                outRect.left = space;
                outRect.right = 0;
                outRect.top = space * 6 / 5;
                outRect.bottom = space * 6 / 5;
            }
        }
    }


}
