/*
 * Adds no behaviour to SwipeRefreshLayout. Both constructors only pass their arguments on, and the
 * two-argument one is what XML layout inflation calls.
 */
package sa.calmebex.com.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout of the single-product tab.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
