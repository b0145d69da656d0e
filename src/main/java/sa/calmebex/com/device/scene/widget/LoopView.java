package sa.calmebex.com.device.scene.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the entries of its data list in a column with the selected one in the
 * middle, wrapping round at both ends. Dragging scrolls it; on release it settles on the entry
 * nearest the middle and reports that entry's index to its LoopScrollListener.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private List<String> dataList = new ArrayList<>();
    private int selectedIndex;
    /**
     * How far the column is dragged from the selected entry, in px; positive moves it down.
     */
    private float offset;
    private float lastY;
    private LoopScrollListener loopListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<String> list) {
        dataList = list;
        invalidate();
    }

    public void setInitPosition(int position) {
        selectedIndex = position;
        offset = 0;
        invalidate();
    }

    public void setLoopListener(LoopScrollListener listener) {
        loopListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (textSize * 2 * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float itemHeight() {
        return (float) getHeight() / VISIBLE_ITEMS;
    }

    private int wrap(int index) {
        int size = dataList.size();
        return ((index % size) + size) % size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) return;
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        // One extra row above and below so entries slide in from the edges while dragging.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            float y = centerY + i * itemHeight + offset;
            float distance = Math.min(Math.abs(y - centerY) / itemHeight, 2f);
            paint.setTextSize(textSize * (1 - 0.15f * distance));
            paint.setColor(distance < 0.5f ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(dataList.get(wrap(selectedIndex + i)), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float itemHeight = itemHeight();
                // Dragging down by more than half a row brings the previous entry to the middle.
                while (offset > itemHeight / 2) {
                    selectedIndex = wrap(selectedIndex - 1);
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2) {
                    selectedIndex = wrap(selectedIndex + 1);
                    offset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (loopListener != null) {
                    loopListener.onItemSelect(selectedIndex);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
