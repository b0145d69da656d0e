package sa.calmebex.com.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button that reports press and release to its listener, so the screen can light up the
 * pressed part of a shared background. Clicks still go through as usual.
 */
public class CustomImageView extends AppCompatImageView {

    private isPressed pressListener;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPressListener(isPressed pressListener) {
        this.pressListener = pressListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pressListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressListener.isPressed(this, true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressListener.isPressed(this, false);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface isPressed {
        void isPressed(View view, boolean isPressed);
    }
}
