/*
 * Binds this phone to a gateway that was found earlier and passed in as a GatewayBean extra with
 * ip, port, mac, role and checkCode. On open it reconnects the Netty client to that gateway in the
 * background, shows a guide overlay, and keeps the bind button disabled until the required fields
 * are filled. The "root" role also needs a matching password confirmation. Binding sends a
 * "phoneBind" command with the MD5 of the password under a random key, and the reply reaches
 * dataBack on the main thread through callBack. On success a new Gateway is stored in the holder
 * as selected and posted to the backend, with isSyncRemote recording whether that upload worked.
 */
package sa.calmebex.com.device.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.DefaultObserver;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.rxhelper.RxSchedulerHepler;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.DeviceApiService;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.GatewayBean;
import sa.calmebex.com.net.netty.bean.PhoneBind;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.business.OnServerConnectListener;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.AesEncryptUtil;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_gateway_add)
public class GatewayActivity extends BaseActivity {

    @ViewById
    EditText etHomeName;
    @ViewById
    EditText etPw;
    @ViewById
    Button btPhoneBind;
    @ViewById
    EditText etUserName;

    @ViewById
    EditText etPwSecond;

    /**
     * Required extra; every method reads it, and role "root" switches the form to need a password
     * confirmation.
     */
    @Extra("gateway")
    GatewayBean gateway;
    private Dialog loadingDialog;
    /**
     * Raw JSON text of the reply's "userLvl" field, set in dataBack just before saveData parses
     * it.
     */
    private String userLvl;

    @AfterViews
    void create() {
        // netClient is @Background, so the host lookup and connect run off the main thread and
        // this call returns at once.
        netClient();
        loadingDialog = DialogUtils.getDialog(GatewayActivity.this, "请稍等");
        // For non-root roles the confirmation field is hidden with INVISIBLE, so it keeps its
        // layout space but cannot be seen.
        if (!("root".equals(gateway.role))) {
            etPwSecond.setVisibility(View.INVISIBLE);
            etPw.setHint("请输入网关密码");
        }
        addMongolia();
        // Starts disabled; afterTextChanged enables it once the required fields are non-empty.
        btPhoneBind.setEnabled(false);
    }

    @AfterTextChange({R.id.etPw, R.id.etHomeName, R.id.etUserName, R.id.etPwSecond})
    void afterTextChanged(Editable editable) {
        String homeName = etHomeName.getText().toString();
        String pw = etPw.getText().toString();
        String userName = etUserName.getText().toString();
        String pwSecond = etPwSecond.getText().toString();
        boolean sub = false;
        // Root needs all four fields non-empty, other roles need three. Whether the two passwords
        // match is checked only on submit.
        if ("root".equals(gateway.role)) {
            if (TextUtils.isEmpty(pw) || TextUtils.isEmpty(homeName) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwSecond)) {
                sub = false;
            } else {
                sub = true;
            }
        } else {
            if (TextUtils.isEmpty(pw) || TextUtils.isEmpty(homeName) || TextUtils.isEmpty(userName)) {
                sub = false;
            } else {
                sub = true;
            }
        }

        if (sub) {
            btPhoneBind.setEnabled(true);
            btPhoneBind.setTextColor(Color.parseColor("#333333"));
        } else {
            btPhoneBind.setEnabled(false);
            btPhoneBind.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Background
    void netClient() {
        try {
            // Dropping any existing connection first ensures later commands go to this gateway's
            // ip and port.
            NettyClient.getInstance().shutDown();
            // An unknown host is only logged; a later bind tap then stops at the null-channel
            // check.
            NettyClient.getInstance().connect(new InetSocketAddress(InetAddress.getByName(gateway.ip), gateway.port), connectListener);
        } catch (UnknownHostException e) {
            Log.e("Netty---", e.toString());
        }
    }


    @Click
    void ivMsgBack() {
        finish();
    }

    @Click
    void btPhoneBind() {
        // The loading dialog is shown first, so each early return below must dismiss it.
        loadingDialog.show();
        // No channel means the background connect has not succeeded yet, so nothing can be sent.
        if (NettyClient.getInstance().getChannel() == null) {
            ToastUtils.showCenter("网关未连接");
            loadingDialog.dismiss();
            return;
        }
        if (etPw.getText().toString().length() == 0) {
            ToastUtils.showCenter("请输入网关配置密码");
            loadingDialog.dismiss();
            return;
        }
        if ("root".equals(gateway.role)) {
            // For root, the confirmation must equal the password exactly, character for character.
            if (!(etPw.getText().toString().equals(etPwSecond.getText().toString()))) {
                ToastUtils.showCenter("两次输入的密码不一致，请重新输入");
                loadingDialog.dismiss();
                return;
            }
        }
        test();
    }

    private void test() {
        PhoneBind bind;
        if (TextUtils.equals(gateway.role, "root")) {
            // The root and non-root binds differ only in the fourth argument (a fixed value for
            // root, null otherwise); both send the MD5 of the entered password, not the text.
            bind = new PhoneBind(PhoneMacUtil.getNonOtherMac(this), etUserName.getText().toString(), Build.MODEL, "123456", AesEncryptUtil.md5(etPw.getText().toString()), "0", Build.VERSION.SDK, gateway.role, gateway.checkCode, GateWayAndDeviceHolder.getInstance().getUser().getPhone());
        } else {
            bind = new PhoneBind(PhoneMacUtil.getNonOtherMac(this), etUserName.getText().toString(), Build.MODEL, null, AesEncryptUtil.md5(etPw.getText().toString()), "0", Build.VERSION.SDK, gateway.role, gateway.checkCode, GateWayAndDeviceHolder.getInstance().getUser().getPhone());
        }

        String randomKey = UUID.randomUUID().toString();
        // The reply is routed by key to callBack rather than to the activity itself.
        CommandReceiver.getInstance().addKey(randomKey, callBack);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(this), "phoneBind", randomKey, bind));

    }

    // 连接服务端结果的回调
    OnServerConnectListener connectListener = new OnServerConnectListener() {
        @Override
        public void onConnectSuccess() {
            // Runs once the connection to this gateway is up, and calls the holder's
            // removeGateWay.
            GateWayAndDeviceHolder.getInstance().removeGateWay();
        }

        @Override
        public void onConnectFailed() {
            Log.e("onConnectFailed", "连接网关失败，请检查网络");
        }
    };

    DataCallBack callBack = new DataCallBack() {
        @Override
        public void json(Object resultDataBean, String name) {
            Log.e("json------", "-------" + resultDataBean);
            // The network callback hands off to dataBack, which is @UiThread, so the dialogs and
            // toasts run on the main thread.
            dataBack((ProtocolBean.ResultDataBean) resultDataBean);
        }
    };

    @UiThread
    void dataBack(ProtocolBean.ResultDataBean resultDataBean) {
        Gson gson = new Gson();
        String json = gson.toJson(resultDataBean.getKeyData());
        if (resultDataBean.getResult()) {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
            // toString keeps the JSON form of the number, for example "2.0" if Gson serialized it
            // as a double; saveData parses that with Float.parseFloat and casts it to int, giving
            // 2.
            userLvl = jsonObject.get("userLvl").toString();
            saveData();
        } else {
            ToastUtils.showCenter(resultDataBean.getMessage());
        }
        // The dialog closes on either outcome, but the screen closes only on success, after
        // saveData has stored the gateway.
        loadingDialog.dismiss();
        if (resultDataBean.getResult()) {
            finish();
        }

    }

    void saveData() {
        // Builds the stored gateway from the discovery bean plus the form; the password is kept as
        // the same MD5 that was sent to the gateway.
        final Gateway boxDevice1 = new Gateway();
        AesEncryptUtil aesEncryptUtil = new AesEncryptUtil();
        boxDevice1.ip = gateway.ip;
        boxDevice1.mac = gateway.mac;
        boxDevice1.checkCode = gateway.checkCode;
        boxDevice1.phoneMac = PhoneMacUtil.getNonOtherMac(this);
        boxDevice1.port = gateway.port;
        boxDevice1.role = gateway.role;
        // Marks the new gateway as the selected one in the holder.
        boxDevice1.isSelect = true;
        boxDevice1.name = etHomeName.getText().toString();
        boxDevice1.password = AesEncryptUtil.md5(etPw.getText().toString());
        boxDevice1.userLvl = (int) Float.parseFloat(userLvl);
        boxDevice1.phoneNum = GateWayAndDeviceHolder.getInstance().getUser().getPhone();
        // Stored locally before the upload, so the gateway is kept even if the request fails; the
        // callbacks below only update isSyncRemote.
        GateWayAndDeviceHolder.getInstance().addGateWay(boxDevice1);
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(MapUtils.setAddGatewayMap(boxDevice1, PhoneMacUtil.getNonOtherMac(this))));
        RetrofitClient.getInstance(this).provideRetrofit().create(DeviceApiService.class).
                addGateway(body).compose(RxSchedulerHepler.io_main()).compose(RxResultCompat.handleResult()).subscribe(new DefaultObserver<String>(this, false) {
            @Override
            public void onSuccess(String data) {
                // These callbacks may fire after the activity has finished; they touch only
                // boxDevice1 and the holder, not any views.
                boxDevice1.setIsSyncRemote(true);
                GateWayAndDeviceHolder.getInstance().upDateGateWay(boxDevice1);
            }

            @Override
            public void onFail(String msg) {
                boxDevice1.setIsSyncRemote(false);
                GateWayAndDeviceHolder.getInstance().upDateGateWay(boxDevice1);
            }
        });
    }

    private void addMongolia() {
        // Both guides highlight home name, user name and password in that order. Only the last
        // page's layout differs by role, and that page closes only through its mongoliaEnd view,
        // not by tapping elsewhere.
        if ("root".equals(gateway.role)) {
            NewbieGuide.with(this)
                    .setLabel("bindGateWay")
                    .addGuidePage(GuidePage.newInstance().addHighLight(etHomeName, HighLight.Shape.ROUND_RECTANGLE, 10, DensityUtil.dip2px(this, 10), null).setLayoutRes(R.layout.mongolia_homename_layout))
                    .addGuidePage(GuidePage.newInstance().addHighLight(etUserName, HighLight.Shape.ROUND_RECTANGLE, 10, DensityUtil.dip2px(this, 10), null).setLayoutRes(R.layout.mongolia_username_layout))
                    .addGuidePage(GuidePage.newInstance().addHighLight(etPw, HighLight.Shape.ROUND_RECTANGLE, 10, DensityUtil.dip2px(this, 10), null).setLayoutRes(R.layout.mongolia_psw_layout, R.id.mongoliaEnd).setEverywhereCancelable(false))
                    .show();

        } else {
            NewbieGuide.with(this)
                    .setLabel("bindGateWay")
                    .addGuidePage(GuidePage.newInstance().addHighLight(etHomeName, HighLight.Shape.ROUND_RECTANGLE, 10, DensityUtil.dip2px(this, 10), null).setLayoutRes(R.layout.mongolia_homename_layout))
                    .addGuidePage(GuidePage.newInstance().addHighLight(etUserName, HighLight.Shape.ROUND_RECTANGLE, 10, DensityUtil.dip2px(this, 10), null).setLayoutRes(R.layout.mongolia_username_layout))
                    .addGuidePage(GuidePage.newInstance().addHighLight(etPw, HighLight.Shape.ROUND_RECTANGLE, 10, DensityUtil.dip2px(this, 10), null).setLayoutRes(R.layout.mongolia_psw2_layout, R.id.mongoliaEnd).setEverywhereCancelable(false))
                    .show();
        }

    }
}
