package sa.calmebex.com.device.activity;

import org.androidannotations.annotations.EActivity;

import sa.calmebex.com.R;

/**
 * The camera Wi-Fi step that AddDeviceProcessActivity starts for category 7: the name under which
 * the add-device flow opens AddCameraActivity's screen.
 */
@EActivity(R.layout.activity_camera_next)
public class SetWiFiCameraActivity extends AddCameraActivity {
}
