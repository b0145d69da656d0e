package sa.calmebex.com.main.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.netty.bean.Device;

/**
 * A scene on the home tab: a tap sends scene_control 508, the gateway carries out the scene's
 * orders and its 410 push brings the new states back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneTest extends AppTestBase {

    @Test
    public void tappingAScenePutsItsDevicesInTheirStates() throws Exception {
        signIn();
        bindGateway();
        useWifi();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        final RecyclerView scenes = main.findViewById(R.id.rlvScene);
        waitFor("the gateway's scenes", () -> scenes.getChildCount() == 3);

        // 回家: the living-room light on and the curtain open.
        final Device light = find("客厅灯");
        final Device curtain = find("客厅窗帘");
        row(scenes, R.id.tvSceneTitle, "回家").performClick();
        waitFor("the scene's devices", () -> light.devStatus == 1 && curtain.devStatus == 1
                && gatewayDevice.device(light.rfId, light.devId).devStatus == 1
                && gatewayDevice.device(curtain.rfId, curtain.devId).devStatus == 1);
    }
}
