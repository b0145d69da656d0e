package sa.calmebex.com.main.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for grids: space (px) on every side of each item, so neighbours sit twice as far apart
 * as the items are from the edge.
 */
public class AdapterItemSpace extends RecyclerView.ItemDecoration {

    private int space;

    public AdapterItemSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
