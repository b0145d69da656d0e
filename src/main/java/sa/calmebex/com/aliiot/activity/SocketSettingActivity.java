/*
 * Shows and manages one socket device, identified by the iotId extra. After the views bind, it
 * loads the device's name, network address and firmware versions off the main thread and shows
 * them through @UiThread methods. A version mismatch sets isUpgrade, the only thing that lets the
 * firmware row offer an upgrade. Confirming sends the request, shows a non-cancelable dialog and
 * schedules a two-minute timeout under the id loadingDialog; a failure reply, a push message with
 * a final status, or the timeout dismisses it. Renaming returns as a SocketUpdateNameEvent,
 * unbinding broadcasts an UnbindSocketEvent and closes the screen, and onDestroy detaches both
 * listeners set in initViews.
 */
package sa.calmebex.com.aliiot.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.UiThreadExecutor;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.IotAPI;
import sa.calmebex.com.base.AppManager;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.SocketUpdateNameEvent;
import sa.calmebex.com.dao.event.UnbindSocketEvent;
import sa.calmebex.com.device.activity.UpdateDeviceNameActivity_;
import sa.calmebex.com.device.widget.CommonDialog;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.utils.MobileChannelUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_socket_setting)
public class SocketSettingActivity extends BaseActivity implements CommonEventListener {

    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvID;
    @ViewById
    TextView tvIp;
    @ViewById
    TextView tvVersion;

    /**
     * Shared by the upgrade flow: clFirmware shows it, and the push callback, the failed request
     * or the timeout dismisses it.
     */
    private Dialog loadingDialog;

    @Extra("iotId")
    String iotId;
    @Extra("name")
    String name;
    private IotAPI iotAPI;
    /**
     * Set to true only when the firmware check finds differing versions, and nothing here clears
     * it again.
     */
    private boolean isUpgrade;

    @AfterViews
    void initViews() {
        // Non-cancelable, so a back press cannot hide it during an upgrade; only the code paths
        // below dismiss it.
        loadingDialog = DialogUtils.getDialog(this, "固件升级中");
        loadingDialog.setCancelable(false);
        iotAPI = new IotAPI(this);
        // Paired with removeTaskCallback in onDestroy; rename results arrive through this
        // registration.
        CommonEventManager.getInstance().addTaskCallback(this);
        tvHomeName.setText("智能插座设置");
        // Runs off the main thread, so initViews returns before any device data arrives.
        getSocketDetail();
        // Sets the single callback on a shared instance, replacing any earlier one; onDestroy sets
        // it back to null.
        MobileChannelUtil.getInstance().setCallBack(new MobileChannelUtil.upgradeFirmwareCallaBack() {
            @Override
            public void upgradeResult(String topic, String message) {
                // Only messages on the OTA forward topic carry upgrade status; every other topic
                // is ignored.
                if (!topic.endsWith("ota/device/forward")) return;
                // The message is expected to be a JSON object with upgradeStatus and iotId as
                // primitive members.
                JsonObject obj = new JsonParser().parse(message.toString()).getAsJsonObject();
                JsonPrimitive upgradeStatus = obj.getAsJsonPrimitive("upgradeStatus");
                String upgrade = upgradeStatus.getAsString();
                JsonPrimitive pIotId = obj.getAsJsonPrimitive("iotId");
                String iid = pIotId.getAsString();
                // Messages for other devices are ignored.
                if (!TextUtils.equals(iotId, iid)) return;

                // status "2" or "3" is treated as a failed upgrade
                if (!TextUtils.isEmpty(upgrade) && (TextUtils.equals("2", upgrade) || TextUtils.equals("3", upgrade))) {
                    loadingDialog.dismiss();
                    showToast("固件升级失败,请重试");
                    // Drops the scheduled cancelDialog task, which would otherwise show a second
                    // failure toast two minutes later.
                    UiThreadExecutor.cancelAll("loadingDialog");
                    return;
                }
                // Only status "4" reports the upgrade done; earlier ones ("0", "1") only report
                // progress, so the dialog and its timeout stay.
                if (!TextUtils.equals("4", upgrade)) return;
                loadingDialog.dismiss();
                UiThreadExecutor.cancelAll("loadingDialog");
                showToast("固件升级成功,设备即将重启");
            }

        });

    }

    @Background
    void getSocketDetail() {
        // Two independent requests go out back to back, and each callback updates only its own
        // views.
        iotAPI.getSocketDetail(iotId, new IotAPI.IoTApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                showToast(code + message);

            }

            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {
                Gson gson = new Gson();
                // The response data is serialized with Gson and parsed again; its fields are
                // expected under a nameValuePairs object.
                JsonObject obj = new JsonParser().parse(gson.toJson(response.getData())).getAsJsonObject();
                JsonObject nameValuePairs = obj.getAsJsonObject("nameValuePairs");
                JsonPrimitive pName = nameValuePairs.getAsJsonPrimitive("name");
                String name = pName.getAsString();
                JsonPrimitive pMac = nameValuePairs.getAsJsonPrimitive("netAddress");
                String mac = pMac.getAsString();
                // The server's device name and its netAddress are passed to updateUI as name and
                // mac.
                updateUI(name, mac);
            }
        });
        iotAPI.getFirmware(iotId, new IotAPI.IoTApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                showToast(code + message);
            }

            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {
                Gson gson = new Gson();
                JsonObject obj = new JsonParser().parse(gson.toJson(response.getData())).getAsJsonObject();
                JsonObject nameValuePairs = obj.getAsJsonObject("nameValuePairs");
                JsonPrimitive pcurrentVersion = nameValuePairs.getAsJsonPrimitive("currentVersion");
                String currentVersion = pcurrentVersion.getAsString();
                JsonPrimitive pversion = nameValuePairs.getAsJsonPrimitive("version");
                String version = pversion.getAsString();
                // Example: currentVersion 1.0.2 with version 1.0.2 shows 1.0.2; with version 1.0.3
                // it sets isUpgrade and shows a fixed text instead of a number.
                if (TextUtils.equals(currentVersion, version)) {
                    updateUIVersion(currentVersion);

                } else {
                    isUpgrade = true;
                    updateUIVersion("当前有新版本");
                }

            }
        });
    }

    @UiThread
    void updateUI(String name, String mac) {
        // this.name is the intent extra, shown as the display name; the parameter name shadows it,
        // holds the server's name and fills tvID.
        tvName.setText(this.name);
        tvID.setText(name);
        tvIp.setText(mac);

    }

    @UiThread
    void updateUIVersion(String version) {
        tvVersion.setText(version);
    }

    @Click
    void clFirmware() {
        // With no newer version detected, the tap does nothing.
        if (isUpgrade) {
            // The dialog is attached to whichever activity AppManager reports as current.
            CommonDialog dialog = new CommonDialog(AppManager.getInstance().currentActivity());
            dialog.setCancelable(false);
            dialog.setMessage("是否升级此固件？").setPositive("确定").setNegtive("取消").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    // The order is request, loading dialog, then timeout. cancelDialog only
                    // schedules and returns, so the dialog stays until a result arrives or 2 ×
                    // 60000 = 120000 ms pass.
                    UpgradeFirmware();
                    loadingDialog.show();
                    cancelDialog();


                }

                @Override
                public void onNegtiveClick() {
                    dialog.dismiss();
                }
            }).show();
        }

    }

    /**
     * The timeout path runs 120000 ms after scheduling unless UiThreadExecutor.cancelAll with this
     * same id removes it first.
     */
    @UiThread(delay = 2 * 60000, id = "loadingDialog")
    void cancelDialog() {
        loadingDialog.dismiss();
        showToast("固件升级失败,请重试");

    }

    private void UpgradeFirmware() {
        iotAPI.UpgradeFirmware(iotId, new IotAPI.IoTApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                // A rejected request ends the wait at once and removes the pending timeout.
                loadingDialog.dismiss();
                 showToast(code + message);
                UiThreadExecutor.cancelAll("loadingDialog");
            }

            // Acceptance changes nothing; completion is reported only by the push callback from
            // initViews or by the timeout.
            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {
            }
        });

    }

    @Click
    void btnUnbind() {
        showUnbindDialog();
    }

    @Click
    void clName() {
        // Passes iotId and isSocket so the rename screen acts on this socket.
        UpdateDeviceNameActivity_.intent(this).isSocket(true).updateName("updateName").iotId(iotId).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both listeners stops the event manager and the shared channel from calling into
        // this destroyed activity.
        CommonEventManager.getInstance().removeTaskCallback(this);
        MobileChannelUtil.getInstance().setCallBack(null);
    }

    private void showUnbindDialog() {
        CommonDialog dialog = new CommonDialog(AppManager.getInstance().currentActivity());
        dialog.setCancelable(false);
        dialog.setMessage("是否解绑此智能插座？").setPositive("确定").setNegtive("取消").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                unbindSocket();

            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();

    }

    @Background
    void unbindSocket() {
        // A failure only shows a toast and the screen stays open; success moves to handleUnbind on
        // the main thread.
        iotAPI.unbindAccountAndDev(iotId, new IotAPI.IoTApiCallback() {

            @Override
            public void onFailure(int code, String message) {
                showToast(code + message);
            }

            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {

                handleUnbind();
            }
        });
    }

    @UiThread
    void handleUnbind() {
        // The event goes out before finish, so other registered listeners hear of the unbind
        // before this screen closes.
        CommonEventManager.getInstance().sendResponse(new UnbindSocketEvent());
        finish();
    }

    @UiThread
    void showToast(String msg) {
        // Being @UiThread, this can be called from API callbacks on any thread.
        ToastUtils.showCenter(msg);

    }

    @Click
    void ivMsg() {
        finish();
    }


    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // Other event types are ignored; a rename event replaces the displayed name with the
        // event's value.
        if (event instanceof SocketUpdateNameEvent) {
            SocketUpdateNameEvent updateNameEvent = (SocketUpdateNameEvent) event;
            tvName.setText(updateNameEvent.getName());

        }
    }
}
