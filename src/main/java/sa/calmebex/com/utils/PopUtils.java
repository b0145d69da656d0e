/*
 * Popup window that shows one line of white text on a dark translucent background.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 显示一行提示文字的PopupWindow
 */
public class PopUtils extends PopupWindow {

    public PopUtils(Context context, String tip) {
        super(context);
        TextView textView = new TextView(context);
        // 8 dp of padding on each side, in pixels for this screen.
        int padding = DensityUtil.dip2px(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setText(tip);
        setContentView(textView);
        // The popup takes the size of its text plus padding.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Black at alpha 0xCC, about 80 percent opaque, behind the white text.
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }
}
