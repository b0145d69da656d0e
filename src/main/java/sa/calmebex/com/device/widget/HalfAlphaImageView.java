/*
 * Makes an image view that dims its image while pressed and fires its click listener on release.
 * Touch handling sets the pressed state, dispatchSetPressed invalidates in touch mode so onDraw
 * runs, and onDraw switches the image alpha between 125 and the value captured at construction. In
 * portrait a release clicks only when it lands inside the view; in landscape any release clicks.
 */
package sa.calmebex.com.device.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 设置alpha值的imageView
 */
public class HalfAlphaImageView extends AppCompatImageView {

    public boolean flag_iv = true;
    public int alpha = 0;

    public HalfAlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HalfAlphaImageView(Context context) {
        this(context, null);
    }

    public HalfAlphaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init is called once, from the three-argument constructor, while flag_iv is still true, so
     * alpha holds the image alpha as left by the superclass constructor.
     */
    private void init() {
        this.setClickable(true);
        if (flag_iv) {
            alpha = getImageAlpha();
            flag_iv = false;
        }
    }

    /**
     * In portrait, tests the raw touch point against the view's on-screen bounds. In
     * landscape every release counts as inside.
     */
    private boolean isContain(View v, MotionEvent event) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l); // 获取在整个屏幕内的绝对坐标，与getRawX/getRawY使用同一坐标系
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            float x = event.getRawX();
            float y = event.getRawY();
            // Rect.contains excludes the right and bottom edges: for a view at left 100, top 200,
            // size 50 by 40, a point truncated to (149, 239) is inside and (150, 239) is not.
            Rect rect = new Rect(left, top, right, bottom);

            return rect.contains((int) x, (int) y); //判断是否在控件内
        } else {
            return true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // Returning false leaves the event unconsumed, so it goes on to the parent.
        if(!isEnabled()){
            return false;
        }
        boolean handle = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Consuming DOWN keeps the rest of this gesture coming to this view.
                handle = true;
                setPressed(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (isContain(this, event)) {
                    // callOnClick invokes the listener directly, without the click sound or
                    // accessibility event that performClick adds.
                    super.callOnClick();
                }
                invalidate();
                break;
        }

        return handle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            setImageAlpha(125);
        } else {
            setImageAlpha(alpha);
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (isInTouchMode()) {
            invalidate();
        }
    }

    @Override
    public int getImageAlpha() {
        return super.getImageAlpha();
    }

    @Override
    public void setImageAlpha(int alpha) {
        super.setImageAlpha(alpha);
    }
}
