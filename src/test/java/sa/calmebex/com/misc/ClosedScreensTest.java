/*
 * Opens each listed activity with the first door as its "device" extra and checks, through
 * listening(), that it listens while open and stops once destroyed. Then, in one plain
 * FragmentActivity host, the scene fragment is replaced by a camera fragment and that by an empty
 * Fragment. The checks are that the scene fragment stops listening and that the camera fragment no
 * longer holds IPCameraGetStream's callback once it is gone.
 */
package sa.calmebex.com.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.device.activity.AddCameraActivity_;
import sa.calmebex.com.device.activity.AddSmartSceneActivity_;
import sa.calmebex.com.device.activity.AllDeviceActivity_;
import sa.calmebex.com.device.activity.CameraWaitActivity_;
import sa.calmebex.com.device.activity.SearchCameraActivity_;
import sa.calmebex.com.device.door.activity.DoorTemporaryActivity_;
import sa.calmebex.com.device.door.activity.TempActivity_;
import sa.calmebex.com.main.fragment.CameraFragmentV2;
import sa.calmebex.com.main.fragment.SmartFragment_;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.IPCameraGetStream;

/**
 * Screens that listen for the app's events stop listening once they are closed, and a closed
 * camera page is no longer the stream's receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosedScreensTest extends AppTestBase {

    @Test
    public void closedScreensLetGoOfTheEventsAndTheStream() throws Exception {
        connected();
        // Every screen gets the same "device" extra, the first door in the holder's door list.
        Device door = holder.doorList().get(0);
        List<Class<? extends Activity>> screens = Arrays.asList(AllDeviceActivity_.class, AddCameraActivity_.class,
                CameraWaitActivity_.class, SearchCameraActivity_.class, AddSmartSceneActivity_.class,
                TempActivity_.class, DoorTemporaryActivity_.class);
        for (Class<? extends Activity> screen : screens) {
            // Robolectric's setup() takes the activity through create, start and resume, so each
            // listener is registered before the first check.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                    new Intent(MyApp.getInstance(), screen).putExtra("device", door)).setup();
            idle();
            // Each listed activity has to implement CommonEventListener; any that does not fails
            // this cast with a ClassCastException.
            assertTrue(screen.getSimpleName(), listening((CommonEventListener) controller.get()));
            // After pause, stop and destroy, controller.get() still returns the same instance, so
            // the second check reads the destroyed screen.
            controller.pause().stop().destroy();
            assertFalse(screen.getSimpleName(), listening((CommonEventListener) controller.get()));
        }

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmartFragment_ scenes = new SmartFragment_();
        show(host, scenes);
        // Scenes listen while shown; this is the baseline for the check after the camera fragment
        // replaces it.
        assertTrue(listening(scenes));
        Bundle args = new Bundle();
        args.putSerializable("device", holder.getCameraList().get(0));
        args.putBoolean("isFirstPage", true);
        final CameraFragmentV2 camera = CameraFragmentV2.newInstance(args, Executors.newSingleThreadExecutor(), false);
        show(host, camera);
        // Once the camera fragment is shown in the same host, the scene fragment must have stopped
        // listening.
        assertFalse(listening(scenes));
        // The camera background goes INVISIBLE when a picture arrives, which happens
        // asynchronously, hence waitFor.
        waitFor("the picture", () -> camera.getView().findViewById(R.id.cameraBackGround).getVisibility() == View.INVISIBLE);
        show(host, new Fragment());
        // assertNotSame compares identity: after the empty Fragment is shown, the stream's
        // callback must be some other object or none.
        assertNotSame(camera, IPCameraGetStream.getInstance().getVideoStreamCallBack());
    }
}
