package sa.calmebex.com.device.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for vertical lists: every item gets space (in px) below it.
 */
public class VerItemSpace extends RecyclerView.ItemDecoration {

    private int space;

    public VerItemSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
