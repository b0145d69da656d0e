/*
 * Tests adding a Wi-Fi socket through the app's screens. The first test goes from the 单品 tab's add
 * button through the add process, the Wi-Fi page, naming and completion, and ends with the new
 * socket in the tab's list. The second opens the socket search page and checks that picking the
 * product starts the Wi-Fi page with that product. Each step opens the activity the previous one
 * started and waits, since the work runs on the app's own threads.
 */
package sa.calmebex.com.aliiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.activity.AddSocketActivity_;
import sa.calmebex.com.aliiot.activity.SetWiFiSocketActivity_;
import sa.calmebex.com.device.activity.AddDeviceProcessActivity_;
import sa.calmebex.com.device.activity.CompleteActivity_;
import sa.calmebex.com.device.activity.UpdateDeviceNameActivity_;

/**
 * Adding a Wi-Fi socket: the 单品 tab's add button, the socket's Wi-Fi, binding, naming and the
 * list showing it; and the older socket search page.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSocketTest extends SocketTestBase {

    @Test
    public void addsASocketFromTheSingleProductTab() throws Exception {
        // Must come first, so the Wi-Fi page finds HomeWiFi as the current network.
        onHomeWifi();
        mainScreen();
        final View tab = singleProductTab();
        // With no sockets yet, the tab shows its empty state.
        waitFor("the empty list", () -> tab.findViewById(R.id.clEmpty).getVisibility() == View.VISIBLE);

        tab.findViewById(R.id.btnAdd).performClick();
        // The add process page is started from the main screen that mainScreen opened.
        final Activity process = next(main);
        assertEquals(AddDeviceProcessActivity_.class, process.getClass());
        process.findViewById(R.id.btn_search_device).performClick();
        // Peeking leaves the started intent queued, so next can take and open it.
        waitFor("the Wi-Fi page", () -> shadowOf(process).peekNextStartedActivity() != null);
        final Activity wifi = next(process);
        assertEquals(SetWiFiSocketActivity_.class, wifi.getClass());
        // The name comes from the connection info set in onHomeWifi.
        assertEquals("HomeWiFi", ((EditText) wifi.findViewById(R.id.etWiFiName)).getText().toString());

        // Without the Wi-Fi password nothing is sent.
        wifi.findViewById(R.id.btSendWiFi).performClick();
        // The empty password is refused before anything starts.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) wifi.findViewById(R.id.etPw)).setText("wifi-secret");
        wifi.findViewById(R.id.btSendWiFi).performClick();
        // Pairing ends on other threads; the naming page starts only after it succeeds.
        waitFor("the naming page", () -> shadowOf(wifi).peekNextStartedActivity() != null);
        // The success toast is shown before the naming page starts.
        assertEquals("配对成功", ShadowToast.getTextOfLatestToast());

        final Activity naming = next(wifi);
        assertEquals(UpdateDeviceNameActivity_.class, naming.getClass());
        ((EditText) naming.findViewById(R.id.etDeviceName)).setText("卧室插座");
        naming.findViewById(R.id.btUpdateNext).performClick();
        waitFor("the completion page", () -> shadowOf(naming).peekNextStartedActivity() != null);
        Activity complete = next(naming);
        assertEquals(CompleteActivity_.class, complete.getClass());
        // The completion text carries the name typed on the naming page.
        assertEquals("恭喜你，设备 卧室插座 添加成功！", ((TextView) complete.findViewById(R.id.tvComplete)).getText().toString());
        // The Wi-Fi page is finished by the time binding completes, so back does not return to it.
        assertTrue(wifi.isFinishing());

        final RecyclerView list = tab.findViewById(R.id.rvSocketModel);
        // The tab's list refreshes on its own; the new name turning up as a row shows the socket
        // was added.
        waitFor("the new socket listed", () -> row(list, R.id.tvName, "卧室插座") != null);
    }

    @Test
    public void theSocketSearchPageOffersTheProductForItsWifiStep() throws Exception {
        mainScreen();
        final Activity search = open(AddSocketActivity_.class, new Intent());
        final RecyclerView list = search.findViewById(R.id.rvSockets);
        // The product list fills on other threads.
        waitFor("the app's product", () -> row(list, R.id.tvName, "智能插座") != null);
        row(list, R.id.tvName, "智能插座").performClick();
        // Only the started intent is checked; the Wi-Fi page itself is not opened.
        Intent wifi = shadowOf(search).getNextStartedActivity();
        assertEquals(SetWiFiSocketActivity_.class.getName(), wifi.getComponent().getClassName());
        // The product goes to the Wi-Fi page as a DeviceInfo in the device extra.
        assertEquals("智能插座", ((DeviceInfo) wifi.getSerializableExtra("device")).deviceName);
    }

    /** The phone on the Wi-Fi network HomeWiFi, as WifiManager reports it. */
    private void onHomeWifi() {
        // Only the SSID is set.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWiFi");
        // MyApp keeps the first application of this test class as its instance.
        for (Context app : new Context[]{RuntimeEnvironment.getApplication(), MyApp.getInstance()}) {
            // Each context's WifiManager gets the same connection info, whichever context the
            // screens ask.
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        }
        // Connectivity is then reported as Wi-Fi, as the app's network monitor sees it.
        useWifi();
    }
}
