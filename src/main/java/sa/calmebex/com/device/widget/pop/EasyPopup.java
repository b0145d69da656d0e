package sa.calmebex.com.device.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup built in a chain: create(), then context, layout, animation and listener, then apply().
 * showAtAnchorView places it beside an anchor by a YGravity and an XGravity value plus offsets.
 */
public class EasyPopup {

    private PopupWindow popupWindow;
    private Context context;
    private int layoutId;
    private int animationStyle;
    private boolean focusAndOutsideEnable;
    private OnViewListener onViewListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }

    /**
     * True lets the popup take focus and closes it on a touch outside.
     */
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    /**
     * Inflates the layout into the popup window and hands the views to the listener.
     */
    public EasyPopup apply() {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (onViewListener != null) {
            onViewListener.initViews(contentView, this);
        }
        return this;
    }

    /**
     * Example: (anchor, YGravity.BELOW, XGravity.ALIGN_RIGHT, x, 0) puts the popup under the anchor
     * with both right edges lined up, then moves it x px to the right.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        View contentView = popupWindow.getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // Offsets are counted from the anchor's bottom-left corner, as showAsDropDown does.
        switch (vertGravity) {
            case YGravity.ABOVE:
                y -= anchor.getHeight() + height;
                break;
            case YGravity.ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case YGravity.ALIGN_BOTTOM:
                y -= height;
                break;
            case YGravity.CENTER:
                y -= (anchor.getHeight() + height) / 2;
                break;
        }
        switch (horizGravity) {
            case XGravity.LEFT:
                x -= width;
                break;
            case XGravity.RIGHT:
                x += anchor.getWidth();
                break;
            case XGravity.ALIGN_RIGHT:
                x += anchor.getWidth() - width;
                break;
            case XGravity.CENTER:
                x += (anchor.getWidth() - width) / 2;
                break;
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }
}
