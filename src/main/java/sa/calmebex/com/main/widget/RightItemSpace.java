/*
 * Item decoration that gives every item the same right offset. It never checks the position, so
 * the last item in the row also gets the gap.
 */
package sa.calmebex.com.main.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for horizontal rows: space (px) after every item.
 */
public class RightItemSpace extends RecyclerView.ItemDecoration {

    private int space;

    public RightItemSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Sets only the right edge of outRect and leaves the other edges as they came in.
        outRect.right = space;
    }
}
