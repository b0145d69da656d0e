/*
 * Screen in the camera-adding flow. The back and cancel title actions both close it, and one
 * button opens the camera search screen. The other button collects a Wi-Fi name and password in a
 * dialog and sends them to the current gateway as an initCameraNet command. The activity registers
 * with CommonEventManager once its views are bound and unregisters in onDestroy; its event and
 * reply callbacks do nothing with what they receive.
 */
package sa.calmebex.com.device.activity;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.bean.WiFiInfo;
import sa.calmebex.com.device.widget.WiFiDialog;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;

@EActivity(R.layout.activity_camera_next)
public class AddCameraActivity extends AppCompatActivity implements CommonEventListener, DataCallBack {


    @ViewById
    ImageView ivMsg;

    private WiFiDialog dialog;
    @ViewById
    TextView tvHomeName, tvLeftCancel, tvTitleRight;

    /**
     * Runs after AndroidAnnotations has bound the ViewById fields, so the title views are non-null
     * here.
     */
    @AfterViews
    void init() {
        initTitle();
        CommonEventManager.getInstance().addTaskCallback(this);
    }

    private void initTitle() {
        ivMsg.setVisibility(View.GONE);
        tvHomeName.setText(R.string.string_add_process);
        tvLeftCancel.setText("上一步");
        tvTitleRight.setText("取消");
    }

    @Click
    void tvLeftCancel() {
        finish();
    }

    @Click
    void tvTitleRight() {
        finish();
    }


    @Click
    void btClickSearch() {
        // The dialog is built on the first tap and then reused, so later taps show the same
        // instance with the same listener.
        if (dialog == null) {
            dialog = new WiFiDialog.Builder(this).setListener(new WiFiDialog.ListenerCallBack() {
                @Override
                public void call(String wifiName, String pw) {
                    sendCommand(wifiName, pw);
                }
            }).createDialog();
        }
        dialog.show();
    }

    @Click
    void btASearch() {
        SearchCameraActivity_.intent(this).start();
    }


    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {

    }

    @Override
    public void json(Object data, String type) {

    }

    /**
     * Each send gets a fresh UUID. This activity is registered under that key with CommandReceiver
     * before the command goes out, so a reply tagged with it can be routed to json. The Wi-Fi name
     * travels in the wifiMacLast field.
     */
    void sendCommand(String wifi, String pw) {
        String mUUID = UUID.randomUUID().toString();
        WiFiInfo wiFiInfo = new WiFiInfo();
        wiFiInfo.wifiMacLast = wifi;
        wiFiInfo.wifiPassWord = pw;

        CommandReceiver.getInstance().addKey(mUUID, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                PhoneMacUtil.getNonOtherMac(this), "initCameraNet", mUUID, wiFiInfo));
    }

    @Override
    protected void onDestroy() {
        CommonEventManager.getInstance().removeTaskCallback(this);
        super.onDestroy();
    }
}
