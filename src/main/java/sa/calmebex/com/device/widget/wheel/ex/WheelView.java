/*
 * Draws a list of items as a vertical wheel that can be dragged or flung. One pixel offset,
 * scrollOffsetY, holds the wheel's place: touch moves it directly, the Scroller animates it for
 * flings and snaps, and onDraw places each item by it. When a scroll ends, computeScroll calls
 * onScrollEnd, which snaps the offset to the nearest item, stores that position and tells the
 * listener. itemHeight converts between positions and offsets, so every change to text size or
 * spacing recomputes it.
 */
package sa.calmebex.com.device.widget.wheel.ex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sa.calmebex.com.device.widget.wheel.IDebug;

/**
 * 滚轮选择器
 * A vertical wheel of items, the selected one in the middle between two divider lines. Dragging
 * or flinging scrolls it; it always comes to rest on an item, and then reports that item. Items
 * show as IWheelEntity.getWheelText(), Integers through the format set with
 * setIntegerNeedFormat, anything else through String.valueOf.
 */
public class WheelView extends View implements IDebug {

    private static final String TAG = "WheelView";

    private List<?> data = new ArrayList<>();
    private String integerFormat;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.parseColor("#999999");
    private int selectedItemTextColor = Color.parseColor("#333333");
    private int dividerColor = Color.parseColor("#e0e0e0");
    private float lineSpacing;
    private int visibleItems = 5;
    /**
     * Text height plus lineSpacing; one item's step in scrollOffsetY and in the measured height.
     */
    private int itemHeight;

    private int selectedPosition;
    /**
     * How far the wheel is scrolled: position times itemHeight when at rest.
     */
    private int scrollOffsetY;

    private final Scroller scroller;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Set while the Scroller runs an animation whose end must settle and report the selection;
     * computeScroll clears it, then calls onScrollEnd.
     */
    private boolean isScrolling;
    private float lastY;

    private boolean debug;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Must follow the text size and spacing set above, since both feed the item height.
        computeItemHeight();
    }

    /**
     * Replaces the items and selects the first one.
     */
    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Stopping the animation and clearing isScrolling keeps a scroll started on the old list
        // from reporting a position in the new one. setData itself reports nothing.
        scroller.forceFinished(true);
        isScrolling = false;
        selectedPosition = 0;
        scrollOffsetY = 0;
        requestLayout();
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    /**
     * Integers are shown through String.format with this pattern, e.g. "%02d" shows 3 as "03".
     */
    public void setIntegerNeedFormat(String integerFormat) {
        this.integerFormat = integerFormat;
        invalidate();
    }

    /**
     * Items shown at once, the selected one in the middle.
     */
    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    /**
     * Space between two items, in pixels.
     */
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        computeItemHeight();
        requestLayout();
        invalidate();
    }

    /**
     * Text size in sp when isSp, otherwise in pixels.
     */
    public void setTextSize(float textSize, boolean isSp) {
        paint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()) : textSize);
        computeItemHeight();
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Object getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    /**
     * Moves to the item, scrolling there when smoothScroll, and reports it once there.
     */
    public void setSelectedItemPosition(int position, boolean smoothScroll) {
        // Out-of-range positions, including any position on an empty list, are ignored and nothing
        // is reported.
        if (position < 0 || position >= data.size()) {
            return;
        }
        scroller.forceFinished(true);
        // Selected at once, so reads during the scroll already give the new item.
        selectedPosition = position;
        if (smoothScroll) {
            isScrolling = true;
            // Animates from the current offset to position times itemHeight over 250 ms;
            // isScrolling makes computeScroll report the item when the animation stops.
            scroller.startScroll(0, scrollOffsetY, 0, position * itemHeight - scrollOffsetY, 250);
            invalidate();
        } else {
            isScrolling = false;
            scrollOffsetY = position * itemHeight;
            invalidate();
            // Reports at once, even when the position equals the old selection.
            onScrollEnd();
        }
    }

    /**
     * The item's text as the wheel shows it.
     */
    protected String getItemText(Object item) {
        if (item instanceof IWheelEntity) {
            return ((IWheelEntity) item).getWheelText();
        }
        if (item instanceof Integer && integerFormat != null) {
            return String.format(Locale.getDefault(), integerFormat, item);
        }
        return String.valueOf(item);
    }

    private void computeItemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // For example, ascent -17 and descent 5 with 10 px of spacing give 17 + 5 + 10 = 32 px per
        // item.
        itemHeight = (int) (fm.descent - fm.ascent + lineSpacing);
        scroller.forceFinished(true);
        // The offset is rebuilt from the selection, so the wheel rests on the same item at the new
        // height.
        scrollOffsetY = selectedPosition * itemHeight;
    }

    private int getMaxOffset() {
        // Offset of the last item; 0 for a list of one item or none.
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    /**
     * Settles the selection on the item nearest the middle and reports a change.
     */
    private void onScrollEnd() {
        if (data.isEmpty()) {
            return;
        }
        // Takes the item nearest the middle. With itemHeight 32, offset 70 gives 70 / 32 = 2.19,
        // which rounds to 2, and the offset snaps to 64.
        int position = Math.round((float) scrollOffsetY / itemHeight);
        position = Math.max(0, Math.min(data.size() - 1, position));
        scrollOffsetY = position * itemHeight;
        if (debug) {
            Log.d(TAG, "selected " + position + ": " + getItemText(data.get(position)));
        }
        selectedPosition = position;
        // The listener hears every settle, even when the position has not changed.
        if (listener != null) {
            listener.onItemSelected(this, data.get(position), position);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (Object item : data) {
            width = Math.max(width, (int) paint.measureText(getItemText(item)));
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so ascent -17 and descent 5 give +6, and the glyphs then span 11 px
        // above and below y.
        float textOffset = -(fm.descent + fm.ascent) / 2;

        // The item nearest the centre takes the selected colour, so during a scroll the colour
        // follows the middle row, not selectedPosition.
        int middle = Math.round((float) scrollOffsetY / itemHeight);
        // One row more than half the visible count on each side. With 5 visible items, rows middle
        // - 3 to middle + 3 are drawn, so items entering at the edges still show.
        int half = visibleItems / 2 + 1;
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffsetY;
            paint.setColor(i == middle ? selectedItemTextColor : textColor);
            canvas.drawText(getItemText(data.get(i)), centerX, y + textOffset, paint);
        }

        paint.setColor(dividerColor);
        // The two dividers sit half an item above and below the centre, framing the selected row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw: the Scroller's current Y drives the offset until the animation
        // finishes, and only then does a set isScrolling settle and report.
        if (scroller.computeScrollOffset()) {
            scrollOffsetY = scroller.getCurrY();
            invalidate();
        } else if (isScrolling) {
            isScrolling = false;
            onScrollEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on an empty wheel to the parent.
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                isScrolling = false;
                lastY = event.getY();
                // Stops the parent, such as a scrolling list, from taking the gesture while the
                // wheel is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up lowers y and raises the offset, moving toward later items; the clamp
                // keeps the offset between the first and last item.
                scrollOffsetY += (int) (lastY - event.getY());
                scrollOffsetY = Math.max(0, Math.min(getMaxOffset(), scrollOffsetY));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. It is negated below because a downward finger,
                // with positive velocity, should lower the offset.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Each release starts a Scroller run, so the settle and the report come from
                // computeScroll when that run ends.
                isScrolling = true;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // The fling is bounded to 0 through getMaxOffset(), and its end is then
                    // rounded to a whole item: an end of 130 with itemHeight 32 becomes
                    // round(4.06) = 4 items, 128.
                    scroller.fling(0, scrollOffsetY, 0, -velocityY, 0, 0, 0, getMaxOffset());
                    // The fling ends on an item.
                    scroller.setFinalY(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight);
                } else {
                    // A slow release snaps to the nearest item over 200 ms: offset 50 with
                    // itemHeight 32 rounds 1.56 to 2 and moves to 64.
                    int target = Math.round((float) scrollOffsetY / itemHeight) * itemHeight;
                    scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, 200);
                }
                invalidate();
                break;
        }
        return true;
    }

    public interface OnItemSelectedListener {
        /**
         * The wheel came to rest on data, at position in the list.
         */
        void onItemSelected(WheelView view, Object data, int position);
    }
}
