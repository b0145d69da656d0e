/*
 * Follows one socket from the 单品 list through its detail page into its settings, then renames it,
 * upgrades its firmware and unbinds it. Each change is checked on the screens that show it. The
 * new name must appear on settings, detail and the list. The unbind must finish both pages and
 * bring back the list's empty view. For the firmware, the test checks partway that the dialog is
 * still showing and the success toast has not appeared, and only then waits for that toast.
 */
package sa.calmebex.com.aliiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.activity.SocketSettingActivity_;

/**
 * A socket's settings: its name, a firmware upgrade the cloud offers, and unbinding it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketSettingTest extends SocketTestBase {

    @Test
    public void renamesUpgradesAndUnbindsTheSocket() throws Exception {
        mainScreen();
        bindSocket("阳台插座");
        final View tab = singleProductTab();
        final RecyclerView list = tab.findViewById(R.id.rvSocketModel);
        waitFor("the socket listed", () -> row(list, R.id.tvName, "阳台插座") != null);
        row(list, R.id.tvName, "阳台插座").findViewById(R.id.ivMore).performClick();
        final Activity detail = next(main);
        detail.findViewById(R.id.tvTitleRight).performClick();
        final Activity settings = next(detail);
        assertEquals(SocketSettingActivity_.class, settings.getClass());
        // The address and the version text both come from the cloud, so they are awaited together
        // before the name is read.
        waitFor("the socket's details", () -> text(settings, R.id.tvIp).startsWith("192.168.")
                && "当前有新版本".equals(text(settings, R.id.tvVersion)));
        assertEquals("阳台插座", text(settings, R.id.tvName));

        settings.findViewById(R.id.clName).performClick();
        final Activity naming = next(settings);
        ((EditText) naming.findViewById(R.id.etDeviceName)).setText("露台插座");
        naming.findViewById(R.id.btUpdateNext).performClick();
        waitFor("the new name", () -> "露台插座".equals(text(settings, R.id.tvName)));
        // The detail page below is checked right after the settings page updates, with no wait of
        // its own.
        assertEquals("露台插座", text(detail, R.id.tvHomeName));
        waitFor("the list renamed", () -> row(list, R.id.tvName, "露台插座") != null);

        settings.findViewById(R.id.clFirmware).performClick();
        confirm();
        // Halfway the socket reports it is still flashing: the wait goes on.
        Thread.sleep(2000);
        // The real-time sleep lets the upgrade progress off the main thread, and idle() then runs
        // any work posted back before the checks.
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // showedToast looks at every toast shown so far, so the success text must not have
        // appeared at any point yet.
        assertFalse(ShadowToast.showedToast("固件升级成功,设备即将重启"));
        waitFor("the upgrade done", () -> "固件升级成功,设备即将重启".equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.btnUnbind).performClick();
        confirm();
        // Unbinding must close the settings page and the detail page beneath it.
        waitFor("the socket unbound", () -> settings.isFinishing() && detail.isFinishing());
        waitFor("the list emptied", () -> tab.findViewById(R.id.clEmpty).getVisibility() == View.VISIBLE);
    }

    /**
     * Asserts that the most recent dialog is still showing, taps its positive button, then idles
     * so the click's work runs before the caller continues.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvCommonPositive).performClick();
        idle();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
