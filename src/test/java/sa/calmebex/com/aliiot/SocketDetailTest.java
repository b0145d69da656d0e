/*
 * Drives a socket's detail page under Robolectric, using the sign-in, binding and cloud helpers
 * that SocketTestBase provides. One test reaches the page from the 单品 list. It sets a one-minute
 * count-down through the popup picker, cancels it, and then switches the socket by its icon. The
 * other test opens the page directly while the cloud's worker is held busy, to show that the timer
 * list opens before any answer arrives. Steps that depend on the cloud wait on view state, not on
 * the call.
 */
package sa.calmebex.com.aliiot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.activity.SocketDetailActivity_;
import sa.calmebex.com.aliiot.activity.SocketTimerListActivity_;

/**
 * A socket's own page: its state, the switch, and a count-down that switches it later.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketDetailTest extends SocketTestBase {

    @Test
    public void switchesTheSocketAndCountsDown() throws Exception {
        mainScreen();
        bindSocket("书房插座");
        View tab = singleProductTab();
        final RecyclerView list = tab.findViewById(R.id.rvSocketModel);
        // The list fills after the tab opens, so the test polls until a row shows the name before
        // it taps that row's more icon.
        waitFor("the socket listed", () -> row(list, R.id.tvName, "书房插座") != null);
        row(list, R.id.tvName, "书房插座").findViewById(R.id.ivMore).performClick();
        // next(main) yields the activity that the tap started, and the class check fails if the
        // tap led to another page.
        final Activity detail = next(main);
        assertEquals(SocketDetailActivity_.class, detail.getClass());
        assertEquals("书房插座", text(detail, R.id.tvHomeName));
        waitFor("the socket's state", () -> "插座已关闭".equals(text(detail, R.id.tvStatus)));

        // Switch on in one minute, then call that off.
        detail.findViewById(R.id.ivCountDown).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        drag(picker.getContentView().findViewById(R.id.pickerMinute), 1);
        picker.getContentView().findViewById(R.id.btnConfirm).performClick();
        // The pattern accepts 0 or 1 minutes because the count-down may have ticked below a minute
        // before the text is read, for example 0小时0分钟59秒后开启.
        waitFor("the count-down shown", () -> text(detail, R.id.tvTimer).matches("倒计时:0小时[01]分钟\\d+秒后开启"));

        detail.findViewById(R.id.ivCountDown).performClick();
        // A second tap opens a new popup, so the latest popup window is fetched again instead of
        // reusing picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvCancel).performClick();
        waitFor("the count-down cancelled", () -> text(detail, R.id.tvTimer).isEmpty());

        detail.findViewById(R.id.ivSocket).performClick();
        waitFor("the socket on", () -> "插座已开启".equals(text(detail, R.id.tvStatus)));
    }

    @Test
    public void opensTheTimersBeforeTheSocketHasAnswered() throws Exception {
        mainScreen();
        String iotId = bindSocket("走廊插座");
        // While the worker is held, the page's first request gets no answer, so the timer icon is
        // tapped before the socket has answered.
        CountDownLatch cloudBusy = holdCloud();
        Activity detail = open(SocketDetailActivity_.class, new Intent().putExtra("iotId", iotId).putExtra("name", "走廊插座"));
        detail.findViewById(R.id.ivTimer).performClick();
        // The worker is released only after the tap, so the intent checked below was started
        // without any cloud answer.
        cloudBusy.countDown();
        Intent timers = shadowOf(detail).getNextStartedActivity();
        assertEquals(SocketTimerListActivity_.class.getName(), timers.getComponent().getClassName());
        // The iotId the socket was bound with must reach the timer list as its extra.
        assertEquals(iotId, timers.getStringExtra("iotId"));
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
