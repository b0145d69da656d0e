package sa.calmebex.com.device.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import sa.calmebex.com.utils.DensityUtil;

/**
 * Spacing for the two-column logo grid: 10dp between the columns and below every item, none at
 * the outer edges.
 */
public class InfraredSpace extends RecyclerView.ItemDecoration {

    private int space;

    public InfraredSpace(Context context) {
        this.space = DensityUtil.dip2px(context, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Each column takes half of the gap between them.
        if (position % 2 == 0) {
            outRect.left = 0;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = 0;
        }
        outRect.bottom = space;
    }
}
