/*
 * Guides the pairing of one kind of device, chosen by the category extra: it shows that kind's
 * icon and instructions, and the search button starts the pairing path for that kind. Sockets
 * fetch a product from the IoT API and hand it to the Wi-Fi setup screen, and cameras go straight
 * to camera Wi-Fi setup. The other listed kinds send an addDevice command to the current gateway
 * over Netty while a non-cancelable dialog waits. A delayed task tagged AddDeviceProcess reports
 * failure after 30 seconds unless it is cancelled, and a 501 failure reply ends the wait early. A
 * DeviceRefreshEvent with a matching device type opens the next setup screen, and clearing the
 * dialog field turns later timeouts and events into no-ops.
 */
package sa.calmebex.com.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.add.LinkType;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.IotAPI;
import sa.calmebex.com.aliiot.activity.SetWiFiSocketActivity_;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceRefreshEvent;
import sa.calmebex.com.device.bean.DeviceInfo;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_add_process)
public class AddDeviceProcessActivity extends BaseActivity implements CommonEventListener {
    @ViewById
    ImageView ivDeviceType;
    @ViewById
    TextView tvAddDeviceDes;
    /**
     * Decides which icon, text and pairing path are used; addSuccess may later overwrite it with a
     * panel type reported by the gateway.
     */
    @Extra("category")
    int category;
    /**
     * Created in startView and set to null once a result is handled or back is pressed; the
     * timeout and addSuccess both check it for null.
     */
    private Dialog dialog ;

    private List<DeviceInfo> deviceInfos = new ArrayList<>();

    @AfterViews
    void startView() {
        switchData();
        dialog = DialogUtils.getDialog(this);
        dialog.setCancelable(false);
        CommonEventManager.getInstance().addTaskCallback(this);
    }

    /**
     * 添加记录时内容
     */
    private void switchData() {
        deviceInfos.clear();
        // Category 4 reuses the three-panel icon; a category with no case, such as 8, leaves the
        // layout's own image and text.
        switch (category) {
            case 0:
                Glide.with(this).load(R.drawable.socket_icon).into(ivDeviceType);
                tvAddDeviceDes.setText(R.string.string_socket_des);
                break;
            case 1:
                Glide.with(this).load(R.drawable.one_panel_icon).into(ivDeviceType);
                tvAddDeviceDes.setText(R.string.string_panel_add_des);
                break;
            case 2:
                Glide.with(this).load(R.drawable.two_panel_icon).into(ivDeviceType);
                tvAddDeviceDes.setText(R.string.string_panel_add_des);
                break;
            case 3:
                Glide.with(this).load(R.drawable.three_panel_icon).into(ivDeviceType);
                tvAddDeviceDes.setText(R.string.string_panel_add_des);
                break;
            case 4:
                Glide.with(this).load(R.drawable.three_panel_icon).into(ivDeviceType);
                tvAddDeviceDes.setText(R.string.string_curtain_des);
                break;
            case 5:
                Glide.with(this).load(R.drawable.smart_door_icon).into(ivDeviceType);
                tvAddDeviceDes.setText(R.string.string_door_des);
                break;
            case 6:
                Glide.with(this).load(R.drawable.ir_device_icon).into(ivDeviceType);
                tvAddDeviceDes.setText(R.string.string_infrared_des);
                break;
            case 7:
                Glide.with(this).load(R.drawable.icon_camera).into(ivDeviceType);
                tvAddDeviceDes.setText(R.string.string_camera_des);
                break;
            case 9:
                Glide.with(this).load(R.drawable.power_curtain_icon).into(ivDeviceType);
                tvAddDeviceDes.setText(R.string.string_power_curtain_des);
                break;
        }
    }

    void cloneAddList(int drawable, String title) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.resDrawableId = drawable;
        deviceInfo.resStringId = title;
        deviceInfos.add(deviceInfo);
    }

    @Click(R.id.btn_search_device)
    void sendCommand() {
        // Arms the 30-second failure timeout first; the branches that leave this screen at once
        // cancel it again by its id.
        delayCancel();
        switch (category) {
            case 0:
                // Cancels the timeout just armed, since socket pairing continues in another
                // activity.
                UiThreadExecutor.cancelAll("AddDeviceProcess");
                prepareAddSocket();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
                // The dialog stays up until the timeout, a 501 failure reply or a matching refresh
                // event dismisses it.
                dialog.show();
                buildPanelCommand();
                break;
            case 7:
                UiThreadExecutor.cancelAll("AddDeviceProcess");
                SetWiFiCameraActivity_.intent(this).start();
                break;
        }
    }

    private void prepareAddSocket() {
        // Requests the product list for this app key and pairs against its first entry only, so
        // the list must hold at least one product.
        new IotAPI(this).getListByAppKey(new IotAPI.IoTApiCallback(){
            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {
                com.aliyun.alink.business.devicecenter.api.add.DeviceInfo device = new com.aliyun.alink.business.devicecenter.api.add.DeviceInfo();
                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(response.getData().toString()).getAsJsonArray();
                // toString on a JSON string primitive keeps its quotes, which replace strips, so a
                // value printed as "abc" becomes abc.
                device.productKey = array.get(0).getAsJsonObject().getAsJsonPrimitive("productKey").toString().replace("\"", "");
                device.deviceName = array.get(0).getAsJsonObject().getAsJsonPrimitive("name").toString().replace("\"", "");
                device.linkType = LinkType.ALI_BROADCAST.getName();
                SetWiFiSocketActivity_.intent(AddDeviceProcessActivity.this).device(device).start();
            }

            @Override
            public void onFailure(int code, String message) {
                // Goes through showToast, which is posted to the UI thread, because the callback
                // need not run there.
                showToast("配对失败，请重试");
            }
        });
    }

    /**
     * Each call schedules this body 30 s later under the id AddDeviceProcess, and
     * UiThreadExecutor.cancelAll with that id drops it. The null check keeps it quiet once a
     * handled result or a back press has cleared the dialog.
     */
    @UiThread(id = "AddDeviceProcess", delay = 30000)
    void delayCancel() {
        if (dialog != null) {
            dialog.dismiss();
            ToastUtils.showCenter("配对失败，请重试");
        }
    }

    @UiThread
    void showToast(String message) {
        ToastUtils.showCenter(message);
    }

    private void buildPanelCommand() {
        // The random UUID tags this request so the gateway's reply is routed back to callBack.
        String uuid = UUID.randomUUID().toString();

        // The callback is registered before sending, so a fast reply cannot arrive with no
        // listener.
        CommandReceiver.getInstance().addKey(uuid, callBack);
        // Targets the gateway held as current, passing the phone's MAC, the addDevice command, the
        // request UUID and no payload.
        byte[] build = CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, GateWayAndDeviceHolder.getInstance().getCurrentWay().phoneMac, "addDevice", uuid, null);
        NettyClient.getInstance().send(build);
    }

    /**
     * 网关返回501且结果为失败时，提示手机与网关不在同一WIFI
     */
    DataCallBack callBack = new DataCallBack() {
        @Override
        public void json(Object data, String uuid) {
            ProtocolBean.ResultDataBean resultDataBean = (ProtocolBean.ResultDataBean) data;
            // The code is compared as text, so 501 matches whatever its numeric type. Any other
            // code, or a true result, is ignored here; the added device arrives through a
            // DeviceRefreshEvent instead.
            if (TextUtils.equals(String.valueOf(resultDataBean.getCode()), "501") && !resultDataBean.getResult()) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Stops the pending timeout so a second failure toast is not shown later.
                UiThreadExecutor.cancelAll("AddDeviceProcess");
                showToast("请和网关连接相同WIFI后重试");
            }
        }
    };

    @Override
    public void onBackPressed() {
        if(dialog != null) {
            dialog.dismiss();
            // Nulling the dialog turns the pending timeout and any later addSuccess call into
            // no-ops.
            dialog = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onCommonEventOccurred(CommonEvent eventType) {
        if(eventType instanceof DeviceRefreshEvent) {
            DeviceRefreshEvent temp = (DeviceRefreshEvent) eventType;
            addSuccess(temp.getDevices());
        } else if (eventType instanceof AddDeviceFinishEvent) {
            doFinishEvent();
        }
    }

    @UiThread
    void addSuccess(List<Device> temp) {
        // Only the first device in the list is examined, so a non-null list must also be non-empty
        // and carry a numeric devType_id.
        if(temp == null) {
            return;
        }
        // Remaps a panel category to the type the gateway reported: category 2 with devType_id
        // "11" becomes 11 and then matches below. The new value stays in place for later events.
        if(category == 3 && TextUtils.equals(temp.get(0).devType_id, "12")) {
            category = 12;
        } else if(category == 2 && TextUtils.equals(temp.get(0).devType_id, "11")) {
            category = 11;
        } else if(category == 1 && TextUtils.equals(temp.get(0).devType_id, "10")) {
            category = 10;
        }
        // With category 2 and devType_id "2" this matches directly; "5" fails and only logs,
        // leaving the dialog up for another event or the timeout.
        if(Integer.valueOf(temp.get(0).devType_id) == category) {
            // A null dialog means back was pressed or a result was already handled, so the event
            // is dropped.
            if(dialog != null) {
                dialog.dismiss();
                Intent intent;
                switch (category) {
                    case 1:
                    case 2:
                    case 3:
                    case 10:
                    case 11:
                    case 12:
                        dialog = null;
                        intent = new Intent(this, DeviceSettingActivity_.class);
                        // The cast succeeds only if the list's runtime class is Serializable; the
                        // next screen receives the whole list, with intoType set to add.
                        intent.putExtra("rfList", (Serializable)temp);
                        intent.putExtra("intoType","add");
                        startActivity(intent);
                        break;
                    case 4:
                    case 5:
                    case 9:
                        dialog = null;
                        intent = new Intent(this, UpdateDeviceNameActivity_.class);
                        intent.putExtra("rfList", (Serializable)temp);
                        intent.putExtra("intoType","add");
                        startActivity(intent);
                        break;
                    case 6:
                        dialog = null;
                        intent = new Intent(this, UpdateDeviceNameActivity_.class);
                        intent.putExtra("rfList", (Serializable)temp);
                        intent.putExtra("intoType","add");
                        startActivity(intent);
                        break;
                }
                // Closes this screen for any matching category, including one that has no case
                // above.
                finish();
            }
        } else {
            Log.e("AddDevice", "设备类型不一样");
        }

    }

    /**
     * An AddDeviceFinishEvent closes this screen too, posted to the UI thread.
     */
    @UiThread
    void doFinishEvent() {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in startView, so no events reach a destroyed activity.
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    @Click(R.id.iv_back)
    void ivBack() {
        // Routes through onBackPressed so the dialog cleanup runs before the screen closes.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch (keyCode) {
            // The dialog is dismissed but not nulled, and the key still goes on to the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
