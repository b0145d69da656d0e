/*
 * Manages scenes from the 我的 tab's 场景管理 row, all in one test. The scene 观影 is switched off
 * (request 503) and then deleted (request 502). The default scene 回家, which has no delete icon, is
 * opened for editing (request 506) and saved again (request 504) with its name field locked. The
 * app's holder and the gateway are both checked after each step.
 */
package sa.calmebex.com.device.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;

/**
 * Scene management from the 我的 tab: a scene switched off (503) and deleted (502), a default scene
 * (no delete) edited (506, 504) with its name locked.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest extends AppTestBase {

    @Test
    public void switchesOffDeletesAndEditsScenes() throws Exception {
        connected();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        idle();
        row(main.findViewById(R.id.rlvInfo), R.id.tvDeviceName, "场景管理").performClick();
        Activity manager = next(main);
        RecyclerView list = manager.findViewById(R.id.rlSceneDevice);

        // 回家 is a default scene, so its delete icon is gone.
        assertEquals(View.GONE, row(list, R.id.tvSmartName, "回家").findViewById(R.id.ivDelete).getVisibility());
        View movie = row(list, R.id.tvSmartName, "观影");
        // Side 0 of the row's switch is off. It is pressed and then clicked, as
        // `AddSceneTest.press` does.
        View off = ((ViewGroup) movie.findViewById(R.id.mSwitch)).getChildAt(0);
        off.setPressed(true);
        off.performClick();
        // The condition moves the looper's clock 300 ms on each check, so that the delayed refresh
        // after request 503 can run. 观影 sits at holder index 2 and is scene "3" on the gateway.
        waitFor("503", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return holder.getSmartScenes().get(2).isDisables == 1;
        });
        assertEquals(1, gatewayDevice.scene("3").isDisables);

        movie.findViewById(R.id.ivDelete).performClick();
        // Deleting removes the row from the list and scene "3" from the gateway, leaving 2 scenes
        // in the holder out of 3.
        waitFor("502", () -> row(list, R.id.tvSmartName, "观影") == null);
        assertNull(gatewayDevice.scene("3"));
        assertEquals(2, holder.getSmartScenes().size());

        row(list, R.id.tvSmartName, "回家").findViewById(R.id.ivEdit).performClick();
        Activity edit = next(manager);
        TextView title = edit.findViewById(R.id.tvHomeName);
        // The title turns to 编辑场景 once request 506 has loaded the scene. The device list below is
        // read only after that.
        waitFor("the scene (506)", () -> "编辑场景".contentEquals(title.getText()));
        assertFalse(edit.findViewById(R.id.etSceneName).isEnabled());
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.rlvSceneDevices)).getAdapter().getItemCount());
        edit.findViewById(R.id.tvTitleRight).performClick();
        // The scene is saved without changes. After request 504 the screen finishes, and the
        // gateway keeps the name and both orders.
        waitFor("504", edit::isFinishing);
        assertEquals("回家", gatewayDevice.scene("1").sceneName);
        assertEquals(2, gatewayDevice.scene("1").orders.size());
    }
}
