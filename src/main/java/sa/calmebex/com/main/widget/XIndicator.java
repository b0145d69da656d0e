/*
 * Draws a row of rounded bars as a page indicator for a ViewPager, with one selected bar that is
 * wider and uses another color. Sizes and colors come from dp defaults, which XML attributes can
 * override; the bar count and selected index come from XML, the setters or setUpViewPager.
 * onMeasure sizes the view to fit the row, and onDraw rebuilds the bar rectangles through
 * calculateRectFs before painting them. During a swipe, onPageScrolled stores the page and
 * fraction, and calculateRectFs uses them to slide the selected bar toward the next slot.
 */
package sa.calmebex.com.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sa.calmebex.com.R;

public class XIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Width and height defaults are in dp here; init turns them into pixels before readAttr uses
     * them as defaults.
     */
    private int indicatorWidth = 10;
    private int indicatorHeight = 4;
    private int selectedIndicatorWidth = 20;
    private int selectedIndicatorHeight = 4;
    private int indicatorHorizontalSpace = 2;
    private int selectedIndicatorColor = Color.parseColor("#FFE200");
    private int unSelectedIndicatorColor = Color.WHITE;
    private int indicatorCount = 0;
    private int indicatorIndex = 0;

    /**
     * Bar rectangles in draw order, rebuilt on every draw pass and reallocated only when the count
     * changes.
     */
    private RectF[] rectFs;

    public XIndicator(Context context) {
        this(context, null);
    }

    public XIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        readAttr(context, attrs);
        // Holds the count at zero or more whatever readAttr produced.
        if (indicatorCount < 0) {
            indicatorCount = 0;
        }
    }

    private void readAttr(Context context, AttributeSet attrs) {
        // Attributes are read by raw index, so each index must match the attribute's position in
        // the XIndicator styleable array.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XIndicator);

        indicatorWidth = ta.getDimensionPixelSize(5, indicatorWidth);
        indicatorHeight = ta.getDimensionPixelSize(3, indicatorHeight);
        indicatorHorizontalSpace = ta.getDimensionPixelSize(4, indicatorHorizontalSpace);
        selectedIndicatorWidth = ta.getDimensionPixelSize(8, selectedIndicatorWidth);
        selectedIndicatorHeight = ta.getDimensionPixelSize(7, selectedIndicatorHeight);
        unSelectedIndicatorColor = ta.getColor(2, unSelectedIndicatorColor);
        selectedIndicatorColor = ta.getColor(6, selectedIndicatorColor);
        this.indicatorCount = ta.getInt(0, 0);
        if (this.indicatorCount < 0) {
            this.indicatorCount = 0;
        }
        // The lower clamp runs before the upper one, so a count of 0 leaves the index at -1;
        // onMeasure and onDraw check the index range before using it.
        this.indicatorIndex = ta.getInt(1, 0);
        if (this.indicatorIndex < 0) {
            this.indicatorIndex = 0;
        }
        if (this.indicatorIndex > this.indicatorCount - 1) {
            this.indicatorIndex = indicatorCount - 1;
        }

        ta.recycle();
    }

    /**
     * Must run before readAttr, because readAttr uses these pixel values as its fallbacks; for
     * example, at density 3 a width of 10 dp becomes 30 px.
     */
    private void init(Context context) {
        indicatorWidth = dpToPx(indicatorWidth);
        indicatorHeight = dpToPx(indicatorHeight);
        selectedIndicatorWidth = dpToPx(selectedIndicatorWidth);
        selectedIndicatorHeight = dpToPx(selectedIndicatorHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // calculate width and height
        int width = indicatorCount * indicatorWidth + (indicatorCount - 1) * indicatorHorizontalSpace;
        // The taller of the two bar kinds sets the height, so either kind fits.
        int height = Math.max(indicatorHeight, selectedIndicatorHeight);
        // if selected item exists
        if (indicatorIndex >= 0 && indicatorIndex < indicatorCount) {
            width += selectedIndicatorWidth - indicatorWidth;
        }
        // add padding to measureSize
        width += getPaddingLeft() + getPaddingRight();
        // The measure specs are ignored: the view always takes its content size plus padding.
        height += getPaddingTop() + getPaddingBottom();
        // apply measureSize
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateRectFs();
        // Green is overwritten by the unselected color below, before anything is painted.
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);
        if (rectFs == null) {
            return;
        }

        // draw unSelectedIndicator
        paint.setColor(unSelectedIndicatorColor);
        // Unselected bars are drawn first so that the selected bar paints over any bar it overlaps
        // while sliding.
        for (int i = 0; i < rectFs.length; i++) {
            if (indicatorIndex == i) {
                continue;
            }
            RectF rectF = rectFs[i];
            // A radius of half the smaller side gives each bar fully rounded ends.
            float radius = Math.min(Math.abs((rectF.bottom - rectF.top) / 2), Math.abs((rectF.right - rectF.left) / 2));
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        // draw selectedIndicator
        if (indicatorIndex >= 0 && indicatorIndex < indicatorCount) {
            paint.setColor(selectedIndicatorColor);

            RectF rectF = rectFs[indicatorIndex];
            float radius = Math.min(Math.abs((rectF.bottom - rectF.top) / 2), Math.abs((rectF.right - rectF.left) / 2));
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
    }

    /**
     * Scroll fraction from 0 to 1 between the page at indicatorIndex and the next one; the two
     * setters reset it to 0.
     */
    private float offSet = 0.0f;

    private void calculateRectFs() {
        if (rectFs == null || rectFs.length != indicatorCount) {
            rectFs = new RectF[indicatorCount];
        }
        // compute left top bottom
        int left;
        int top;
        int bottom;

        left = getPaddingLeft();
        top = getPaddingTop();
        bottom = getHeight() - getPaddingBottom();
        // Height inside the padding; each bar is centered in it, for example 8 px of space and a 4
        // px bar give a 2 px top and bottom inset.
        int noSelectHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < indicatorCount; i++) {
            int itemHeight = 0;
            int itemWidth = 0;
            int itemOffSetTop = 0;
            if (i == indicatorIndex) {
                itemHeight = selectedIndicatorHeight;
                itemWidth = selectedIndicatorWidth;
                itemOffSetTop = (noSelectHeight - itemHeight) / 2;
            } else {
                itemHeight = indicatorHeight;
                itemWidth = indicatorWidth;
                itemOffSetTop = (noSelectHeight - itemHeight) / 2;
            }
            RectF rectF = new RectF(left, top + itemOffSetTop,
                    left + itemWidth, bottom - itemOffSetTop);

            // Each bar starts one gap after the right edge of the previous one, so the wider
            // selected bar pushes later bars to the right.
            left += itemWidth + indicatorHorizontalSpace;
            rectFs[i] = rectF;
        }
        // shift the current and next indicator by the scroll offset
        if (indicatorIndex >= 0 && indicatorIndex < indicatorCount - 1) {
            RectF current = rectFs[indicatorIndex];
            RectF left1 = rectFs[indicatorIndex + 1];
            // Example: current at 0..20 and next at 22..32 with offSet 0.5 gives a shift of +6
            // (current 6..26) and -11 (next 11..21); at 1.0 they reach 12..32 and 0..10, with the
            // selected bar ending at the next slot's right edge.
            float location = (left1.right - current.right) * offSet;
            float location1 = (current.left - left1.left) * offSet;
            current.left += location;
            current.right += location;
            left1.left += location1;
            left1.right += location1;
        }

    }

    /**
     * The count is kept when the pager has no adapter, and the index is taken from the pager as it
     * is, without clamping.
     */
    public void setUpViewPager(@NonNull ViewPager vp) {
        PagerAdapter pagerAdapter = vp.getAdapter();
        if (pagerAdapter != null) {
            this.indicatorCount = pagerAdapter.getCount();
        }
        this.indicatorIndex = vp.getCurrentItem();
        // Removing the listener first keeps repeated calls from registering it twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        // Layout must be requested because the measured width depends on the count.
        requestLayout();
        invalidate();
    }

    /**
     * Takes pixels, with no dp conversion; these setters only store the value, which is used on
     * the next measure or draw pass.
     */
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setSelectedIndicatorWidth(int selectedIndicatorWidth) {
        this.selectedIndicatorWidth = selectedIndicatorWidth;
    }

    public void setSelectedIndicatorHeight(int selectedIndicatorHeight) {
        this.selectedIndicatorHeight = selectedIndicatorHeight;
    }

    public void setIndicatorHorizontalSpace(int indicatorHorizontalSpace) {
        this.indicatorHorizontalSpace = indicatorHorizontalSpace;
    }

    public void setSelectedIndicatorColor(int selectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
    }

    public void setUnSelectedIndicatorColor(int unSelectedIndicatorColor) {
        this.unSelectedIndicatorColor = unSelectedIndicatorColor;
    }

    public void setIndicatorCount(int indicatorCount) {
        // The index is clamped to 0..count-1 and the slide offset is cleared; with a count of 0
        // the index ends at 0.
        this.indicatorCount = indicatorCount;
        offSet = 0.0f;
        if (this.indicatorIndex > this.indicatorCount - 1) {
            this.indicatorIndex = this.indicatorCount - 1;
        }
        if (this.indicatorIndex < 0) {
            this.indicatorIndex = 0;
        }
    }

    public void setIndicatorIndex(int indicatorIndex) {
        this.indicatorIndex = indicatorIndex;
        offSet = 0.0f;
        if (this.indicatorIndex > this.indicatorCount - 1) {
            this.indicatorIndex = this.indicatorCount - 1;
        }
        if (this.indicatorIndex < 0) {
            this.indicatorIndex = 0;
        }
    }

    public int dpToPx(int dp) {
        // Scales by display density and rounds to the nearest whole pixel.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the leftmost visible page, so during a swipe back the index already
        // points to the earlier page and offSet falls from 1 toward 0.
        this.indicatorIndex = position;
        this.offSet = positionOffset;
        // postInvalidate schedules a redraw and may be called from any thread.
        postInvalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
