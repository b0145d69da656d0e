/*
 * Starts a search for category 4 directly, then has the gateway offer a device of another kind.
 * The holder records the device, yet the searching dialog stays open and no screen starts. After
 * 30 virtual seconds on the main looper, the dialog closes and a failure toast appears.
 */
package sa.calmebex.com.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;

/**
 * A search for one kind of device ignores a device of another kind and gives up after 30 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTimeoutTest extends DeviceTestBase {

    @Test
    public void aDeviceOfAnotherTypeLeavesTheSearchToFailAfter30Seconds() throws Exception {
        connected();
        final int before = holder.getDevices().size();
        Activity search = open(AddDeviceProcessActivity_.class, AddDeviceProcessActivity_.intent(MyApp.getInstance()).category(4).get());
        search.findViewById(R.id.btn_search_device).performClick();
        Dialog searching = ShadowDialog.getLatestDialog();
        gatewayDevice.offerDevice("1", 1);
        // The holder's count rising by one shows that the join push did arrive, so the checks
        // below prove it was ignored and not missed.
        waitFor("the light's 410 push", () -> holder.getDevices().size() == before + 1);
        idle();
        assertTrue(searching.isShowing());
        assertNull(shadowOf(search).peekNextStartedActivity());

        // idleFor moves the main looper's clock forward, so the 30 s timeout fires without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(searching.isShowing());
        assertEquals("配对失败，请重试", ShadowToast.getTextOfLatestToast());
        // Even after the failure, no screen may have been started.
        assertNull(shadowOf(search).peekNextStartedActivity());
    }
}
