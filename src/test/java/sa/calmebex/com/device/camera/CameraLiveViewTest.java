package sa.calmebex.com.device.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ricky.jnifisheye.Fisheye60Render;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceRefreshEvent;
import sa.calmebex.com.device.activity.CameraDetailActivity_;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.main.fragment.CameraFragmentV2;
import sa.calmebex.com.main.fragment.DeviceFragment;
import sa.calmebex.com.main.fragment.VRCameraFragment;
import sa.calmebex.com.utils.SharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

/**
 * The 设备 tab's camera pager plays the gateway's cameras live; in a camera's detail, switching to a
 * fisheye camera never shown before plays it, with sound, a turn and a snapshot, in the ordinary
 * player while its model arrives, and once the model is known the fisheye opens in VR mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraLiveViewTest extends AppTestBase {

    private static final String FISHEYE_UID = "VSTC000003KLMNO";

    @Test
    public void playsTheCameraOnTheDeviceTabAndInItsDetail() throws Exception {
        gatewayDevice.bindCamera(FISHEYE_UID, "门口鱼眼", "888888");
        NativeCaller.setModel(FISHEYE_UID, "1");
        connected();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        while (shadowOf(main).getNextStartedActivity() != null) {
            idle();
        }
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        frame();
        ViewPager pager = fragment(main, DeviceFragment.class).getView().findViewById(R.id.vpCamera);
        final View page = page(pager, 0);
        assertEquals("客厅摄像头", ((TextView) page.findViewById(R.id.tvCameraDes)).getText().toString());
        waitFor("the live picture", () -> page.findViewById(R.id.cameraBackGround).getVisibility() == View.INVISIBLE);

        page.findViewById(R.id.playSurface).performClick();
        final Activity detail = next(main);
        assertEquals(CameraDetailActivity_.class, detail.getClass());

        // The fisheye camera, never shown before, plays in the ordinary player; its model arrives
        // while it is shown, and the player that shows it keeps serving sound and snapshots.
        switchTo(detail, "门口鱼眼");
        final CameraFragmentV2 live = fragment(detail, CameraFragmentV2.class);
        waitFor("the detail's live picture", () -> live.getView().findViewById(R.id.cameraBackGround).getVisibility() == View.INVISIBLE);
        waitFor("the fisheye's model", () -> "1".equals(SharedPreferenceUtil.getDeviceInformation(detail, FISHEYE_UID, "device_model_type")));

        final AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        detail.findViewById(R.id.tvCameraVol).performClick();
        waitFor("the camera's sound", () -> played.get() > 0);
        detail.findViewById(R.id.tvCameraVol).performClick();

        // A swipe to the left turns the camera, and the picture with it.
        final int before = live.getPhoto().getPixel(0, 0);
        swipeLeft(live.getView().findViewById(R.id.playSurface), 200);
        waitFor("the picture turned", () -> live.getPhoto().getPixel(0, 0) != before);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.tvCameraPhoto).performClick();
        waitFor("the snapshot", () -> "截图成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] shots = new File(Environment.getExternalStorageDirectory(), "xiaosha").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith("_" + FISHEYE_UID + "_1.jpg"));

        // Back to the plain camera, then to the fisheye again, which now opens in VR mode.
        switchTo(detail, "客厅摄像头");
        final CameraFragmentV2 plain = fragment(detail, CameraFragmentV2.class);
        waitFor("the plain camera's picture", () -> plain.getView().findViewById(R.id.cameraBackGround).getVisibility() == View.INVISIBLE);
        switchTo(detail, "门口鱼眼");
        final VRCameraFragment fisheye = fragment(detail, VRCameraFragment.class);
        waitFor("the fisheye picture", () -> fisheye.getView().findViewById(R.id.cameraBackGround).getVisibility() == View.INVISIBLE);

        // Two quick drags, each let go where it ended, are no double tap: the 180 view stays shut.
        View surface = fisheye.getView().findViewById(R.id.playSurface);
        swipeLeft(surface, 300);
        swipeLeft(surface, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Field renderer = VRCameraFragment.class.getDeclaredField("Fisheye60API");
        renderer.setAccessible(true);
        assertFalse(((Fisheye60Render) renderer.get(fisheye)).get180Open());
    }

    @Test
    public void onMobileDataThePictureWaitsForTheUsersLeave() throws Exception {
        connected();
        ConnectivityManager manager = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On mobile data the main screen connects again at once, and the device lists are refilled
        // on the connection's thread: the tab is shown once that is done.
        final AtomicBoolean refreshed = new AtomicBoolean();
        CommonEventManager.getInstance().addTaskCallback(event -> {
            if (event instanceof DeviceRefreshEvent) refreshed.set(true);
        });
        MainActivity_ main = open(MainActivity_.class, new Intent());
        waitFor("the devices loaded again", refreshed::get);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        frame();
        ViewPager pager = fragment(main, DeviceFragment.class).getView().findViewById(R.id.vpCamera);
        final View page = page(pager, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivPlay).getVisibility());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前为非WIFI网络，是否允许使用流量观看摄像头 ？", ((TextView) ask.findViewById(R.id.tvCommonMessage)).getText().toString());
        Thread.sleep(1000);
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cameraBackGround).getVisibility());

        ask.findViewById(R.id.tvCommonPositive).performClick();
        waitFor("the live picture", () -> page.findViewById(R.id.cameraBackGround).getVisibility() == View.INVISIBLE);
        assertEquals("当前为非WIFI网络，请注意流量消耗", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferenceUtil.isAllowPlayWithNetwork(main));
    }

    /** Lets the main looper run a frame, so views are measured and laid out. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View page(ViewPager pager, int position) {
        return ((Fragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position)).getView();
    }

    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The detail's camera switch: the name opens the camera list, and a row picks one. */
    private static void switchTo(Activity detail, String name) {
        detail.findViewById(R.id.tvCameraName).performClick();
        RecyclerView cameras = ShadowDialog.getLatestDialog().findViewById(R.id.rlvPopGateway);
        row(cameras, R.id.tvDeviceName, name).performClick();
        idle();
        assertEquals(name, ((TextView) detail.findViewById(R.id.tvCameraName)).getText().toString());
    }

    /** A quick swipe from right to left across the view, let go at upX (300 is where it ended). */
    private static void swipeLeft(View view, float upX) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 600, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 450, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, upX, 300, 0));
    }
}
