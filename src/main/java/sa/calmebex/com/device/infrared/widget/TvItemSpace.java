/*
 * Spaces items in a three-column grid. Horizontal gaps are set by column, a top gap goes on every
 * row except the first, and every item gets a bottom gap.
 */
package sa.calmebex.com.device.infrared.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TvItemSpace extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * 设置item上下左右的间隔
     * @param space 基础间隔
     */
    public TvItemSpace(int space) {
        this.space = space;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // One-based position, used for the first-row test below.
        int pos = parent.getChildAdapterPosition(view) + 1;

        // Columns come from layout position mod 3. With space 10, the first column gets left 0 and
        // right 17, the middle one 17 on both sides, and the third left 17 and right 0.
        if (parent.getChildLayoutPosition(view) % 3 == 0) {
            outRect.left = 0;
            outRect.right = (int) (space * 1.7);
        } else if (parent.getChildLayoutPosition(view) % 3 == 1) {
            outRect.left = (int) (space * 1.7);
            outRect.right = (int) (space * 1.7);
        } else {
            outRect.right = 0;
            outRect.left = (int) (space * 1.7);
        }

        // With a span count of 3, positions 1 to 3 form the first row and get top 0. Position 4
        // and later get top equal to space. The layout manager must be a GridLayoutManager, or
        // this cast fails.
        if (pos - ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() > 0) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
        outRect.bottom = space;
    }
}
