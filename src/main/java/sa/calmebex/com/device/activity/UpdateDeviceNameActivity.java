/*
 * Screen that renames a device, choosing one of three paths from its intent extras when the button
 * is pressed. A custom RF control sends "addRFLearnDevice" over the Netty client. A socket renames
 * itself through the IoT cloud nickname call. Any other device takes the first entry of the
 * "rfList" extra and sends "updateDevice", or "updateCamera" when that entry has a devUID. Netty
 * replies reach json through a random UUID key registered before each send, and json routes them
 * by body type code to handlers that run on the UI thread. Those handlers update the shared device
 * holder, then either post an event or open the completion screen, and finish.
 */
package sa.calmebex.com.device.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.IotAPI;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceCommondEvent;
import sa.calmebex.com.dao.event.SocketUpdateNameEvent;
import sa.calmebex.com.device.bean.RFControlInfo;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * @desc：UpdateDeviceNameActivity-------$:更改设备名称
 */
@EActivity(R.layout.activity_update_devicename)
public class UpdateDeviceNameActivity extends BaseActivity implements DataCallBack {
  @ViewById EditText etDeviceName;
  @ViewById Button btUpdateNext;

  private List<Device> mDevices;
  private Dialog dialog;
  private String intoType;  //若为updateName,则是直接修改子设备名称，若不是，就是但设备添加时的目的
  @Extra("isSocket") boolean isSocket;
  @Extra("iotId") String iotId;
  @Extra("controlInfo") RFControlInfo controlInfo;
  @Extra("isCustomControl") boolean isCustomControl;
  /**
   * The "interType" extra is compared with UPDATE_NAME only on the socket path, while the Netty
   * result handlers compare intoType, which is read from the intent in create.
   */
  @Extra("interType") String updateName;
  private Device device;              //获得设备的信息,根据设备类型来判断操作
  private String UPDATE_NAME = "updateName";
  /**
   * mDevices, device and intoType are filled only when the device is neither a custom control nor
   * a socket, so only the final branch of btUpdateNext and the Netty handlers read them.
   */
  @AfterViews void create() {
    if (!isCustomControl && !isSocket) {
      //只取rfList中的第一个设备
      mDevices = (List<Device>) getIntent().getSerializableExtra("rfList");
      intoType = getIntent().getStringExtra("intoType");
      device = mDevices.get(0);
      // A nonzero controlType overrides devType_id. For example, controlType 51 gives devType_id
      // "51", which sendUpdateCommand and updateUI then test.
      if (device.controlType != 0) device.devType_id = String.valueOf(device.controlType);
      etDeviceName.setText(device.devName);
      // Places the cursor after the prefilled name so typing appends to it.
      etDeviceName.setSelection(device.devName.length());
    }
  }

  @Click void ivMsgBack() {
    finish();
  }

  @AfterTextChange void etDeviceName(Editable editable) {
    // The button is enabled and drawn dark (#333333) only while the field holds text, and is grey
    // (#999999) when it is empty.
    btUpdateNext.setEnabled(!etDeviceName.getText().toString().isEmpty());
    btUpdateNext.setTextColor(
        etDeviceName.getText().toString().isEmpty() ? Color.parseColor("#999999")
            : Color.parseColor("#333333"));
  }

  @Click void btUpdateNext() {
    // The empty check still runs here because the button's enabled state changes only after a text
    // change.
    if (etDeviceName.getText().toString().isEmpty()) {
      ToastUtils.showCenter("设备名字不能为空");
      return;
    }
    if (isCustomControl) {
      // The random key ties the gateway's reply back to this activity, so CommandReceiver delivers
      // it to json.
      String key = UUID.randomUUID().toString();
      controlInfo.devName = etDeviceName.getText().toString();
      CommandReceiver.getInstance().addKey(key, this);
      // The command is addressed with the current gateway's mac and this phone's mac.
      NettyClient.getInstance()
          .send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
              PhoneMacUtil.getNonOtherMac(this), "addRFLearnDevice", key, controlInfo));
    } else if (isSocket) {
      IotAPI iotAPI = new IotAPI(this);
      iotAPI.setDeviceNickName(iotId, etDeviceName.getText().toString(), new IotAPI.IoTApiCallback() {
        @Override public void onFailure(int i, String s) {
        }

        @Override public void onSuccess(IoTRequest ioTRequest, IoTResponse ioTResponse) {
          // The cloud callback is handed to handleUpdateSocketNameResult, which runs on the UI
          // thread before it touches views.
          handleUpdateSocketNameResult();
        }
      });
    } else {
      // An empty devUID selects the generic device update. Any devUID selects the camera update.
      if (TextUtils.isEmpty(mDevices.get(0).devUID)) {
        sendUpdateCommand();
      } else {
        sendCameraCommand();
      }
    }
  }

  /**
   * sa_calmebex_android_socket 更新设备名称结果
   */
  @UiThread void handleUpdateSocketNameResult() {
    // When opened with "interType" equal to "updateName", the new name goes out as a
    // SocketUpdateNameEvent. Otherwise the completion screen opens.
    if (TextUtils.equals(updateName, UPDATE_NAME)) {
      SocketUpdateNameEvent socketUpdateNameEvent =  new SocketUpdateNameEvent();
      socketUpdateNameEvent.setName(etDeviceName.getText().toString());
      CommonEventManager.getInstance()
          .sendResponse(socketUpdateNameEvent);
    } else {
      CompleteActivity_.intent(this).strDes(etDeviceName.getText().toString()).start();
    }
    finish();
  }

  void sendUpdateCommand() {
    // The dialog is created lazily and reused until updateUI clears it after a reply.
    if (dialog == null) dialog = DialogUtils.getDialog(this, "请稍等");
    dialog.show();

    //将rfId,controlType，devId,defineId放入到keyData
    Device device = new Device();
    // The outgoing type is 1 for devType_id "50", "51", "54" or "79" and 0 for all others. For
    // example, "79" gives 1 and "7" gives 0.
    if (TextUtils.equals(this.device.devType_id, "50")
        || TextUtils.equals(this.device.devType_id, "51")
        || TextUtils.equals(this.device.devType_id, "54")
        || TextUtils.equals(this.device.devType_id, "79")) {
      device.type = 1;
    } else {
      device.type = 0;
    }
    Device.UpdateDevice(device, mDevices.get(0));

    // devName is assigned after the copy, so the typed name is the one sent.
    device.devName = etDeviceName.getText().toString();
    String key = UUID.randomUUID().toString();
    CommandReceiver.getInstance().addKey(key, this); //回调
    NettyClient.getInstance()
        .send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
            PhoneMacUtil.getNonOtherMac(this), "updateDevice", key, device));
  }
  private void sendCameraCommand() {
    if (dialog == null) dialog = DialogUtils.getDialog(this, "请稍等");
    dialog.show();
    String key = UUID.randomUUID().toString();
    CommandReceiver.getInstance().addKey(key, this); //回调
    // Only the new name and the camera's devUID go into the camera command.
    Device device = new Device();
    device.devName = etDeviceName.getText().toString();
    device.devUID = mDevices.get(0).devUID;
    NettyClient.getInstance()
        .send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
            PhoneMacUtil.getNonOtherMac(this), "updateCamera", key, device));
  }


  /**
   * The body is cast to ResultDataBean for every code. Codes 303, 313 and 317 go to their
   * handlers, and any other code is ignored.
   */
  @Override public void json(Object bodyBean, String bodyTypeCode) {
    ProtocolBean.ResultDataBean resultDataBean = (ProtocolBean.ResultDataBean) bodyBean;
    switch (bodyTypeCode) {
      case "303":
        updateUI(resultDataBean);
        break;
      case "313":
        handleCameraAddResult(resultDataBean);
        break;
      case "317":
        handleAddLearnResult(resultDataBean);
        break;
    }
  }

  @UiThread void updateUI(ProtocolBean.ResultDataBean resultDataBean) {
    // The dialog is cleared so the next send builds a fresh one.
    dialog.dismiss();
    dialog = null;
    if (resultDataBean.getResult()) {
      // The local copy is renamed and saved only when the gateway reports success. On failure only
      // its message is shown.
      mDevices.get(0).devName = etDeviceName.getText().toString();
      updateDB();
      if (TextUtils.equals(intoType, UPDATE_NAME)) {
        CommonEventManager.getInstance().sendResponse(new DeviceCommondEvent());
        ToastUtils.showCenter(resultDataBean.getMessage());
      } else {
        CompleteActivity_.intent(this).strDes(etDeviceName.getText().toString()).start();
        // Only types "50", "51" and "54" join the shared IR list. Type "79" is sent with type 1
        // but is not added.
        if (TextUtils.equals(device.devType_id, "50")
            || TextUtils.equals(device.devType_id, "51")
            || TextUtils.equals(device.devType_id, "54")) {
          GateWayAndDeviceHolder.getInstance().getIrDeviceList().add(mDevices.get(0));
        }
      }
      finish();
    } else {
      ToastUtils.showCenter(resultDataBean.getMessage());
    }
  }


  @UiThread void handleCameraAddResult(ProtocolBean.ResultDataBean bodyBean) {
    ToastUtils.showCenter(bodyBean.getMessage());
    if (dialog != null) dialog.dismiss();
    if (bodyBean.getResult()) {
      mDevices.get(0).devName = etDeviceName.getText().toString();
      // keyData is turned back into JSON so that its "passWord" field can be read as a string.
      JsonObject deviceBeanObject = new JsonParser().parse(new Gson().toJson(bodyBean.getKeyData())).getAsJsonObject();
      mDevices.get(0).devPassWord = deviceBeanObject.get("passWord").getAsString();
      // After a successful camera reply the entry is marked as type "7" before it is stored.
      mDevices.get(0).devType_id = "7";
      if (TextUtils.equals(intoType, UPDATE_NAME)) {
        CommonEventManager.getInstance().sendResponse(new DeviceCommondEvent());
        ToastUtils.showCenter(bodyBean.getMessage());
      } else {
        CompleteActivity_.intent(this).strDes(etDeviceName.getText().toString()).start();
        GateWayAndDeviceHolder.getInstance().getCameraList().add(mDevices.get(0));
      }
      // The database is updated after the camera list has grown, using the renamed,
      // password-bearing entry.
      updateDB();
      finish();
    }
  }

  @UiThread void handleAddLearnResult(ProtocolBean.ResultDataBean bodyBean) {
    if (dialog != null) dialog.dismiss();
    if (bodyBean.getResult()) {
      if (TextUtils.equals(intoType, UPDATE_NAME)) {
        CommonEventManager.getInstance().sendResponse(new DeviceCommondEvent());
        ToastUtils.showCenter(bodyBean.getMessage());
      } else {
        CompleteActivity_.intent(this).strDes(etDeviceName.getText().toString()).start();
      }
      insertIrList(bodyBean);
      finish();
    } else {
      // A failed learn reply always shows the same receiver-timeout text rather than the server
      // message.
      ToastUtils.showCenter("红外接收器响应超时!");
    }
  }

  /**
   * Builds a new Device from the reply's keyData fields rfId, controlType, defineId, devName and
   * devId, and appends it to the shared IR list. If any of these keys is absent, get returns null
   * and the following getAs call throws.
   */
  private void insertIrList(ProtocolBean.ResultDataBean bodyBean) {
    String keyData = new Gson().toJson(bodyBean.getKeyData());
    JsonObject deviceBeanObject = new JsonParser().parse(keyData).getAsJsonObject();
    Device device = new Device();
    device.rfId = (deviceBeanObject.get("rfId").getAsString());
    device.controlType = (deviceBeanObject.get("controlType").getAsInt());
    device.defineId = (deviceBeanObject.get("defineId").getAsString());
    device.devName = (deviceBeanObject.get("devName").getAsString());
    device.devId = (deviceBeanObject.get("devId").getAsString());
    GateWayAndDeviceHolder.getInstance().getIrDeviceList().add(device);
  }

    /**
     * Hands the whole mDevices list to the holder, not just the renamed entry.
     */
    private void updateDB() {
      GateWayAndDeviceHolder.getInstance().update(mDevices);
    }


}
