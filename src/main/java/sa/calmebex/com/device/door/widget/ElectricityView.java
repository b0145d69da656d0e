/*
 * Draws a battery icon. The outline takes the first eleven twelfths of the width and the cap the
 * last twelfth. All sizes come from the view's current width and height, so the icon scales with
 * its layout.
 */
package sa.calmebex.com.device.door.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 门锁电量显示: a battery outline with its cap on the right, filled from the left to the power
 * level (0..1), all in the main colour.
 */
public class ElectricityView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float power;
    private int mainColor = Color.parseColor("#4CAF50");

    public ElectricityView(Context context) {
        this(context, null);
    }

    public ElectricityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置电量 0..1
     */
    public void setPower(float power) {
        this.power = power;
        invalidate();
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The line width is a tenth of the height, so a 40 px tall view gets a 4 px outline.
        float stroke = height / 10;
        // For a width of 120, the body ends at 110 and the cap fills 110..120.
        float bodyRight = width - width / 12;
        paint.setColor(mainColor);

        // 外框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The rectangle is inset by half a stroke, so the whole stroke stays inside the view.
        canvas.drawRect(stroke / 2, stroke / 2, bodyRight - stroke / 2, height - stroke / 2, paint);

        // 电池头
        paint.setStyle(Paint.Style.FILL);
        // The cap covers the middle third of the height.
        canvas.drawRect(bodyRight, height / 3, width, height * 2 / 3, paint);

        // 电量
        float inner = stroke * 2;
        // The fill is inset by two strokes and its width is scaled by power. With width 120,
        // height 40 and power 0.5: inner = 8, so the fill spans 8 to 8 + (110 - 16) * 0.5 = 55.
        canvas.drawRect(inner, inner, inner + (bodyRight - 2 * inner) * power, height - inner, paint);
    }
}
