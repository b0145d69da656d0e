package sa.calmebex.com.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round on/off switch: green track with the knob on the right when on, grey with the knob on the
 * left when off. A tap flips it and tells the listener; setChecked only sets the state, so filling
 * a list does not fire any listener.
 */
public class IosSwitch extends View {

    private boolean checked;
    private OnToggleListener onToggleListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    public IosSwitch(Context context) {
        this(context, null);
    }

    public IosSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (onToggleListener != null) {
            onToggleListener.onSwitchChangeListener(checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float width = getWidth();
        rectF.set(0, 0, width, height);
        paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rectF, height / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        float radius = height / 2 - 2;
        canvas.drawCircle(checked ? width - height / 2 : height / 2, height / 2, radius, paint);
    }

    public interface OnToggleListener {
        void onSwitchChangeListener(boolean open);
    }
}
