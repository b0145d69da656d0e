/*
 * Drags the first row of the arrange mode below the second row twice. The first drag is cancelled
 * and must leave the holder's order unchanged. The second is confirmed and must show in the 智能面板
 * tab. A RefreshDataEvent then makes the app fetch the devices again, and the home tab and the
 * holder must still put the moved device first. moveFirstRowDown sends touch events and advances
 * the main looper's clock, so the long press and the drag can run.
 */
package sa.calmebex.com.device.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.RefreshDataEvent;
import sa.calmebex.com.main.activity.MainActivity_;

/**
 * Device management's 排列: dragging the panels into another order, cancelling it, and storing it
 * so that it outlasts the next fetch of the gateway's devices.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOrderTest extends DeviceTestBase {

    @Test
    public void arrangesThePanelsAndKeepsTheStoredOrderAfterTheNextSync() throws Exception {
        MainActivity_ main = home();
        final Activity manager = deviceManager(main);
        // The same title-bar button enters arrange mode and, once its text has become 确定, confirms
        // the new order. tvLeftCancel leaves arrange mode without saving.
        TextView arrange = manager.findViewById(R.id.tvTitleRight);
        arrange.performClick();
        moveFirstRowDown(manager);
        manager.findViewById(R.id.tvLeftCancel).performClick();
        idle();
        // After the cancel, the holder's first shown device is still 客厅灯, the row that was
        // dragged.
        assertEquals("客厅灯", holder.allShowDevices().get(0).devName);

        arrange.performClick();
        moveFirstRowDown(manager);
        assertEquals("确定", arrange.getText().toString());
        arrange.performClick();
        idle();
        tab(manager, "智能面板");
        // row() finds a row by its text, and the row's parent is the RecyclerView, so the list is
        // reached through any row known to be on the tab.
        RecyclerView panels = (RecyclerView) row(manager, "走廊灯").getParent();
        assertEquals("卧室主灯", name(panels, 0));
        assertEquals("客厅灯", name(panels, 1));

        // The app fetches the gateway's devices again (312); the home tab keeps the stored order.
        CommonEventManager.getInstance().sendResponse(new RefreshDataEvent());
        final RecyclerView home = main.findViewById(R.id.rlvDevice);
        // laidOut forces a measure and layout on each poll. The home list lies under the
        // management screen and is not traversed, so without this its children would not be
        // rebound to the fetched data.
        waitFor("the home tab's devices again", () -> "卧室主灯".equals(deviceName(laidOut(home), 0)));
        assertEquals("客厅灯", deviceName(home, 1));
        assertEquals("卧室主灯", holder.allShowDevices().get(0).devName);
    }

    /**
     * Long-presses the sort list's first row and drags it below the second.
     */
    private static void moveFirstRowDown(Activity manager) {
        idle();
        RecyclerView list = (RecyclerView) row(manager, "客厅灯").getParent();
        View first = list.getChildAt(0);
        // Coordinates are in the list's space, at the middle of the first row; for example, a 100
        // px tall row at top 0 gives y = 50.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for one second of looper time outlasts the long-press timeout, which
        // starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten moves of an eighth of the row height each carry the finger 1.25 rows down, 125 px
        // for a 100 px row. The 20 ms of looper time between moves lets the drag handling react.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() / 8f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The release point is 1.25 rows below the start, 175 px for a 100 px row. That is past
        // the second row's middle at 150, and the assertion checks that the two rows swapped.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.25f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("卧室主灯", name(list, 0));
    }

    /**
     * The list as the next frame lays it out (the window under the management screen is not
     * traversed here).
     */
    private static RecyclerView laidOut(RecyclerView list) {
        // Uses EXACTLY specs at the list's current size and lays it out in place, so its children
        // are rebound without any change of size.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    /**
     * name reads the management list's tvSmartName and deviceName reads the home list's
     * tvDeviceName. Both index visible children, so row is a child position, not an adapter
     * position.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvSmartName)).getText().toString();
    }

    private static String deviceName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvDeviceName)).getText().toString();
    }
}
