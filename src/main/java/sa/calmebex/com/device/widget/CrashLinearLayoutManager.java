package sa.calmebex.com.device.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for lists filled from a background thread: the "Inconsistency detected"
 * IndexOutOfBoundsException of a layout that runs while the list changes is logged instead of
 * ending the app; the next layout shows the list as it then is.
 */
public class CrashLinearLayoutManager extends LinearLayoutManager {

    public CrashLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CrashLinearLayoutManager", "layout while the list changed", e);
        }
    }
}
