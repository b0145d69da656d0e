/*
 * Runs one test through classes that nothing in the program starts, standing in for their missing
 * hosts. CommunicationService is built and bound by hand, and the test waits until its connection
 * has filled the holder's devices and scenes. Activities are then opened, and the fragments are
 * shown in a plain FragmentActivity. Each check compares a list size with holder or gatewayDevice
 * data, or reads the Intent a click starts.
 */
package sa.calmebex.com.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.AddDeviceProcessActivity_;
import sa.calmebex.com.device.activity.AllDeviceActivity_;
import sa.calmebex.com.device.activity.CameraControlActivity_;
import sa.calmebex.com.device.activity.CategorieSearchActivity_;
import sa.calmebex.com.main.fragment.CameraFragment;
import sa.calmebex.com.main.fragment.ServerFragment_;
import sa.calmebex.com.main.fragment.SmartFragment_;
import sa.calmebex.com.main.service.CommunicationService;
import sa.calmebex.com.net.https.TestActivity;
import sa.calmebex.com.net.netty.bean.Device;

/**
 * The screens, fragments and the service nothing in the program starts, each opened or started as
 * its host would, against the connected stand-in gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest extends AppTestBase {

    @Test
    public void unstartedScreensOpenAndWork() throws Exception {
        // CommunicationService connects to the gateway as soon as it is made.
        signIn();
        bindGateway();
        useWifi();
        // create() builds the service, and onBind with an empty Intent plays the part of a client
        // binding to it.
        Robolectric.buildService(CommunicationService.class).create().get().onBind(new Intent());
        // Both devices and scenes must have arrived; later checks read both lists.
        waitFor("the gateway's devices", () -> holder.getDevices().size() > 0 && holder.getSmartScenes().size() > 0);

        AllDeviceActivity_ all = open(AllDeviceActivity_.class, null);
        assertEquals(holder.allShowDevices().size(), ((RecyclerView) all.findViewById(R.id.rlvAllDevice)).getAdapter().getItemCount());
        // The right title button switches to edit mode: its text becomes "保存" and the edit list
        // appears.
        all.findViewById(R.id.tvTitleRight).performClick();
        assertEquals("保存", ((TextView) all.findViewById(R.id.tvTitleRight)).getText().toString());
        assertEquals(View.VISIBLE, all.findViewById(R.id.rlvEditDevice).getVisibility());
        // The edit list holds one row more than rfList, for example four rf devices give five
        // rows.
        assertEquals(1 + holder.getrfList().size(), ((RecyclerView) all.findViewById(R.id.rlvEditDevice)).getAdapter().getItemCount());

        CategorieSearchActivity_ categories = open(CategorieSearchActivity_.class, null);
        categories.findViewById(R.id.rlDoor).performClick();
        Intent process = shadowOf(categories).getNextStartedActivity();
        assertEquals(AddDeviceProcessActivity_.class.getName(), process.getComponent().getClassName());
        // The default of -1 makes a missing "category" extra fail the check; the door row must
        // send 3.
        assertEquals(3, process.getIntExtra("category", -1));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        show(host, new ServerFragment_());
        // Fixed counts of eight logo entries and six recommendations.
        assertEquals(8, ((RecyclerView) host.findViewById(R.id.rlvUseLogo)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) host.findViewById(R.id.rlvRecommend)).getAdapter().getItemCount());

        // SmartFragment asks the gateway for its scenes a second after it shows.
        show(host, new SmartFragment_());
        // Robolectric's main looper does not move by itself, so idleFor advances it 1000 ms to let
        // the delayed scene request run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        RecyclerView scenes = host.findViewById(R.id.rlvSmartScene);
        // The list size has to match the scenes gatewayDevice holds, and it arrives
        // asynchronously.
        waitFor("the scene list", () -> scenes.getAdapter().getItemCount() == gatewayDevice.scenes().size());

        Device camera = holder.getCameraList().get(0);
        Bundle args = new Bundle();
        args.putSerializable("device", camera);
        show(host, CameraFragment.newInstance(args));
        host.findViewById(R.id.rlCamera).performClick();
        Intent control = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraControlActivity_.class.getName(), control.getComponent().getClassName());
        // The camera tap passes the device's devUID under the key "did".
        assertEquals(camera.devUID, control.getStringExtra("did"));

        Activity test = open(TestActivity.class, null);
        // TestActivity has to open without finishing itself.
        assertFalse(test.isFinishing());
    }
}
