package sa.calmebex.com.device.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑删除的item布局
 * The first child is the row's content and fills the width; the second child is the delete menu,
 * laid out right of the content. Swiping left (or toggle) scrolls the menu into view. Only one
 * layout is open at a time, kept by SwipeLayoutManager.
 */
public class SwipeLayout extends FrameLayout {

    private View contentView;
    private View deleteView;

    private final Scroller scroller;
    private final int touchSlop;

    /**
     * false: the row does not swipe, e.g. outside the management mode.
     */
    private boolean touchFlag;
    private boolean isOpen;
    private boolean isDragging;
    private float downX;
    private float lastX;

    private OnSwipeLayoutClickListener listener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchFlag(boolean touchFlag) {
        this.touchFlag = touchFlag;
    }

    public void setOnSwipeLayoutClickListener(OnSwipeLayoutClickListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a closed menu and closes an open one.
     */
    public void toggle() {
        if (isOpen) {
            closeDeleteMenu();
        } else {
            openDeleteMenu();
        }
    }

    public void openDeleteMenu() {
        SwipeLayoutManager manager = SwipeLayoutManager.getInstance();
        if (!manager.isOpenInstance(this)) {
            // Another open row closes first.
            manager.closeOpenInstance();
        }
        manager.setOpenInstance(this);
        smoothScrollTo(getMenuWidth());
        setOpen(true);
    }

    public void closeDeleteMenu() {
        SwipeLayoutManager manager = SwipeLayoutManager.getInstance();
        if (manager.isOpenInstance(this)) {
            manager.setOpenInstance(null);
        }
        smoothScrollTo(0);
        setOpen(false);
    }

    private void setOpen(boolean open) {
        if (isOpen != open) {
            isOpen = open;
            if (listener != null) {
                // left: the menu was swiped in from the right.
                listener.swipe(open);
            }
        }
    }

    private int getMenuWidth() {
        return deleteView == null ? 0 : deleteView.getMeasuredWidth();
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout puts both children at the left edge; the menu moves to the content's right.
        if (contentView != null && deleteView != null) {
            int menuLeft = contentView.getRight();
            deleteView.layout(menuLeft, deleteView.getTop(), menuLeft + deleteView.getMeasuredWidth(),
                    deleteView.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                isDragging = false;
                if (!SwipeLayoutManager.getInstance().isCouldSwipe(this)) {
                    // A tap on any other row closes the open one.
                    SwipeLayoutManager.getInstance().closeOpenInstance();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchFlag && Math.abs(ev.getX() - downX) > touchSlop
                        && SwipeLayoutManager.getInstance().isCouldSwipe(this)) {
                    isDragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && touchFlag && Math.abs(event.getX() - downX) > touchSlop
                        && SwipeLayoutManager.getInstance().isCouldSwipe(this)) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    int scrollX = getScrollX() + (int) (lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), scrollX)), 0);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Past half the menu it opens, otherwise it springs back.
                    if (getScrollX() > getMenuWidth() / 2) {
                        openDeleteMenu();
                    } else {
                        closeDeleteMenu();
                    }
                } else if (isOpen) {
                    closeDeleteMenu();
                } else if (listener != null) {
                    listener.onClick();
                }
                isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    closeDeleteMenu();
                }
                isDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSwipeLayoutClickListener {
        /**
         * The menu was opened (left true) or closed (left false).
         */
        void swipe(boolean left);

        /**
         * A tap on the closed row.
         */
        void onClick();
    }
}
