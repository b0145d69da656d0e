/*
 * Lets the user view and change a door lock's six-digit management password. The DoorCommandBean
 * extra seeds the digit boxes. On submit, its managePassword is overwritten and the whole bean is
 * sent through the current gateway, with the action extra as the command name. The reply reaches
 * json, is toasted, and closes the screen only when it reports success.
 */
package sa.calmebex.com.device.door.activity;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.door.bean.DoorCommandBean;
import sa.calmebex.com.device.widget.password.PasswordView;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.Keyborad;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 智能门锁设置密码界面
 **/
@EActivity(R.layout.activity_door_setting)
public class DoorSettingActivity extends BaseActivity implements CommonEventListener,DataCallBack {

    /**
     * Used verbatim as the command name in CommandBuild.allBuild, so the caller decides which door
     * command the bean is sent as.
     */
    @Extra("action")
    String action;

    /**
     * Required: initData reads managePassword from it, and a submit mutates and sends this same
     * object.
     */
    @Extra("doorBean")
    DoorCommandBean doorBean;


    @ViewById
    TextView tvHomeName;
    @ViewById
    PasswordView passwordView;
    private Gateway gway;

    @AfterViews
    void initData() {
        tvHomeName.setText("智能门锁设置");
        gway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        CommonEventManager.getInstance().addTaskCallback(this);
        // Digits start hidden. The cbEye toggle shows them while checked.
        passwordView.setCipherEnable(true);
        setPwShow();
    }

    private void setPwShow() {
        // An empty stored password leaves the boxes blank. Otherwise each character fills one of
        // six slots, so the password must be at most six long, and a shorter one leaves the tail
        // slots null.
        if (!TextUtils.isEmpty(doorBean.managePassword)) {
            char[] chars = doorBean.managePassword.toCharArray();
            String[] pws = new String[6];
            for (int i = 0; i < chars.length; i++) {
                pws[i] = String.valueOf(chars[i]);
            }
            passwordView.setTempPassWord(pws);
        }
    }

    @Click
    void ivMsg() {
        Keyborad.hideKeyboard(this);
        finish();
    }

    @CheckedChange(R.id.cbEye)
    void onCheckedChanged(CompoundButton compoundButton, boolean showPw) {
        passwordView.setCipherEnable(!showPw);
    }

    @Click
    void btUpdateDoorPw() {
        String password = passwordView.getPassword();
        // Accepts exactly six characters only; five or seven both get the invalid-password toast
        // and nothing is sent.
        if (TextUtils.isEmpty(password) || password.length() != 6) {
            ToastUtils.showCenter("密码不合法，请重新输入");
        } else {
            doorBean.managePassword = password;
            setDoorPw(doorBean);
        }
    }

    private void setDoorPw(DoorCommandBean doorBean) {
        String requestKey = UUID.randomUUID().toString();
        // The key is registered before sending so the reply tagged with it reaches json.
        CommandReceiver.getInstance().addKey(requestKey, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gway.mac, PhoneMacUtil.getNonOtherMac(this), action, requestKey, doorBean));
    }

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    @Override
    public void json(Object o, String s) {
        // The result code in s is not checked; success is read from the bean itself in showStr.
        ProtocolBean.ResultDataBean dataBean = (ProtocolBean.ResultDataBean) o;
        showStr(dataBean);
    }


    @UiThread
    void showStr(ProtocolBean.ResultDataBean dataBean) {
        ToastUtils.showCenter(dataBean.getMessage());
        // On failure the screen stays open with the message shown, so the user can edit and
        // resubmit.
        if (dataBean.getResult()) {
            finish();
        }

    }
}
