/* Stand-in for the shizhefei indicator library's TextWidthColorBar (not served by any reachable
 * registry): a ColorBar as wide as the selected tab's text. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class TextWidthColorBar extends ColorBar {

    public TextWidthColorBar(Context context, ScrollIndicatorView indicatorView, int color, int height) {
        super(context, color, height);
    }

    @Override
    public int getWidth(View tab) {
        if (tab instanceof TextView) {
            TextView textView = (TextView) tab;
            return (int) textView.getPaint().measureText(textView.getText().toString());
        }
        return super.getWidth(tab);
    }
}
