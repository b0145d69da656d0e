/*
 * Waiting screen for a camera: it sets a fixed title and listens to the shared CommonEventManager
 * while alive. The success button opens SearchCameraActivity_ and closes this screen; the failure
 * and back controls only close it.
 */
package sa.calmebex.com.device.activity;

import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;

@EActivity(R.layout.activity_camera_wait)
public class CameraWaitActivity extends BaseActivity implements CommonEventListener {

    @ViewById TextView tvHomeName;

    @AfterViews void init(){
        tvHomeName.setText("等待摄像头");
        CommonEventManager.getInstance().addTaskCallback(this);
    }

    @Click void btConnectSuccess(){
        SearchCameraActivity_.intent(this).start();
        // Finishing right after the start removes this screen from the back stack, so Back from
        // the search screen does not return here.
        finish();
    }

    @Click void tvConnectFailed(){
        finish();
    }

    @Click void ivMsg(){
        finish();
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {

    }

    @Override
    protected void onDestroy() {
        // Removing the listener before super.onDestroy pairs with the add in init, so the manager
        // stops holding this activity once it is gone.
        CommonEventManager.getInstance().removeTaskCallback(this);
        super.onDestroy();
    }
}
