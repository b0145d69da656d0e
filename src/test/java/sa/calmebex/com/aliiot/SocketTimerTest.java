/*
 * Drives one socket's timer list through adding, disabling and deleting a timer. The list activity
 * is built by hand from the intent the detail page started, through an ActivityController. The
 * test can then stop the list while the add page is in front and restart it afterwards, as the
 * lifecycle would on a device. Disabling is confirmed both by a toast and by reading the cloud's
 * timing list back. Deleting goes through a long press and a confirmation dialog, and ends when
 * the empty view returns.
 */
package sa.calmebex.com.aliiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.activity.SocketTimerAddActivity_;
import sa.calmebex.com.aliiot.activity.SocketTimerListActivity_;

/**
 * A socket's timers: added on the add page, listed, switched off and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketTimerTest extends SocketTestBase {

    @Test
    public void addsSwitchesOffAndDeletesATimer() throws Exception {
        mainScreen();
        final String iotId = bindSocket("卧室插座");
        View tab = singleProductTab();
        final RecyclerView sockets = tab.findViewById(R.id.rvSocketModel);
        waitFor("the socket listed", () -> row(sockets, R.id.tvName, "卧室插座") != null);
        row(sockets, R.id.tvName, "卧室插座").findViewById(R.id.ivMore).performClick();
        Activity detail = next(main);
        detail.findViewById(R.id.ivTimer).performClick();
        // Robolectric records started intents without launching them, so the list is created from
        // the captured intent, and setup() takes it through create, start and resume.
        ActivityController<SocketTimerListActivity_> timers = Robolectric.buildActivity(SocketTimerListActivity_.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        final SocketTimerListActivity_ list = timers.get();
        // The empty view is checked only after the loader has gone, since it is not expected to
        // show before that.
        waitFor("the empty timer list", () -> list.findViewById(R.id.clLoading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmpty).getVisibility());

        // A timer that switches the socket on every working day.
        list.findViewById(R.id.tvTitleRight).performClick();
        // Pausing and stopping the list copies it going to the background while the add page is in
        // front, so the later restart runs the matching callbacks.
        timers.pause().stop();
        final Activity add = next(list);
        assertEquals(SocketTimerAddActivity_.class, add.getClass());
        add.findViewById(R.id.llDateSet).performClick();
        // The date popup's rows are matched by their title text, and 工作日 picks working days.
        RecyclerView dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlvPopDate);
        row(dates, R.id.tvMusicTitle, "工作日").performClick();
        add.findViewById(R.id.tvTitleRight).performClick();
        // Saving the timer is expected to finish the add page.
        waitFor("the timer saved", () -> add.isFinishing());
        // restart, start and resume bring the list back to the front, as when the user returns
        // from the add page.
        timers.restart().start().resume();
        final RecyclerView rows = list.findViewById(R.id.rvTimer);
        waitFor("the timer listed", () -> row(rows, R.id.tvTimeDescribe, "开启，工作日") != null);

        // A plain tap on the row is expected to turn the new timer off and show a toast.
        row(rows, R.id.tvTimeDescribe, "开启，工作日").performClick();
        waitFor("the timer switched off", () -> "定时修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads page 1, with 10 per page, of the cloud's timing list. Only one timer exists, so
        // index 0 is the one just changed.
        JSONObject timer = new JSONObject(call(c -> new IotAPI(main).getTimingList(iotId, 1, 10, c)).getData().toString())
                .getJSONArray("scenes").getJSONObject(0);
        assertFalse(timer.getBoolean("enable"));
        // The stored description holds ';'-separated parts, and the second part must equal the
        // text shown in the row.
        assertEquals("开启，工作日", timer.getString("description").split(";")[1]);

        // A long press, held and let go, asks to delete and leaves the switch alone.
        View row = row(rows, R.id.tvTimeDescribe, "开启，工作日");
        // The down and up events share one down time and sit one virtual second apart on the main
        // looper, longer than the platform's long-press timeout.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // The switch's private checked field is read directly, to confirm that the long press did
        // not also toggle the timer back on.
        assertFalse(ReflectionHelpers.<Boolean>getField(row.findViewById(R.id.swTimerSwitch), "checked"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvCommonPositive).performClick();
        // Deletion must show its toast and also bring back the list's empty view.
        waitFor("the timer deleted", () -> "定时删除成功".equals(ShadowToast.getTextOfLatestToast())
                && list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }
}
