/* Stand-in for the shizhefei indicator library's ColorBar (not served by any reachable registry): a
 * bar of one colour drawn under the selected tab, as wide as the tab. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar {
    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    /** The bar's width under the given tab. */
    public int getWidth(View tab) {
        return tab.getWidth();
    }
}
