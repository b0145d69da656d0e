/*
 * Shows a settings screen for one curtain device that arrives as the "device" extra. The user can
 * clear the curtain motor's travel after confirming in a dialog, open the rename screen, or close.
 * Clearing sends a command through the shared NettyClient, tagged with a fresh random key that is
 * first registered with CommandReceiver so the reply reaches json(). A reply whose function code
 * is "406" has its message shown as a centered toast on the main thread.
 */
package sa.calmebex.com.device.activity;

import android.content.Intent;
import android.widget.TextView;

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

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.widget.CommonDialog;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_curtain_setting)
public class CurtainSettingActivity extends BaseActivity implements DataCallBack {
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvHomeName;
    @Extra("device")
    Device device;

    @AfterViews
    void initViews(){
        tvHomeName.setText("设备设置");
        tvName.setText(device.devName);
    }

    @Click
    void btnClear(){
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("是否清除此窗帘电机的行程？")
                .setPositive("确定")
                .setNegtive("取消")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {

                    @Override
                    public void onPositiveClick() {
                        // The command is sent before the dialog closes; dismissing does not cancel
                        // a command already handed to NettyClient.
                        clearCurtain();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void clearCurtain(){
        // A new key per request, registered before sending, so the reply carrying this key is
        // routed back to this activity's json().
        String key = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(key,this);
        // The command combines the current gateway's mac, this phone's mac, the function name
        // "clearCurtain", the request key and the device.
        byte[] bytes = CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac
                , PhoneMacUtil.getNonOtherMac(this),"clearCurtain",key,device);
        NettyClient.getInstance().send(bytes);
    }
    @Click
    void clName(){

        // This screen closes before the rename screen opens, so going back from renaming does not
        // return here.
        finish();
        List<Device> rfList = new ArrayList<Device>();
        rfList.add(device);
        Intent intent = new Intent(this, UpdateDeviceNameActivity_.class);
        // The rename screen takes a list, so the single device is wrapped in a one-element list
        // under "rfList", with intoType "updateName".
        intent.putExtra("rfList", (Serializable) rfList);
        intent.putExtra("intoType", "updateName");
        startActivity(intent);
    }

    @Click
    void ivMsg(){
        finish();
    }

    @Override
    public void json(Object o, String func) {
        // The cast assumes every callback object for this key is a ResultDataBean; other codes are
        // ignored after the cast.
        ProtocolBean.ResultDataBean bean = (ProtocolBean.ResultDataBean) o;
        if("406".equals(func)){
            showStr(bean.getMessage());
        }
    }
    @UiThread
    void showStr(String s){
        ToastUtils.showCenter(s);
    }
}
