/*
 * Opens the three-way panel's edit screen from its 餐厅灯 row and waits until the pager holds one
 * page per switch. It renames the third switch, picks another picture for it and submits. After
 * the reply the screen finishes and the new name reaches the 智能面板 tab. gatewayDevice's records
 * then show the change on that switch, while the second switch keeps its old name.
 */
package sa.calmebex.com.device.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.R;
import standin.gateway.GatewayDevice;

/**
 * Naming a panel's switches from device management: the screen asks the gateway for the module's
 * switches (305) and saves their names and pictures (315).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest extends DeviceTestBase {

    @Test
    public void namesTheSwitchesOfAThreeWayPanel() throws Exception {
        final Activity manager = deviceManager(home());
        row(manager, "餐厅灯").findViewById(R.id.ivEdit).performClick();
        final Activity settings = next(manager);
        final ViewGroup pages = settings.findViewById(R.id.editViewPager);
        // The pages appear only after the switch list comes back, so the test polls the child
        // count instead of reading the pages at once.
        waitFor("the module's switches (305)", () -> pages.getChildCount() == 3);
        assertEquals("餐厅灯", name(pages, 0).getText().toString());
        assertEquals("厨房灯", name(pages, 1).getText().toString());
        assertEquals("走廊灯", name(pages, 2).getText().toString());

        name(pages, 2).setText("玄关灯");
        ((ViewGroup) pages.getChildAt(2).findViewById(R.id.rlPanelLogo)).getChildAt(4).performClick();
        settings.findViewById(R.id.btNameSub).performClick();
        waitFor("315", settings::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        tab(manager, "智能面板");
        waitFor("the renamed row", () -> text(manager.getWindow().getDecorView(), "玄关灯") != null);
        // Indexes 4 and 5 of gatewayDevice's list are read as the module's second and third
        // switches.
        GatewayDevice.Dev hall = gatewayDevice.devices().get(5);
        assertEquals("玄关灯", hall.devName);
        assertEquals("panel_spotlight", hall.devPictureName);
        assertEquals("厨房灯", gatewayDevice.devices().get(4).devName);
    }

    private static EditText name(ViewGroup pages, int page) {
        return pages.getChildAt(page).findViewById(R.id.etPanelName);
    }
}
