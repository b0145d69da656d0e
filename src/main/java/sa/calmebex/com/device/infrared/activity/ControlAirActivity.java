/*
 * Air conditioner remote that sends infrared codes. It keeps power, mode, temperature offset, fan
 * speed and swing as ints. Each click changes one value, rebuilds the code through Remote_obj from
 * the current values and the stored model, and sends it through NettyClient to the current
 * gateway. The model and control type come from a ControlBean loaded in the background; until it
 * arrives, sendCommand sends nothing. Replies come back through json and are logged on the UI
 * thread.
 */
package sa.calmebex.com.device.infrared.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tasogo.RemoteLib.Remote_obj;

import java.util.UUID;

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
import sa.calmebex.com.device.bean.ControlBean;
import sa.calmebex.com.device.bean.InfraredDevice;
import sa.calmebex.com.device.widget.HalfAlphaImageView;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DBUtil;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * @描述 空调控制器
 */
@EActivity(R.layout.activity_air)
public class ControlAirActivity extends BaseActivity implements DataCallBack {
    @ViewById
    RecyclerView rlvTvControl;

    @ViewById
    TextView tvHomeName;

    @Extra("tvDevice")
    Device device;

    @ViewById
    ImageView ivWindPower,ivAirMode,ivWind;

    @ViewById TextView tvAirTemp;

    @ViewById HalfAlphaImageView ivVolDec,ivVolAdd,ivChanelAdd,ivChanelDec;
// 1：扫风开；0：扫风关
    int[] modeStr = new int[]{0,1,2,3,4};
    int[] windPowerStr = new int[]{0,1,2,3};
    int power = 0;
    int mode = 0;
    /**
     * Offset from 16℃, kept within 0 to 14, that is 16 to 30℃; the starting value 8 matches the
     * 24℃ shown by initializeUI.
     */
    int temp = 8;
    int windPower = 0;
    int windDir = 1;
    /**
     * Holds the values as they were at construction; getDeviceData builds its own array from the
     * current fields on each call.
     */
    int [] init_array = new int[]{power, mode, temp, windPower, windDir};

    /**
     * Model code used until getDBData replaces it with control_model.
     */
    String get_air_model = "00045";

    /**
     * Volatile because it is written on the background thread and read in sendCommand on the UI
     * thread.
     */
    private volatile ControlBean controlBean;

    @AfterViews
    void init(){
        // With no device, nothing is loaded, so controlBean stays null and every click sends
        // nothing.
        if (device != null) {
            tvHomeName.setText(device.devName);
            getDBData();
        }
        // The defaults shown here match the initial fields: mode 0, 24℃, fan speed 0 and the swing
        // icon visible for windDir 1.
        initializeUI();
    }
    private void initializeUI() {
        ivAirMode.setImageResource(selecteModeRes(0));
        tvAirTemp.setText("24℃");
        ivWindPower.setImageResource(selecteWindPowerRes(0));
        ivWind.setVisibility(View.VISIBLE);
    }

    /**
     * Fan speed maps to icons in reverse: 0 gives icon_airwindpower_3 and 3 gives
     * icon_airwindpower_0; any other index returns 0.
     */
    private int selecteWindPowerRes(Integer index) {
        int res = 0;
        switch (index){
            case 0:res = R.mipmap.icon_airwindpower_3;break;
            case 1:res = R.mipmap.icon_airwindpower_2;break;
            case 2:res = R.mipmap.icon_airwindpower_1;break;
            case 3:res = R.mipmap.icon_airwindpower_0;break;
        }
        return res;
    }

    /**
     * Modes 0 to 4 map to cooling, dehumidifying, fan, heating and auto icons; any other value
     * returns 0.
     */
    private int selecteModeRes(Integer modeInt) {
        int res = 0;
        switch (modeInt){
            case 0:res = R.mipmap.icon_airtop_refrigeration;break;
            case 1:res = R.mipmap.icon_airtop_dehumidification;break;
            case 2:res = R.mipmap.icon_airtop_wind;break;
            case 3:res = R.mipmap.icon_airtop_heating;break;
            case 4:res = R.mipmap.icon_airtop_auto;break;
        }
        return res;
    }

    @Background
    void getDBData(){
        // Runs off the UI thread and looks up the stored control data by devId.
        controlBean = DBUtil.singleDevice(DBUtil.createDatabase(this),device.devId);
        get_air_model = controlBean.control_model;
        getDeviceData();
    }

    private String getDeviceData() {
        // Replaces test_jar with a new Remote_obj on every call.
        test_jar = new Remote_obj();
        int [] init_array = new int[]{power, mode, temp, windPower, windDir};
        // The model string must be numeric, or Integer.valueOf throws NumberFormatException; the
        // state array is ordered power, mode, temp, windPower, windDir.
        String[] deviceConrol = test_jar.Creat_air_code(Integer.valueOf(get_air_model), 1, init_array);
        Log.d("Tag", "红外编码:" + deviceConrol[0]);
        Log.d("Tag", "电源:" +deviceConrol[1]);
        Log.d("Tag", "模式:" + deviceConrol[2]);
        Log.d("Tag", "温度:" + deviceConrol[3]);
        Log.d("Tag", "风速:" + deviceConrol[4]);
        Log.d("Tag", "风向:" + deviceConrol[5]);
        Log.d("Tag", "电源模式:" + deviceConrol[6]);
        Log.d("Tag", "get_decode0:" + deviceConrol.length);
        // Only element 0, the raw code, is encoded and returned; this is the string sendCommand
        // transmits.
        return test_jar.Encode_str(deviceConrol[0]);
    }

    @Click
    void tvMode(){
        // Cycles through 0 to 4 and wraps, so mode 4 goes back to 0.
        mode = mode == 4 ? 0 : mode + 1;
        ivAirMode.setImageResource(selecteModeRes(mode));
        sendCommand(getDeviceData());
    }

    @Click
    void tvWind(){
        // Swing state 0 hides the swing icon.
        windDir = windDir == 0 ? 1 : 0;
        ivWind.setVisibility(windDir == 0 ? View.INVISIBLE : View.VISIBLE);
        sendCommand(getDeviceData());
    }

    @Click
    void tvWindPower(){
        // Cycles through 0 to 3 and wraps.
        windPower = windPower == 3 ? 0 : windPower+1;
        ivWindPower.setImageResource(selecteWindPowerRes(windPower));
        sendCommand(getDeviceData());
    }

    @Click
    void rlAirDown(){
        // The decrement is undone when it goes below 0: at temp 0, a press shows a toast, leaves
        // 16℃ and sends nothing.
        temp -=1;
        if (temp < 0){
            ToastUtils.showCenter("范围限制");
            temp+=1;
            return;
        }
        tvAirTemp.setText((temp + 16) + "℃");
        sendCommand(getDeviceData());
    }
    @Click
    void rlAirUp(){
        // The upper bound is 14, which is 30℃; going past it is undone the same way.
        temp+=1;
        if (temp > 14){
            ToastUtils.showCenter("范围限制");
            temp-=1;
            return;
        }
        tvAirTemp.setText((temp + 16) + "℃");
        sendCommand(getDeviceData());
    }
    @Click
    void rlAirSwitch(){
        // Toggles power without changing any view.
        power = power == 0 ? 1 : 0;
        sendCommand(getDeviceData());
    }

    private Remote_obj test_jar;

    /**
     * 发送红外指令
     */
    void sendCommand(String model) {
        // Reads the volatile field once, so the null check and later use see the same object.
        ControlBean bean = controlBean;
        if (device == null || bean == null) return;
        // A random id lets CommandReceiver route the reply for this command back to json.
        String cmdId = UUID.randomUUID().toString();
        InfraredDevice infrared = new InfraredDevice();
        infrared.rfId = device.rfId;
        infrared.codeStr = model;
        // Nothing is sent until getDBData has loaded controlBean; control_type 2 gives 51.
        infrared.control_type = bean.control_type + 48 +1;
        // Registers before sending, so a fast reply still finds its receiver.
        CommandReceiver.getInstance().addKey(cmdId, this);
        // Addressed from the phone's MAC to the current gateway's MAC, with the command name
        // "infraredCommand".
        NettyClient.getInstance().send(CommandBuild.allBuild(
                GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,PhoneMacUtil.getNonOtherMac(this),"infraredCommand", cmdId, infrared));
    }

    @Override
    public void json(Object obj, String command) {
        outLog(obj);
    }

    /**
     * Runs on the UI thread and logs the reply object's toString.
     */
    @UiThread void outLog(Object object){
        Log.e("outLog",object.toString());
    }

    @Click
    void ivMsg(){
        finish();
    }
}
