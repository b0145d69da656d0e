/*
 * Activity for a single custom TV remote button. It lets the user fire the button's stored
 * infrared code, relearn a new code through the gateway, and pass the result back. initView
 * registers the current UUID with CommandReceiver so that gateway replies reach json. json sends
 * order key "413" to handleResult, which enters the waiting-for-signal state, and "420" to
 * showMsg, which takes codeStr from the learned key data and enables Save. Relearn creates a new
 * UUID, re-registers it and sends "infraredStartLearn". Save posts a TVControlButtonEvent carrying
 * buttonInfo and finishes. buttonInfo.codeStr is cleared at each attempt and set again only when
 * learning succeeds.
 */
package sa.calmebex.com.device.infrared.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.TVControlButtonEvent;
import sa.calmebex.com.device.bean.InfraredDevice;
import sa.calmebex.com.device.bean.RFControlButtonInfo;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_costum_tv_button_detail)
public class CustomTVButtonDetailActivity extends BaseActivity implements DataCallBack {
    @ViewById
    Button btnSave;
    /**
     * Must be non-null, because initButton and the click handlers dereference it directly.
     */
    @Extra("buttonInfo")
    RFControlButtonInfo buttonInfo;
    /**
     * Key under which replies are routed to this activity; btnReLearnClick replaces it with a new
     * random value.
     */
    @Extra("uuid")
    String UUID;
    @Extra("device")
    Device device;

    @ViewById
    TextView tvStudy;
    @ViewById
    Button btnReLearn;
    @ViewById
    Button btnCancel;
    @ViewById
    ImageView ivButton;
    @ViewById
    TextView tvButton;
    @ViewById
    TextView tvButtonName;
    @ViewById
    TextView tvHomeName;
    /**
     * Loading dialog shown during relearn and dismissed when a reply arrives or the activity is
     * destroyed.
     */
    private Dialog dialog;
    @ViewById
    ImageView ivPowerBg;
    @ViewById
    TextView tvTipMsg;

    @AfterViews
    void initView() {
        // Registers under the current UUID before any command is sent, so replies to ivButtonClick
        // reach json.
        CommandReceiver.getInstance().addKey(UUID, this);
        tvHomeName.setText(R.string.string_add_custom_tv_study);
        dialog = DialogUtils.getDialog(this, "");
        initButton();
    }

    private void initButton() {
        tvButtonName.setText(buttonInfo.note);
        // 0 means no image, so the note is shown as text; -1 shows the text "OK"; any other value
        // is used as a drawable resource id.
        if (buttonInfo.imageResourcesId != 0) {
            if (buttonInfo.imageResourcesId == -1) {
                ivButton.setVisibility(View.GONE);
                tvButton.setVisibility(View.VISIBLE);
                tvButton.setText("OK");
            } else {
                ivButton.setImageResource(buttonInfo.imageResourcesId);
                ivButton.setVisibility(View.VISIBLE);
            }
        } else {
            ivButton.setVisibility(View.GONE);
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(buttonInfo.note);
        }
    }

    @Click(R.id.ivButtonBg)
    void ivButtonClick() {
        // Sends only when a code is present. codeStr is null during learning and after a failure,
        // so a tap then does nothing.
        if (!TextUtils.isEmpty(buttonInfo.codeStr)) {
            sendCommand(buttonInfo.codeStr);
        }
    }

    @Click(R.id.ivMsg)
    void back() {
        finish();
    }

    @Override
    public void json(Object data, String orderKey) {
        Log.e("json------", "-------" + data);
        // Assumes every payload is a ResultDataBean; any other type throws ClassCastException
        // here.
        ProtocolBean.ResultDataBean resultData = (ProtocolBean.ResultDataBean) data;
        switch (orderKey) {
            case "413":
                handleResult(resultData);
                break;
            case "420":
                showMsg(resultData);
                break;
            default:
                break;
        }
    }

    /**
     * Marked for the main thread because json may be invoked off it, and this method touches
     * views.
     */
    @UiThread
    void handleResult(ProtocolBean.ResultDataBean resultDataBean) {
        // 指令执行成功
        if (resultDataBean.getResult()) {
            // Success here means learning started: the screen waits for the remote's signal, and
            // Save stays disabled until showMsg receives a code.
            if(dialog!=null){
                dialog.dismiss();
            }
            btnCancel.setVisibility(View.VISIBLE);
            btnReLearn.setVisibility(View.GONE);
            tvStudy.setVisibility(View.VISIBLE);
            ivButton.setAlpha(0.5f);
            buttonInfo.codeStr = null;
            btnSave.setEnabled(false);
            btnSave.setAlpha(0.5f);
            tvTipMsg.setText("正在接受遥控器信号…");
            // 添加新的监听回调
            CommandReceiver.getInstance().addKey(UUID, this);
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Failure branch: offers Relearn and leaves Save disabled with no code.
            ToastUtils.showCenter("红外接收器响应超时!");
            btnCancel.setVisibility(View.GONE);
            btnReLearn.setVisibility(View.VISIBLE);
            tvStudy.setVisibility(View.GONE);
            buttonInfo.codeStr = null;
            ivButton.setAlpha(0.5f);
            btnSave.setEnabled(false);
            btnSave.setAlpha(0.5f);
            tvTipMsg.setText(R.string.string_custom_tv_study_fail);
        }
    }

    @Click(R.id.btnCancel)
    void btnCancelClick() {
        finish();
    }

    @Click(R.id.btnSave)
    void btnSaveClick() {
        // Sends buttonInfo, including any learned codeStr, to event listeners before closing.
        CommonEventManager.getInstance().sendResponse(new TVControlButtonEvent(buttonInfo));
        finish();
    }


    @Click(R.id.btnReLearn)
    void btnReLearnClick() {
        // 显示 dialog
        dialog.show();
        // 设置按钮指令为空
        buttonInfo.codeStr = null;
        // 重置唯一标识
        UUID = java.util.UUID.randomUUID().toString();
        // 请求指令
        CommandReceiver.getInstance().addKey(UUID, this);
        // Sent after addKey so the listener for the new UUID exists before the gateway can answer.
        // The target is the current gateway's mac.
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().
                getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this),
                "infraredStartLearn", UUID, device));
    }

    @UiThread
    void showMsg(ProtocolBean.ResultDataBean resultDataBean) {
        // 还原界面
        btnCancel.setVisibility(View.GONE);
        // Both outcomes leave the waiting state, so Relearn is offered again.
        btnReLearn.setVisibility(View.VISIBLE);
        tvStudy.setVisibility(View.GONE);
        // 学习指令成功
        if (resultDataBean.getResult()) {
            // Save is enabled only on this branch, once a learned code exists.
            btnSave.setEnabled(true);
            btnSave.setAlpha(1.0f);
            ivButton.setAlpha(1.0f);
            tvTipMsg.setText(R.string.string_custom_tv_study_success);
            //   当前按键有可能的键值key：codeStr  keyData
            String data = new Gson().toJson(resultDataBean.getKeyData());
            //解析
            JsonParser parser = new JsonParser();
            // keyData is serialized with Gson and parsed again to reach its "codeStr" string
            // field, which becomes the button's code.
            JsonObject jsonObject = parser.parse(data).getAsJsonObject();
            JsonPrimitive codeStrJsonPrimitive = jsonObject.getAsJsonPrimitive("codeStr");
            buttonInfo.codeStr = codeStrJsonPrimitive.getAsString();
        } else {
            // On failure the code is cleared so neither Save nor a test tap can use a stale value.
            buttonInfo.codeStr = null;
            ivButton.setAlpha(0.5f);
            btnSave.setEnabled(false);
            btnSave.setAlpha(0.5f);
            tvTipMsg.setText(R.string.string_custom_tv_study_fail);
        }

    }

    void sendCommand(String codeStr) {
        InfraredDevice infraredDevice = new InfraredDevice();
        // Builds the payload from the device's rfId and the given code. Its reply comes back under
        // the current UUID and is dispatched by order key in json.
        infraredDevice.rfId = device.rfId;
        infraredDevice.codeStr = codeStr;
        infraredDevice.control_type = 30;
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().
                        getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this),
                "infraredCommand", UUID, infraredDevice));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the dialog so it does not outlive the activity's window, then drops the
        // reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
