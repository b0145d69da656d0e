/*
 * Sets up Wi-Fi on a socket chosen on the search screen and binds the socket to the account. The
 * user enters the password for the pre-filled SSID; btSendWiFi then hands the device to
 * AddDeviceBiz, which provisions it with those credentials. After that, LocalDeviceMgr fetches a
 * device token, IotAPI.bindDevice binds it, and the rename screen opens. A progress dialog stays
 * up from the start of provisioning until binding succeeds or any step fails, and the screen
 * closes on an AddDeviceFinishEvent.
 */
package sa.calmebex.com.aliiot.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.tmp.data.SubDevInfo;
import com.aliyun.alink.linksdk.tmp.service.DevService;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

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
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.activity.UpdateDeviceNameActivity_;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.net.state.NetworkStateManager;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_wifi_camera)
public class SetWiFiSocketActivity extends BaseActivity implements CommonEventListener {

    /**
     * Supplied through the caller's intent builder; startAddDevice modifies it and hands it to
     * AddDeviceBiz.
     */
    @Extra("device")
    DeviceInfo device;
    @ViewById
    TextView tvHomeName;
    @ViewById
    EditText etWiFiName;
    @ViewById
    EditText etPw;
    @ViewById
    Button btSendWiFi;


    private Dialog dialog;

    @AfterViews
    void init() {

        CommonEventManager.getInstance().addTaskCallback(this);

        tvHomeName.setText("配置插座WiFi");

        // Built once here and reused. startAddDevice shows it; each failure branch, a successful
        // bind and onDestroy dismiss it.
        dialog = DialogUtils.getDialog(SetWiFiSocketActivity.this, "设备配对中");

        String wifiName = NetworkStateManager.getInstance().getWifiSSID();
        // A quoted SSID such as "\"Home\"" becomes Home. A null or empty SSID is set unchanged,
        // and btSendWiFi will then refuse to start.
        if (!TextUtils.isEmpty(wifiName)) {
            wifiName = wifiName.replace("\"", "");
        }
        etWiFiName.setText(wifiName);
        etPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @AfterTextChange(R.id.etPw)
    void afterTextChanged(Editable editable) {
        // The button is enabled and drawn in color_333 only while the password is non-empty. For
        // example, typing "a" enables it, and clearing the field disables it again in color_999.
        btSendWiFi.setEnabled(!etPw.getText().toString().isEmpty());
        btSendWiFi.setTextColor(getResources().getColor(etPw.getText().toString().isEmpty()
                ? R.color.color_999 : R.color.color_333));
    }

    @Click
    void ivMsgBack() {
        finish();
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
    void btSendWiFi() {
        String wifiName = etWiFiName.getText().toString();
        String wifiPwd = etPw.getText().toString();
        // Checked before the dialog or provisioning starts. An empty SSID is reported as having no
        // network connection.
        if (TextUtils.isEmpty(wifiName)) {
            ToastUtils.showCenter("无网络连接状态");
            return;
        }
        if (TextUtils.isEmpty(wifiPwd)) {
            ToastUtils.showCenter("请输入密码");
            return;
        }
        startAddDevice(wifiName, wifiPwd);

    }

    private void startAddDevice(String wifiName, String wifiPwd) {
        dialog.show();
        // deviceName is cleared before AddDeviceBiz receives the device. The name later used for
        // the token and binding comes from the model returned in onProvisionedResult.
        device.deviceName = "";
        AddDeviceBiz.getInstance().setDevice(device);
        AddDeviceBiz.getInstance().startAddDevice(SetWiFiSocketActivity.this, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean preCheckResult, DCErrorCode dcErrorCode) {
                Log.e("---智能插座---", "配网成功!!!!!!!!!!!!");
            }

            @Override
            public void onProvisionPrepare(int currentStep) {
                // Only step 1 triggers toggleProvision, which receives the SSID and password
                // captured by btSendWiFi plus 60 as its last argument.
                if (currentStep == 1) {
                    AddDeviceBiz.getInstance().toggleProvision(wifiName, wifiPwd, 60);
                }
            }

            @Override
            public void onProvisioning() {
                Log.e("---智能插座---", "配网成功!!!!!!!!!!!!");
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                Log.e("---智能插座---", "配网成功!!!!!!!!!!!!");
            }

            @Override
            public void onProvisionedResult(boolean isSuccess, DeviceInfo model, DCErrorCode dcErrorCode) {
                Log.e("---智能插座---", "配网成功!!!!!!!!!!!!");
                // Success requires both isSuccess and a null error code. The add flow is stopped
                // before the token is requested.
                if (isSuccess && dcErrorCode == null) {
                    AddDeviceBiz.getInstance().stopAddDevice();
                    getToken(model);
                } else {
                    dialog.dismiss();
                    // With no error code, the prefix is empty, so the toast reads "：配对失败，请重试".
                    showToast((dcErrorCode != null ? dcErrorCode.code : "") + "：配对失败，请重试");
                }

            }
        });


    }

    /**
     * Annotated to run on the UI thread, so the SDK and network callbacks can call it from
     * whatever thread they use.
     */
    @UiThread
    void showToast(String toast) {
        ToastUtils.showCenter(toast);
    }

    private void getToken(DeviceInfo deviceInfo) {
        // On success the token is stored on the same DeviceInfo that bindToken reads next; on
        // failure the flow ends with the dialog dismissed and the SDK message shown in a toast.
        LocalDeviceMgr.getInstance().getDeviceToken(SetWiFiSocketActivity.this,
                deviceInfo.productKey, deviceInfo.deviceName, 60000,
                5 * 1000, new IOnDeviceTokenGetListener() {
                    @Override
                    public void onSuccess(String token) {
                        deviceInfo.token = token;
                        bindToken(deviceInfo);
                    }

                    @Override
                    public void onFail(String msg) {
                        dialog.dismiss();
                        showToast(msg + "：配对失败，请重试");
                    }
                });
    }

    /**
     * Binds the same way as the search screen but also dismisses the dialog in both outcomes. On
     * success, the iotId from the response data is reported to DevService as a bound sub-device
     * and passed to the rename screen with isSocket true.
     */
    private void bindToken(DeviceInfo deviceInfo) {
        new IotAPI(SetWiFiSocketActivity.this).bindDevice(deviceInfo.productKey, deviceInfo.deviceName,
                deviceInfo.token, new IotAPI.IoTApiCallback() {
                    @Override
                    public void onFailure(int i, String s) {
                        dialog.dismiss();
                        showToast(i + "：配对失败，请重试");
                    }

                    @Override
                    public void onSuccess(IoTRequest iotRequest, IoTResponse iotResponse) {
                        dialog.dismiss();
                        showToast("配对成功");
                        String iotId = iotResponse.getData().toString();
                        SubDevInfo subDevInfo = new SubDevInfo();
                        subDevInfo.deviceName = deviceInfo.deviceName;
                        subDevInfo.iotId = iotId;
                        subDevInfo.productKey = deviceInfo.productKey;
                        DevService.notifySubDeviceBinded(subDevInfo);

                        UpdateDeviceNameActivity_.intent(SetWiFiSocketActivity.this)
                                .isSocket(true).iotId(iotId).start();
                    }
                });
    }

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {
        if (commonEvent instanceof AddDeviceFinishEvent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the window goes away prevents a leaked window.
        // Stopping AddDeviceBiz ends any provisioning still running if the user leaves mid-flow.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AddDeviceBiz.getInstance().stopAddDevice();
        super.onDestroy();

        // Unregistering stops later AddDeviceFinishEvents from calling finish on a destroyed
        // activity.
        CommonEventManager.getInstance().removeTaskCallback(this);
    }
}
