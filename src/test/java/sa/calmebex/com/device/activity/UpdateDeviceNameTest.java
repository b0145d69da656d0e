/*
 * Renames a remote appliance and then a camera through the rename screen reached from each one's
 * management row. The appliance case first clears the name. The next button must then be disabled,
 * and a click only toasts and leaves the screen open. The real rename finishes the screen, and the
 * new name is checked in gatewayDevice's records and in the list. The camera is checked by its UID
 * in the gateway's camera list.
 */
package sa.calmebex.com.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.R;

/**
 * Renaming a device from device management: a remote appliance (303) and a camera (313); an
 * empty name is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDeviceNameTest extends DeviceTestBase {

    @Test
    public void renamesARemoteApplianceAndACamera() throws Exception {
        final Activity manager = deviceManager(home());
        tab(manager, "红外设备");
        row(manager, "客厅电视").findViewById(R.id.ivEdit).performClick();
        final Activity rename = next(manager);
        EditText name = rename.findViewById(R.id.etDeviceName);
        assertEquals("客厅电视", name.getText().toString());
        name.setText("");
        assertFalse(rename.findViewById(R.id.btUpdateNext).isEnabled());
        // performClick calls the listener even on a disabled view, so this reaches the screen's
        // own empty-name check.
        rename.findViewById(R.id.btUpdateNext).performClick();
        assertEquals("设备名字不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());

        name.setText("卧室电视");
        rename.findViewById(R.id.btUpdateNext).performClick();
        waitFor("303", rename::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The appliance is looked up in gatewayDevice by the rfId of the holder's first IR device,
        // with key "1".
        assertEquals("卧室电视", gatewayDevice.device(holder.getIrDeviceList().get(0).rfId, "1").devName);
        waitFor("the renamed row", () -> text(manager.getWindow().getDecorView(), "卧室电视") != null);

        tab(manager, "监控");
        row(manager, "客厅摄像头").findViewById(R.id.ivEdit).performClick();
        final Activity renameCamera = next(manager);
        ((EditText) renameCamera.findViewById(R.id.etDeviceName)).setText("门口摄像头");
        renameCamera.findViewById(R.id.btUpdateNext).performClick();
        waitFor("313", renameCamera::isFinishing);
        assertEquals("门口摄像头", gatewayDevice.camera("VSTC000001ABCDE").devName);
        waitFor("the renamed camera's row", () -> text(manager.getWindow().getDecorView(), "门口摄像头") != null);
    }
}
