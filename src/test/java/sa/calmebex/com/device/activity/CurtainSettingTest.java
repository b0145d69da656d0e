/*
 * Pairs a new curtain through the gateway, then finds it in device management and drives its
 * settings screen. The screen's clear button raises a confirm dialog, and the reply to that raises
 * a toast. The name row then hands over to the rename screen. Every step finds its view by visible
 * text through the DeviceTestBase helpers.
 */
package sa.calmebex.com.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;

/**
 * A power curtain's settings from device management: resetting its motor's travel (406) and the
 * way on to renaming it.
 */
@RunWith(RobolectricTestRunner.class)
public class CurtainSettingTest extends DeviceTestBase {

    @Test
    public void resetsAPowerCurtainsMotor() throws Exception {
        MainActivity_ main = home();
        // pair waits until the holder's device count has grown by the switch count, here 1. The
        // new device is then found by the name 窗帘.
        pair("9", 1);
        final Activity manager = deviceManager(main);
        RecyclerView all = (RecyclerView) row(manager, "客厅灯").getParent();
        // The new device is the last item of the 全部 list. The list is scrolled to its last
        // position, and idle() lets the row be bound before row() searches the view tree for its
        // text.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        idle();
        row(manager, "窗帘").findViewById(R.id.ivEdit).performClick();
        Activity curtain = next(manager);
        assertEquals("窗帘", ((TextView) curtain.findViewById(R.id.tvName)).getText().toString());

        curtain.findViewById(R.id.btnClear).performClick();
        assertEquals("是否清除此窗帘电机的行程？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCommonMessage)).getText().toString());
        confirm();
        waitFor("406", () -> "窗帘电机已重置".equals(ShadowToast.getTextOfLatestToast()));

        curtain.findViewById(R.id.clName).performClick();
        // Tapping the name row finishes the settings screen, and the rename screen is taken from
        // it as the next started activity.
        assertTrue(curtain.isFinishing());
        Activity rename = next(curtain);
        assertEquals("窗帘", ((EditText) rename.findViewById(R.id.etDeviceName)).getText().toString());
    }
}
