/*
 * Drives the add-scene screen with Robolectric and checks what reaches the gateway. One test walks
 * from the main screen's "+" popup through three pickers (time, music, devices), then saves and
 * reads the new scene back. The other presses save with fields missing and checks each toast. Each
 * picker is a screen the add screen starts; it is confirmed with its title-right button, and
 * `back` hands its result to the add screen. OldSceneEditorTest uses `back` in the same way.
 */
package sa.calmebex.com.device.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.scene.activity.AddSceneActivity_;
import sa.calmebex.com.main.activity.MainActivity_;
import standin.gateway.GatewayDevice;

/**
 * Adding a scene from the home tab's "+" menu, with custom repeat days, music and devices picked
 * on their own screens, saved as 501; and what saving asks for first.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSceneTest extends AppTestBase {

    /** Hands a finished picker's result back to the screen that started it. */
    static void back(Activity from, Activity picker) {
        // The picker's starting intent, result code and result data reach `from` as if the picker
        // had just finished. Call this only after the picker's confirm button was clicked, so that
        // its result is already set.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs the work the result posts, so that the caller reads views that are already updated.
        idle();
    }

    /**
     * Clicks one side of a two-sided switch, taken as child `position` of the view. The side is
     * marked pressed before the click, as a real touch would leave it.
     */
    private static void press(View switchButton, int position) {
        View side = ((ViewGroup) switchButton).getChildAt(position);
        side.setPressed(true);
        side.performClick();
        idle();
    }

    @Test
    public void addsATimedSceneWithCustomDaysMusicAndDevices() throws Exception {
        connected();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        main.findViewById(R.id.ivAddDevice).performClick();
        idle();
        // The "+" icon opens a popup window, and the add-scene entry lives in that popup's content
        // view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popTvAddScene).performClick();
        Activity add = next(main);
        ((EditText) add.findViewById(R.id.etSceneName)).setText("睡眠");
        // The layout pass comes first, so that the switch's sides exist as laid-out children
        // before `press` reads them.
        lay(add.getWindow().getDecorView());
        // Side 1 makes the scene timed. The second test shows that with side 1 saving asks for a
        // time, and with side 0 it does not.
        press(add.findViewById(R.id.swSceneType), 1);

        add.findViewById(R.id.rlSceneTime).performClick();
        Activity time = next(add);
        RecyclerView repeat = time.findViewById(R.id.rlvRepeatTime);
        lay(repeat);
        // The fifth repeat option (index 4) opens a popup listing the days.
        repeat.getChildAt(4).performClick();
        RecyclerView days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlvPopDate);
        lay(days);
        // Picking days 0 and 2 gives `startDay` "1,3" on the saved scene, so each index is stored
        // plus one, joined by commas: 0 becomes 1 and 2 becomes 3.
        days.getChildAt(0).performClick();
        days.getChildAt(2).performClick();
        days.getRootView().findViewById(R.id.popComFire).performClick();
        // Confirming sets the time screen's result. `back` then delivers that result to the add
        // screen.
        time.findViewById(R.id.tvTitleRight).performClick();
        back(add, time);

        add.findViewById(R.id.rlAddSceneMusic).performClick();
        Activity music = next(add);
        RecyclerView tracks = music.findViewById(R.id.rlvMusic);
        // The music list holds 4 tracks once request 507 is answered. It is laid out only after
        // that, so its children exist.
        waitFor("the music list (507)", () -> tracks.getAdapter().getItemCount() == 4);
        lay(tracks);
        // Child 1 is "钢琴曲". It is both the track the gateway previews and the one saved on the
        // scene.
        tracks.getChildAt(1).performClick();
        // Moves the main looper's clock 300 ms forward, so that work the click posted with a delay
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("the preview (509)", () -> "钢琴曲".equals(gatewayDevice.playingMusic()));
        music.findViewById(R.id.tvTitleRight).performClick();
        back(add, music);

        add.findViewById(R.id.tvSelectDevice).performClick();
        Activity devices = next(add);
        RecyclerView rows = devices.findViewById(R.id.rlvSceneDevice);
        waitFor("the panels", () -> rows.getAdapter().getItemCount() > 0);
        // Choosing all panels makes the scene's order count equal `holder.panelDevices().size()`,
        // which is checked below.
        devices.findViewById(R.id.tvChooseAll).performClick();
        devices.findViewById(R.id.tvTitleRight).performClick();
        back(add, devices);

        // The time label is read before saving. It should show the custom-days label, a tab, then
        // the time the gateway stores as `startTime`.
        String shown = ((TextView) add.findViewById(R.id.tvSceneTime)).getText().toString();
        add.findViewById(R.id.tvTitleRight).performClick();
        // Three scenes exist before saving, as the second test asserts, so the new scene is the
        // fourth and sits at index 3.
        waitFor("501", () -> gatewayDevice.scenes().size() == 4);
        GatewayDevice.Scene scene = gatewayDevice.scenes().get(3);
        assertEquals("睡眠", scene.sceneName);
        assertEquals(0, scene.isTiming);
        assertEquals("1,3", scene.startDay);
        assertEquals("自定义\t" + scene.startTime, shown);
        assertEquals("钢琴曲", scene.backGroundMusicName);
        assertEquals(holder.panelDevices().size(), scene.orders.size());
        // The home tab's scene list also reaches 4 once request 505 returns.
        waitFor("the home tab's scenes (505)", () -> holder.getSmartScenes().size() == 4);
    }

    @Test
    public void savingAsksForANameATimeAndDevices() throws Exception {
        connected();
        // Opens the add screen directly from its intent builder, with no name, time or devices
        // chosen.
        Activity add = open(AddSceneActivity_.class, AddSceneActivity_.intent(MyApp.getInstance()).get());
        // Saving checks the fields in this order: name, then time (only for a timed scene), then
        // devices. Each toast names the first field that is missing.
        add.findViewById(R.id.tvTitleRight).performClick();
        assertEquals("请输入场景名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etSceneName)).setText("睡眠");
        lay(add.getWindow().getDecorView());
        press(add.findViewById(R.id.swSceneType), 1);
        add.findViewById(R.id.tvTitleRight).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // Switching back to side 0 drops the need for a time, so the next save reaches the device
        // check.
        press(add.findViewById(R.id.swSceneType), 0);
        add.findViewById(R.id.tvTitleRight).performClick();
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        // No loading dialog is showing and the gateway still holds 3 scenes, so none of the failed
        // saves got as far as request 501.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading != null && loading.isShowing());
        assertEquals(3, gatewayDevice.scenes().size());
    }
}
