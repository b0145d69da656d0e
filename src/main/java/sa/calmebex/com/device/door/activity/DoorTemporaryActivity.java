/*
 * Generates a random six-digit temporary password for one door lock and sends it to the lock as an
 * "addTemPassword" door command through the current gateway. The user can then pass it on by
 * WeChat share, SMS or clipboard. btRandom builds or reuses a single DoorCommandBean and sends it,
 * and replies come back to json to be toasted. A WeShare instance is registered in initDatas and
 * unregistered in onDestroy, and nothing is sent when no device was passed in.
 */
package sa.calmebex.com.device.door.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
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
import sa.calmebex.com.dao.event.DoorEvent;
import sa.calmebex.com.device.door.bean.DoorCommandBean;
import sa.calmebex.com.device.widget.password.PasswordView;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.Keyborad;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;
import sa.calmebex.com.wxapi.OnResponseListener;
import sa.calmebex.com.wxapi.WeShare;

/**
 * 生成临时密码绑定
 **/
@EActivity(R.layout.activity_door_temporary)
public class DoorTemporaryActivity extends BaseActivity implements CommonEventListener, DataCallBack, OnResponseListener {


    /**
     * Filled from the "device" extra by DoorTemporaryActivity_; its rfId is copied into the
     * command the first time a code is generated.
     */
    @Extra("device")
    Device device;

    @ViewById
    TextView tvHomeName;

    @ViewById
    PasswordView passwordView;
    // 使用次数 目前默认是255
    private String tempCount = "255";

    // 使用时间
    private String tempTimeStr = "";

    // 微信分享
    private WeShare mWeSaha;

    private Gateway mgateway;
    /**
     * Built on the first btRandom and reused afterwards; later clicks overwrite its count, time
     * and password but keep the rfId set at creation.
     */
    private DoorCommandBean doorSet;

    @AfterViews
    void initDatas() {
        tvHomeName.setText("临时密码");
        mgateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        CommonEventManager.getInstance().addTaskCallback(this);
        // Digits are shown in clear so the generated code can be read and passed on.
        passwordView.setCipherEnable(false);
        mWeSaha = new WeShare(this);
        mWeSaha.register();
        mWeSaha.setListener(this);
        //临时密码默认有效时间
        tempTimeStr = "60";
    }

    @Click
    void ivMsg() {
        Keyborad.hideKeyboard(this);
        finish();
    }

    @Click
    void btWeChatPast() {
        String password = passwordView.getPassword();
        // Six characters is the sign that a code has been generated; otherwise the user is told to
        // generate one first.
        if (TextUtils.isEmpty(password) || password.length() != 6) {
            ToastUtils.showCenter("请先生成临时密码");
        } else {
            mWeSaha.share("示例智能门锁临时密码: " + password);
        }
    }

    @Click
    void btNotePast() {
        String password = passwordView.getPassword();
        if (TextUtils.isEmpty(password) || password.length() != 6) {
            ToastUtils.showCenter("请先生成临时密码");
        } else {
            //发送信息
            setDoor(doorSet);
            // The current command is resent just before the composer opens; "smsto:" with no
            // number lets the user pick the recipient, and the code is prefilled as the message
            // body.
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", password);
            startActivity(intent);
        }
    }

    @Click
    void btPast() {
        startPast();
    }

    private void startPast() {
        String password = passwordView.getPassword();
        if (TextUtils.isEmpty(password) || password.length() != 6) {
            ToastUtils.showCenter("请先生成临时密码");
        } else {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", password);
            // Replaces whatever was on the clipboard with the plain-text code.
            cm.setPrimaryClip(mClipData);
        }
    }


    @Click
    void btRandom() {
        // nextDouble is in [0,1), so v lies in [1,10) and v*100000 truncates to 100000..999999,
        // six digits with no leading zero; e.g. v = 3.1415927 gives "314159".
        double v = new SecureRandom().nextDouble() * 9 + 1;
        String randomCode = String.valueOf((int) (v * 100000));
        char[] chars = randomCode.toCharArray();
        String[] pws = new String[6];
        for (int i = 0; i < chars.length; i++) {
            pws[i] = String.valueOf(chars[i]);
        }
        // The boxes are filled first so that getPassword below reads back the same six digits.
        passwordView.setTempPassWord(pws);
        if (doorSet== null) {
            doorSet = new DoorCommandBean();
            doorSet.action =  "addTemPassword";
            if (device != null) {
                doorSet.rfId = device.rfId;
            }
        }
        // Each send allows a single use, with the validity set in initDatas, "60".
        doorSet.limitCount = 1;
        doorSet.limitTime = tempTimeStr;
        doorSet.temporaryPassword = passwordView.getPassword();
        //生成临时密码
        setDoor(doorSet);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {
        if (commonEvent instanceof DoorEvent) {
            DoorEvent doorEvent = (DoorEvent) commonEvent;
            Object event = doorEvent.getEvent();
        }
    }


    @UiThread
    void showStr(String message) {
        ToastUtils.showCenter(message);
    }

    //发送门锁命令
    private void setDoor(DoorCommandBean doorCommand) {
        // Without a device nothing is sent and no key is registered, though the code still appears
        // on screen.
        if (device == null) {
            return;
        }
        String requestKey = UUID.randomUUID().toString();
        // Registering the key first lets the reply tagged with it reach json.
        CommandReceiver.getInstance().addKey(requestKey, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(mgateway.mac, PhoneMacUtil.getNonOtherMac(this), "doorCommand", requestKey, doorCommand));
    }

    @Override
    public void json(Object o, String s) {
        ProtocolBean.ResultDataBean dataBean = (ProtocolBean.ResultDataBean) o;
        showStr(dataBean);
    }


    @UiThread
    void showStr(ProtocolBean.ResultDataBean dataBean) {
        ToastUtils.showCenter(dataBean.getMessage());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail(String str) {
        // Only a failed share is reported; cancel and success leave the screen silent.
        showStr("分享失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonEventManager.getInstance().removeTaskCallback(this);
        // Guarded because the share helper exists only once initDatas has run.
        if (mWeSaha != null) {
            mWeSaha.unregister();
        }
    }
}
