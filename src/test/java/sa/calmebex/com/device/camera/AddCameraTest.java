/*
 * Walks the camera add flow from the main screen's add menu. The Wi-Fi screen sends the network
 * and password to the gateway, and the search screen lists what the gateway reports. Saving the
 * chosen camera leads through naming to the completion screen. The phone's Wi-Fi connection is
 * first set through Robolectric's shadows, and the test waits until the gateway holds that BSSID.
 * A second test opens the waiting and control screens directly by intent. It checks the hand-off
 * to the search screen, and a snapshot that is refused until the video connects.
 */
package sa.calmebex.com.device.camera;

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

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.CameraControlActivity_;
import sa.calmebex.com.device.activity.CameraWaitActivity_;
import sa.calmebex.com.device.activity.CompleteActivity_;
import sa.calmebex.com.device.activity.SearchCameraActivity_;
import sa.calmebex.com.device.activity.SetWiFiCameraActivity_;
import sa.calmebex.com.device.activity.UpdateDeviceNameActivity_;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.netty.bean.Device;

/**
 * Adding a camera through the gateway: its Wi-Fi, the search, adding the one picked and naming
 * it; and the older waiting and control screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddCameraTest extends AppTestBase {

    /**
     * BSSID given to the phone's Wi-Fi connection. gatewayDevice is expected to report exactly
     * this value as the camera's Wi-Fi.
     */
    private static final String ROUTER = "a4:56:02:11:22:33";

    @Test
    public void addsACameraFoundByTheGateway() throws Exception {
        // The connection info is set before connected() and before any screen opens, so every read
        // of it during the flow sees this SSID and BSSID.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeWiFi");
        shadowOf(info).setBSSID(ROUTER);
        shadowOf(wifi).setConnectionInfo(info);
        connected();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        // getNextStartedActivity pops each intent that the main screen started on opening.
        // Draining them makes the later next(main) take the add screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            idle();
        }
        main.findViewById(R.id.ivAddDevice).performClick();
        // The add button opens a popup window rather than an activity, so the add-device entry is
        // found in the latest popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popTvAddDevice).performClick();
        Activity add = next(main);
        ((View) text(add.getWindow().getDecorView(), "摄像头").getParent()).findViewById(R.id.ivDevice).performClick();
        Activity process = next(add);
        process.findViewById(R.id.btn_search_device).performClick();
        final Activity camera = next(process);
        assertEquals(SetWiFiCameraActivity_.class, camera.getClass());

        // The camera is told the home Wi-Fi through the gateway.
        camera.findViewById(R.id.btClickSearch).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.etWiFiPW)).setText("wifi-secret");
        dialog.findViewById(R.id.tvSure).performClick();
        // This only holds after the password dialog's confirmation has been sent and handled by
        // the gateway, so it is polled.
        waitFor("the camera's Wi-Fi", () -> ROUTER.equals(gatewayDevice.cameraWifi()));

        camera.findViewById(R.id.btASearch).performClick();
        final Activity search = next(camera);
        assertEquals(SearchCameraActivity_.class, search.getClass());
        final RecyclerView found = search.findViewById(R.id.rlvCameraDevice);
        waitFor("the camera found", () -> row(found, R.id.tvDeviceName, "摄像头") != null);
        search.findViewById(R.id.btASave).performClick();
        // Saving before any row is picked only toasts, and no screen is started.
        assertEquals("请选择摄像头", ShadowToast.getTextOfLatestToast());
        row(found, R.id.tvDeviceName, "摄像头").performClick();
        search.findViewById(R.id.btASave).performClick();
        // The naming screen is started after the gateway's reply, so the test waits for a pending
        // intent before next() takes it.
        waitFor("the naming page", () -> shadowOf(search).peekNextStartedActivity() != null);

        final Activity naming = next(search);
        assertEquals(UpdateDeviceNameActivity_.class, naming.getClass());
        ((EditText) naming.findViewById(R.id.etDeviceName)).setText("卧室摄像头");
        naming.findViewById(R.id.btUpdateNext).performClick();
        waitFor("the completion page", () -> shadowOf(naming).peekNextStartedActivity() != null);
        Activity complete = next(naming);
        assertEquals(CompleteActivity_.class, complete.getClass());
        // The name is checked by the camera's UID both in gatewayDevice and in the app's holder,
        // so it was stored on both sides.
        assertEquals("卧室摄像头", gatewayDevice.camera("VSTC000002FGHIJ").devName);
        assertEquals("卧室摄像头", holder.getCamera("VSTC000002FGHIJ").devName);
        // The add screen is expected to be finishing once the completion screen is up.
        assertTrue(add.isFinishing());
    }

    @Test
    public void theOlderCameraScreensLeadOnAndPlay() throws Exception {
        Activity waiting = open(CameraWaitActivity_.class, new Intent());
        waiting.findViewById(R.id.btConnectSuccess).performClick();
        // The connect button's intent is popped and must name the search screen, and the waiting
        // screen finishes itself.
        assertEquals(SearchCameraActivity_.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waiting.isFinishing());

        Device camera = new Device();
        camera.devUID = "VSTC000001ABCDE";
        camera.devName = "客厅摄像头";
        camera.devPassWord = "888888";
        // The generated intent builder carries the UID twice: as strDID and inside the Device
        // passed as cameraDevice.
        final Activity control = open(CameraControlActivity_.class,
                CameraControlActivity_.intent(MyApp.getInstance()).strDID(camera.devUID).cameraDevice(camera).get());
        control.findViewById(R.id.tvShot).performClick();
        idle();
        // The first snapshot is taken before the video has connected, so it is refused with this
        // toast.
        assertEquals("视频未连接", ShadowToast.getTextOfLatestToast());
        // Each poll taps the snapshot button again, until the stream is up and a snapshot
        // succeeds.
        waitFor("a snapshot of the live picture", () -> {
            control.findViewById(R.id.tvShot).performClick();
            idle();
            return "截图成功".equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
