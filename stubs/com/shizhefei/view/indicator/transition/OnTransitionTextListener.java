/* Stand-in for the shizhefei indicator library's OnTransitionTextListener (not served by any
 * reachable registry): gives text tabs the selected or unselected colour and size (in sp). */
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF000000;
    private float selectSize = -1;
    private float unSelectSize = -1;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** Applies the selected or unselected look to a tab that is a TextView. */
    public void onTransition(View tab, boolean selected) {
        if (!(tab instanceof TextView)) return;
        TextView textView = (TextView) tab;
        textView.setTextColor(selected ? selectColor : unSelectColor);
        float size = selected ? selectSize : unSelectSize;
        if (size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
