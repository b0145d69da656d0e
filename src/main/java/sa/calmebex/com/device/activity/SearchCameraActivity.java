/*
 * Asks the current gateway to search for cameras, lists each camera it reports, and lets the user
 * add the one selected. The search goes out as a "searchCamera" command. Found cameras arrive as
 * CameraEvent objects through CommonEventManager, are decoded into Device objects, and are
 * appended unless already listed. Saving sends "addCamera" with the adapter's selection. A
 * successful "310" reply opens UpdateDeviceNameActivity_ with that camera and closes this screen.
 */
package sa.calmebex.com.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CameraEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.adapter.CameraDeviceAdapter;
import sa.calmebex.com.device.bean.CameraBean;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.main.widget.FadingTextView;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_camera_search)
public class SearchCameraActivity extends BaseActivity implements CameraDeviceAdapter.DeviceCallBack, CommonEventListener, DataCallBack {

    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    TextView tvLeftCancel;
    @ViewById
    ImageView ivMsg;
    @ViewById
    FadingTextView ftView;
    @ViewById
    Button btASave;
    @ViewById
    RecyclerView rlvCameraDevice;

    private CameraDeviceAdapter adapter;
    Dialog loadingDialog;
    /**
     * Devices handed to the rename screen; on success only the selected camera is appended.
     */
    private List<Device> mDevices=new ArrayList<>();
    /**
     * Cameras found so far; set to an empty list in init and grown by upCameras, which uses
     * contains (and so Device.equals) to skip repeats.
     */
    private List<Device> devices;
    private Gson gson;

    @AfterViews
    void init() {
        loadingDialog = DialogUtils.getDialog(this, "请稍等");
        initTitle();
        initRLV();
        // The listener is registered before searchCommand is called, so camera events from this
        // search have somewhere to go.
        CommonEventManager.getInstance().addTaskCallback(this);
        searchCommand();
        devices = new ArrayList<>();
        // Three frames of the searching label with one, two and three dots, cycled by the
        // FadingTextView.
        String[] texts = new String[]{"正在搜索摄像头.", "正在搜索摄像头..", "正在搜索摄像头..."};
        ftView.restart();
        ftView.setTexts(texts);
        ftView.setTimeout(500, 1);
        gson = new Gson();
    }

    private void initRLV() {
        adapter = new CameraDeviceAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvCameraDevice.setLayoutManager(manager);
        rlvCameraDevice.setAdapter(adapter);
    }

    private void initTitle() {
        tvHomeName.setText("添加摄像头");
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Click
    void tvTitleRight() {
        finish();
    }

    @Click
    void btASave() {
        // Saving needs a selection; without one, only a toast is shown and nothing is sent.
        if (adapter.getSelecteDevice() == null) {
            ToastUtils.showCenter("请选择摄像头");
            return;
        }
        loadingDialog.show();
        addCommand();
    }

    @Override
    public void interBack(Device devices) {
        // Any selection callback from the adapter enables the save button and darkens its text.
        btASave.setEnabled(true);
        btASave.setTextColor(Color.parseColor("#333333"));
    }

    @UiThread
    void searchCommand() {
        // Each command registers its own UUID with CommandReceiver so that its reply reaches
        // json().
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "searchCamera", uuid, null));
    }

    @UiThread
    void addCommand() {
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "addCamera", uuid, adapter.getSelecteDevice()));
    }

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {
        if (commonEvent instanceof CameraEvent) {
            upCameras(((CameraEvent) commonEvent).getCodeStr());
        }
    }

    @UiThread
    void upCameras(Object o) {
        // Round-trips the event payload through Gson to turn it into a CameraBean, then redraws
        // only when the camera is not already listed.
        String s = gson.toJson(o);
        CameraBean cameraBean = gson.fromJson(s, CameraBean.class);
        Device device = cameraBean.cameraDev;
        if (!devices.contains(device)) {
            devices.add(device);
            upDateUI();
        }
    }

    @Override
    public void json(Object o, String tag) {
        // "310" is the add-camera reply; "309" and any other tag need no action here.
        switch (tag) {
            case "309":
                break;
            case "310":
                addCameraResult((ProtocolBean.ResultDataBean) o);
                break;
            default:
                break;
        }

    }

    @UiThread
    void addCameraResult(ProtocolBean.ResultDataBean resultDataBean) {
        ToastUtils.showCenter(resultDataBean.getMessage());
        // The dialog is dismissed on both outcomes, but only success passes the camera on and
        // closes the screen.
        if (loadingDialog != null) loadingDialog.dismiss();
        if (resultDataBean.getResult()) {
            mDevices.add(adapter.getSelecteDevice());
            Intent intent=new Intent(SearchCameraActivity.this,UpdateDeviceNameActivity_.class);
            // The rename screen gets a list holding just the added camera, under the "rfList" key.
            intent.putExtra("rfList",(Serializable) mDevices);
            startActivity(intent);
            finish();
        }
    }

    private void getCameraList(Object object) {
        // Reads the "cameraList" array from the reply's keyData and replaces devices with it. The
        // save button is enabled and colored color_333 only if at least one camera came back; an
        // empty array disables it and colors it color_999.
        ProtocolBean.ResultDataBean resultDataBean = (ProtocolBean.ResultDataBean) object;
        Object keyData = resultDataBean.getKeyData();
        Gson gson = new Gson();
        String json = gson.toJson(keyData);
        JsonParser parser = new JsonParser();
        JsonObject object1 = parser.parse(json).getAsJsonObject();
        JsonArray asJsonArray = object1.getAsJsonArray("cameraList");
        String ab = asJsonArray.toString();
        devices = gson.fromJson(ab, new TypeToken<List<Device>>() {
        }.getType());
        if (devices.size() > 0) {
            upDateUI();
        }
        btASave.setEnabled(devices.size() > 0 ? true : false);
        btASave.setTextColor(getResources().getColor(devices.size() > 0 ? R.color.color_333 : R.color.color_999));
    }

    @UiThread
    void upDateUI() {
        // Pushes the whole list to the adapter each time, not only the new camera.
        adapter.update(devices);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops camera events from reaching this activity after it is destroyed.
        CommonEventManager.getInstance().removeTaskCallback(this);
        finish();
    }
}
