/*
 * Drives the older scene editor through its chain of screens. The editor starts device selection
 * and a condition screen. The condition screen starts the timer screen, and the timer screen
 * starts the repeat-day and music pickers. Results travel back one level at a time through `back`,
 * innermost first, until the editor saves request 501. The second test opens the timer screen
 * alone, with "no music" set, and checks that picking a track clears that setting.
 */
package sa.calmebex.com.device.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sa.calmebex.com.device.scene.AddSceneTest.back;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.AddSmartSceneActivity_;
import sa.calmebex.com.device.activity.SetTimerActivity_;
import standin.gateway.GatewayDevice;

/**
 * The older scene editor, when started: devices, then a timer condition with repeat days and
 * music, saved as 501; a track picked on the timer after "no music" replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSceneEditorTest extends AppTestBase {

    @Test
    public void savesANewSceneWithDevicesTimerDaysAndMusic() throws Exception {
        connected();
        Activity editor = open(AddSmartSceneActivity_.class, new Intent());
        // Only the checkboxes of the first two grid rows are ticked, so the saved scene has 2
        // orders.
        editor.findViewById(R.id.rlAddSmart).performClick();
        Activity select = next(editor);
        RecyclerView grid = select.findViewById(R.id.rlvSelectDevice);
        lay(grid);
        grid.getChildAt(0).findViewById(R.id.cbChoose).performClick();
        grid.getChildAt(1).findViewById(R.id.cbChoose).performClick();
        select.findViewById(R.id.tvTitleRight).performClick();
        back(editor, select);

        editor.findViewById(R.id.tvSceneSet).performClick();
        Activity condition = next(editor);
        RecyclerView conditions = condition.findViewById(R.id.rlvCondition);
        lay(conditions);
        // The first condition row opens the timer screen. The condition screen starts it, so
        // `next` is asked for the condition screen's next activity.
        conditions.getChildAt(0).performClick();
        Activity timer = next(condition);

        timer.findViewById(R.id.rlRepeat).performClick();
        Activity repeat = next(timer);
        RecyclerView days = repeat.findViewById(R.id.rlvRepeatDate);
        lay(days);
        // Days 0 and 2 are stored as "1,3", in the same way as in AddSceneTest.
        days.getChildAt(0).findViewById(R.id.cbChoose).performClick();
        days.getChildAt(2).findViewById(R.id.cbChoose).performClick();
        repeat.findViewById(R.id.tvTitleRight).performClick();
        back(timer, repeat);

        timer.findViewById(R.id.rlMusic).performClick();
        Activity music = next(timer);
        RecyclerView tracks = music.findViewById(R.id.rlvSys);
        // This list holds 3 tracks. Child 1 is "钢琴曲", the track previewed (request 509) and saved.
        waitFor("the music list", () -> tracks.getAdapter().getItemCount() == 3);
        lay(tracks);
        tracks.getChildAt(1).findViewById(R.id.cbChoose).performClick();
        // Moves the main looper's clock 300 ms forward, so that the preview's delayed work runs
        // before the gateway is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("509", () -> "钢琴曲".equals(gatewayDevice.playingMusic()));
        music.findViewById(R.id.tvTitleRight).performClick();
        back(timer, music);
        // The timer's own confirm sets its result. It is handed to the condition screen, and the
        // condition screen's result is handed to the editor, in the reverse order of opening.
        timer.findViewById(R.id.tvTitleRight).performClick();
        back(condition, timer);
        back(editor, condition);

        ((EditText) editor.findViewById(R.id.etSceneName)).setText("起床");
        editor.findViewById(R.id.tvTitleRight).performClick();
        // Three scenes exist beforehand, so the new scene is the fourth, at index 3.
        waitFor("501", () -> gatewayDevice.scenes().size() == 4);
        GatewayDevice.Scene scene = gatewayDevice.scenes().get(3);
        assertEquals("起床", scene.sceneName);
        assertEquals("1,3", scene.startDay);
        assertEquals("钢琴曲", scene.backGroundMusicName);
        assertEquals(2, scene.orders.size());
    }

    @Test
    public void aTrackPickedAfterNoMusicReplacesIt() throws Exception {
        connected();
        // The timer screen starts with time "07:30" and the extra `nonMusic` "无", so it opens with
        // no music.
        Activity timer = open(SetTimerActivity_.class, SetTimerActivity_.intent(MyApp.getInstance()).timeStr("07:30").nonMusic("无").get());
        timer.findViewById(R.id.rlMusic).performClick();
        Activity music = next(timer);
        RecyclerView tracks = music.findViewById(R.id.rlvSys);
        waitFor("the music list", () -> tracks.getAdapter().getItemCount() == 3);
        lay(tracks);
        // Child 2 is "雨声". It replaces the "no music" choice in the timer's music label.
        tracks.getChildAt(2).findViewById(R.id.cbChoose).performClick();
        music.findViewById(R.id.tvTitleRight).performClick();
        back(timer, music);
        assertEquals("雨声", ((TextView) timer.findViewById(R.id.tvMusic)).getText().toString());
        timer.findViewById(R.id.tvTitleRight).performClick();
        // Once a track is picked, the timer's result carries no `nonMusic` extra.
        assertNull(shadowOf(timer).getResultIntent().getStringExtra("nonMusic"));
    }
}
