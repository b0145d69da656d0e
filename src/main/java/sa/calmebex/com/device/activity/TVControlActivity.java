/*
 * Shows an infrared TV remote screen for the device passed in as an extra. `init` sets the title
 * and press listeners, then loads the device's control record and button list from the local
 * database off the UI thread. Each click handler looks up a code string by matching a fixed note
 * label against the loaded buttons and hands it to `sendCommand`. `sendCommand` wraps the code
 * with the device's rfId and control type into an "infraredCommand" request sent through the
 * shared Netty client. Replies arrive through `json`, keyed by a fresh UUID per command, and are
 * only logged; `isPressed` swaps background drawables while a direction or volume key is held.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.device.bean.ButtonBean;
import sa.calmebex.com.device.bean.ControlBean;
import sa.calmebex.com.device.bean.InfraredDevice;
import sa.calmebex.com.device.widget.CustomImageView;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DBUtil;
import sa.calmebex.com.utils.PhoneMacUtil;

@EActivity(R.layout.activity_tv_control)
public class TVControlActivity extends Activity implements CustomImageView.isPressed, DataCallBack {

    /**
     * These keys are both click targets and press-highlight sources, so each gets a click handler
     * and is registered with `setPressListener` in `init`.
     */
    @ViewById
    CustomImageView ivDirectRight, ivDirectDown, ivDirectLeft, ivDirectUp, ivVolAdd, ivVolDec;
    @ViewById
    RelativeLayout rlDirect, rlVolBg;
    @ViewById
    TextView tvVOLDes, tvHomeName;
    /**
     * Read from the "tvDevice" extra; `devName`, `devId` and `rfId` are all dereferenced, so it
     * must be set before `init` runs.
     */
    @Extra("tvDevice")
    Device device;
    /**
     * Written by `getDBData` on a background thread and null until that finishes; `sendCommand`
     * returns early while it is null.
     */
    private ControlBean controlBean;
    /**
     * Null until loaded, which `getCodeStr` treats as "no code found".
     */
    private List<ButtonBean> buttonBeans;


    @AfterViews
    void init() {
        tvHomeName.setText(device.devName);
        ivDirectRight.setPressListener(this);
        ivDirectDown.setPressListener(this);
        ivDirectLeft.setPressListener(this);
        ivDirectUp.setPressListener(this);
        ivVolAdd.setPressListener(this);
        ivVolDec.setPressListener(this);
        // Listeners are attached before the load starts, so keys highlight at once even though
        // commands are ignored until `controlBean` is set.
        getDBData();
    }

    @Background
    void getDBData() {
        SQLiteDatabase db = DBUtil.createDatabase(this);
        // The buttons are queried by the control record's `define_ID`, not by the device id, so
        // this lookup must succeed first.
        controlBean = DBUtil.singleDevice(db, device.devId);
        buttonBeans = DBUtil.queryButtonType(db, controlBean.define_ID);

    }

    /**
     * Linear scan where the first button whose note equals `flagStr` wins; returns null when the
     * list is not loaded or no note matches, and that null is still passed on to `sendCommand`.
     */
    String getCodeStr(String flagStr) {
        if (buttonBeans == null) {
            return null;
        }
        for (ButtonBean buttonBean : buttonBeans) {
            if (TextUtils.equals(buttonBean.note, flagStr)) {
                return buttonBean.code_str;
            }
        }
        return null;
    }


    @Click
    void dbSilence() {
        // Each handler's label must equal a stored `ButtonBean.note` exactly, character for
        // character.
        sendCommand(getCodeStr("声音"));

    }

    @Click
    void dbSwitch() {
        sendCommand(getCodeStr("电源"));
    }

    @Click
    void dbTvHome() {
        sendCommand(getCodeStr("主页"));

    }

    @Click
    void dbMenu() {
        sendCommand(getCodeStr("菜单"));

    }

    @Click
    void dbBack() {
        sendCommand(getCodeStr("返回"));
    }

    @Click
    void ivDirectLeft() {
        sendCommand(getCodeStr("菜单左"));
    }

    @Click
    void ivDirectDown() {
        sendCommand(getCodeStr("菜单下"));

    }

    @Click
    void ivDirectUp() {
        sendCommand(getCodeStr("菜单上"));

    }

    @Click
    void ivDirectRight() {
        sendCommand(getCodeStr("菜单右"));

    }

    @Click
    void tvOK() {
        sendCommand(getCodeStr("OK"));
    }

    @Click
    void ivVolAdd() {
        sendCommand(getCodeStr("音量+"));
    }

    @Click
    void ivVolDec() {
        // This label ends in a full-width minus sign, not an ASCII hyphen, so the stored note must
        // use the same character to match.
        sendCommand(getCodeStr("音量－"));
    }

    /**
     * Direction keys share the `rlDirect` background and volume keys share `rlVolBg`; releasing
     * restores the neutral drawable and the `#bdbdbd` label colour.
     */
    @Override
    public void isPressed(View view, boolean isPressed) {
        switch (view.getId()) {
            case R.id.ivDirectUp:
                rlDirect.setBackgroundResource(isPressed ? R.drawable.tv_control_direction_up : R.drawable.tv_control_direction_back);
                break;
            case R.id.ivDirectDown:
                rlDirect.setBackgroundResource(isPressed ? R.drawable.tv_control_direction_down : R.drawable.tv_control_direction_back);
                break;
            case R.id.ivDirectLeft:
                rlDirect.setBackgroundResource(isPressed ? R.drawable.tv_control_direction_left : R.drawable.tv_control_direction_back);
                break;
            case R.id.ivDirectRight:
                rlDirect.setBackgroundResource(isPressed ? R.drawable.tv_control_direction_right : R.drawable.tv_control_direction_back);
                break;
            case R.id.ivVolAdd:
                rlVolBg.setBackgroundResource(isPressed ? R.drawable.tv_control_vol_left : R.drawable.tv_control_vol);
                tvVOLDes.setTextColor(isPressed ? Color.WHITE : Color.parseColor("#bdbdbd"));
                break;
            case R.id.ivVolDec:
                rlVolBg.setBackgroundResource(isPressed ? R.drawable.tv_control_vol_right : R.drawable.tv_control_vol);
                tvVOLDes.setTextColor(isPressed ? Color.WHITE : Color.parseColor("#bdbdbd"));
                break;
        }
    }


    void sendCommand(String codeStr) {
        if (controlBean == null) {
            return;
        }
        // The UUID pairs this request with its reply: registering it with `CommandReceiver` before
        // sending ensures even a fast reply finds this callback.
        String uuid = UUID.randomUUID().toString();
        InfraredDevice device1 = new InfraredDevice();
        device1.rfId = device.rfId;
        device1.codeStr = codeStr;
        device1.control_type = controlBean.control_type;
        CommandReceiver.getInstance().addKey(uuid, this);
        // Addressed to the current gateway's MAC, with the phone's MAC as sender.
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "infraredCommand", uuid, device1));
    }

    /**
     * Replies are not parsed; every command type is just logged.
     */
    @Override
    public void json(Object data, String cmdType) {
        outLog(data);
    }

    @UiThread
    void outLog(Object data) {
        Log.e("outLog", data.toString());
    }

    /**
     * Closes the screen without further cleanup.
     */
    @Click
    void ivMsg() {
        finish();
    }

}
