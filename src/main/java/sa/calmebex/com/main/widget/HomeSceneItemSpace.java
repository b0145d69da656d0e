package sa.calmebex.com.main.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for the horizontal scene row: space (px) before every item.
 */
public class HomeSceneItemSpace extends RecyclerView.ItemDecoration {

    private int space;

    public HomeSceneItemSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
    }
}
