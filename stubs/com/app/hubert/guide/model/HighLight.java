/* Stand-in for the NewbieGuide library's HighLight (not served by any reachable registry): a view
 * left uncovered by a guide page's mask. */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        ROUND_RECTANGLE
    }

    private final View view;
    private final int round;
    private final int padding;

    HighLight(View view, Shape shape, int round, int padding) {
        this.view = view;
        this.round = round;
        this.padding = padding;
    }

    public int getRound() {
        return round;
    }

    /** The view's bounds plus padding, relative to the given view (the guide's overlay). */
    public RectF getRectF(View target) {
        int[] viewAt = new int[2];
        int[] targetAt = new int[2];
        view.getLocationInWindow(viewAt);
        target.getLocationInWindow(targetAt);
        float left = viewAt[0] - targetAt[0];
        float top = viewAt[1] - targetAt[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }
}
