/*
 * Adds a two-way panel, starting from the home tab's add popup and passing through the category
 * and search screens. It then names both switches and reaches the completion screen. The gateway's
 * device side is told to offer a device after the search starts, and the test waits for the
 * settings screen to be started. The result is checked in three places. The completion text must
 * join both names with '&', the three add screens must have finished, and the gateway's list must
 * end with both switches in order, the second carrying its chosen icon.
 */
package sa.calmebex.com.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import standin.gateway.GatewayDevice;

/**
 * Adding a device from the home tab: the category screen, the search that opens the gateway's
 * pairing mode (301), the panel that joins (410 add push), naming its switches (315) and the
 * completion screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest extends DeviceTestBase {

    @Test
    public void addsATwoWayPanelFromTheHomeTabAndNamesItsSwitches() throws Exception {
        MainActivity_ main = home();
        main.findViewById(R.id.ivAddDevice).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popTvAddDevice).performClick();
        Activity add = next(main);
        category(add, "两路智能面板");
        Activity search = next(add);
        search.findViewById(R.id.btn_search_device).performClick();
        // The device is offered only after the search tap, so it joins while the search screen is
        // waiting for it.
        gatewayDevice.offerDevice("2", 2);

        // The naming screen holds one pager page per switch, and child 0 and child 1 name the
        // first and second switch.
        Activity settings = nextWhenStarted(search, DeviceSettingActivity_.class);
        ViewGroup pages = settings.findViewById(R.id.editViewPager);
        ((EditText) pages.getChildAt(0).findViewById(R.id.etPanelName)).setText("书房灯");
        ((EditText) pages.getChildAt(1).findViewById(R.id.etPanelName)).setText("书桌灯");
        ((ViewGroup) pages.getChildAt(1).findViewById(R.id.rlPanelLogo)).getChildAt(1).performClick();
        settings.findViewById(R.id.btNameSub).performClick();

        Activity complete = nextWhenStarted(settings, CompleteActivity_.class);
        assertEquals("恭喜你，设备 书房灯&书桌灯 添加成功！", ((TextView) complete.findViewById(R.id.tvComplete)).getText().toString());
        // Once the device is added, every screen of the add flow must have finished and not only
        // the last one.
        assertTrue(add.isFinishing() && search.isFinishing() && settings.isFinishing());
        List<GatewayDevice.Dev> devices = gatewayDevice.devices();
        GatewayDevice.Dev desk = devices.get(devices.size() - 1);
        // The two switches are expected last in the gateway's list, in page order.
        assertEquals("书房灯", devices.get(devices.size() - 2).devName);
        assertEquals("书桌灯", desk.devName);
        assertEquals("panel_tablelamp", desk.devPictureName);
    }
}
