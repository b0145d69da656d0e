/*
 * Draws a fixed 200 by 200 pixel white rounded rectangle with an 8 dp corner radius and a red
 * shadow offset 30 pixels right and down. The paint is built once in the constructor, and the
 * shadow layer is applied to it on every draw.
 */
package sa.calmebex.com.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import sa.calmebex.com.utils.DensityUtil;

public class CustomShadowView extends View {

    private Paint mPaint;

    public CustomShadowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        // shadow layers need software rendering
        setLayerType(1, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setShadowLayer(5.0f, 30.0f, 30.0f, Color.RED);

        RectF rectF = new RectF(0, 0, 200, 200);

        canvas.drawRoundRect(rectF, DensityUtil.dip2px(getContext(), 8.0f), DensityUtil.dip2px(getContext(), 8.0f), mPaint);
    }
}
