/*
 * Begins signed in on Wi-Fi, with camera permission and no gateway, and follows the add flow
 * across the main, scan and bind screens. The scan screen's camera is driven by firing the preview
 * surface's callbacks and feeding frames built by frame, which draws a QR code into the luminance
 * plane of an NV21 buffer; of the three frames fed, only the one with the gateway's code finishes
 * the scan. The bind screen waits for its gateway connection, and afterwards the gateway's phones
 * and password, the backend's gateway list and the main screen's title are checked.
 */
package sa.calmebex.com.device.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.GatewayActivity_;
import sa.calmebex.com.device.activity.ScanActivity_;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.data.api.DeviceApiService;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.GatewayBean;
import sa.calmebex.com.net.netty.bean.GatewayBeanV2;
import sa.calmebex.com.utils.AesEncryptUtil;
import standin.gateway.GatewayDevice;

/**
 * A new user's home tab has no gateway and offers to add one: ScanActivity reads the gateway's QR
 * code from a camera frame and opens GatewayActivity with it; binding there (101) makes the phone
 * the gateway's admin, keeps the gateway on the backend, and the home tab connects to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGatewayTest extends AppTestBase {

    @Test
    public void scanningTheGatewaysCodeAndBindingAddsIt() throws Exception {
        signIn();
        useWifi();
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        assertEquals("无网关", ((TextView) main.findViewById(R.id.tvHomeName)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlNonGate).getVisibility());

        main.findViewById(R.id.tvAddGate).performClick();
        ScanActivity_ scan = (ScanActivity_) next(main);
        SurfaceView preview = scan.findViewById(R.id.svScan);
        // Calls surfaceCreated on each registered callback by hand, so the scan screen sets up its
        // camera before its field is read.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        // Frames are built at the camera's preview size, so their layout matches what the preview
        // callback receives.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame without a code is passed over.
        shadowOf(camera).invokePreviewCallback(frame(null, size));
        assertFalse(scan.isFinishing());
        // So is a code that is not a gateway's, such as a web address.
        shadowOf(camera).invokePreviewCallback(frame("https://example.com/", size));
        assertFalse(scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(gatewayDevice.qrText(), size));
        // The gateway's own QR text finishes the scan and starts the bind screen with the parsed
        // gateway.
        assertTrue(scan.isFinishing());
        GatewayActivity_ bind = (GatewayActivity_) next(scan);
        GatewayBean scanned = (GatewayBean) bind.getIntent().getSerializableExtra("gateway");
        // The scanned code makes this phone the gateway's root user.
        assertEquals("root", scanned.role);
        assertEquals(gatewayDevice.mac(), scanned.mac);

        // Binding needs the gateway connection, so the form is filled only once the client has a
        // channel.
        waitFor("the gateway's connection", () -> NettyClient.getInstance().getChannel() != null);
        ((EditText) bind.findViewById(R.id.etHomeName)).setText("新家");
        ((EditText) bind.findViewById(R.id.etUserName)).setText("爸爸");
        ((EditText) bind.findViewById(R.id.etPw)).setText("654321");
        ((EditText) bind.findViewById(R.id.etPwSecond)).setText("654320");
        // The two passwords don't match, so a toast refuses the bind.
        bind.findViewById(R.id.btPhoneBind).performClick();
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.etPwSecond)).setText("654321");
        bind.findViewById(R.id.btPhoneBind).performClick();
        waitFor("the bind", bind::isFinishing);

        // The gateway's first phone is this user at level 0, and the gateway keeps the password as
        // its MD5.
        GatewayDevice.Phone admin = gatewayDevice.phones().get(0);
        assertEquals(PHONE, admin.phoneNumber);
        assertEquals(0, admin.userLvl);
        assertEquals(AesEncryptUtil.md5("654321"), gatewayDevice.passwordMd5());
        // Polls the backend's gateway list through the app's own Retrofit client until it holds
        // exactly one gateway, with the new home name and this gateway's MAC.
        waitFor("the gateway on the backend", () -> {
            List<GatewayBeanV2> kept = RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit()
                    .create(DeviceApiService.class).getGatewayListSynch().execute().body().getData();
            return kept.size() == 1 && "新家".equals(kept.get(0).nickName) && gatewayDevice.mac().equals(kept.get(0).gatewayMac);
        });
        final TextView title = main.findViewById(R.id.tvHomeName);
        // The home tab must show the new home's name and have loaded at least one device.
        waitFor("the new home on the home tab", () -> "新家".equals(title.getText().toString()) && holder.getDevices().size() > 0);
    }

    /**
     * An NV21 preview frame: white, with the QR code of text (when given) in its top-left corner.
     */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // NV21 holds a luminance plane of width times height bytes followed by chroma taking half
        // as much again, so a 640 by 480 frame needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling the buffer with 0xFF makes every luminance byte white.
        Arrays.fill(frame, (byte) 0xFF);
        if (text != null) {
            // The code is a square whose side is the frame's height, so it fits in the luminance
            // plane as long as the width is at least the height.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Each dark module becomes luminance 0 at offset y times width plus x, the
                        // row-major position of column x in row y.
                        frame[y * size.width + x] = 0;
                    }
                }
            }
        }
        return frame;
    }
}
