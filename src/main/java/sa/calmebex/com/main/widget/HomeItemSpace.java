package sa.calmebex.com.main.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for two-column grids: space (px) between the columns, split half to each side of the
 * gap, and space below every item.
 */
public class HomeItemSpace extends RecyclerView.ItemDecoration {

    private int space;

    public HomeItemSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position % 2 == 0) {
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
        }
        outRect.bottom = space;
    }
}
