/*
 * Deletes one device from each of three management tabs and checks the screen and the gateway's
 * records after each reply. Deleting the panel row also removes its sibling switch. The remote
 * appliance's removal is toasted, and the 全部 list then ends with the remaining appliance. The
 * camera leaves the gateway's list. waitFor polls until the row's text is gone, which is how each
 * test step knows its reply has arrived.
 */
package sa.calmebex.com.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.R;
import standin.gateway.GatewayDevice;

/**
 * Device management (我的 → 设备管理): deleting each kind of device from its tab: a panel module
 * (302), a remote appliance (307) and a camera (311).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest extends DeviceTestBase {

    @Test
    public void deletesAPanelARemoteApplianceAndACamera() throws Exception {
        final Activity manager = deviceManager(home());
        row(manager, "卧室主灯").findViewById(R.id.ivDelete).performClick();
        confirm();
        // 302 removes the whole two-way module.
        waitFor("302", () -> text(manager.getWindow().getDecorView(), "卧室筒灯") == null);
        // Both switches of the module must be gone from the screen and from gatewayDevice's list,
        // not just the tapped one.
        assertNull(text(manager.getWindow().getDecorView(), "卧室主灯"));
        assertNull(gatewayDevice("卧室主灯"));
        assertNull(gatewayDevice("卧室筒灯"));

        tab(manager, "红外设备");
        row(manager, "卧室空调").findViewById(R.id.ivDelete).performClick();
        confirm();
        waitFor("307", () -> text(manager.getWindow().getDecorView(), "卧室空调") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        tab(manager, "全部");
        RecyclerView all = (RecyclerView) row(manager, "客厅灯").getParent();
        // Scrolling to the last position and idling binds the final row, so the last child is the
        // list's last device rather than the last one that happened to be on screen.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        idle();
        assertEquals("客厅电视", ((TextView) all.getChildAt(all.getChildCount() - 1).findViewById(R.id.tvSmartName)).getText().toString());

        tab(manager, "监控");
        row(manager, "客厅摄像头").findViewById(R.id.ivDelete).performClick();
        confirm();
        waitFor("311", () -> text(manager.getWindow().getDecorView(), "客厅摄像头") == null);
        assertNull(gatewayDevice("客厅摄像头"));
    }

    /**
     * Linear search of gatewayDevice's list by devName that returns the first match. It returns
     * null when no device matches, which is what the assertNull checks rely on.
     */
    private GatewayDevice.Dev gatewayDevice(String name) {
        for (GatewayDevice.Dev device : gatewayDevice.devices()) {
            if (name.equals(device.devName)) {
                return device;
            }
        }
        return null;
    }
}
