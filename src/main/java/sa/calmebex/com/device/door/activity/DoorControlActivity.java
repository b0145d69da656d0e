/*
 * Shows one door lock's name and battery level, and sends open and power-query commands for it
 * through the current gateway. initData binds the lock passed in and registers for app-wide
 * events. onResume then asks for the battery level. The answer arrives either as a pushed
 * DoorBatteryEvent or as a "402" reply in json, and both paths end in doorEnergyShow. Picking
 * another lock in SelectDoorDialog calls gateState, which swaps the lock and queries again, while
 * other buttons open the temporary-password, unlock-history and linkage screens for the same lock.
 */
package sa.calmebex.com.device.door.activity;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Iterator;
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
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DoorBatteryEvent;
import sa.calmebex.com.dao.event.DoorEvent;
import sa.calmebex.com.device.door.bean.DoorBatteryBean;
import sa.calmebex.com.device.door.bean.DoorCommandBean;
import sa.calmebex.com.device.door.widget.ElectricityView;
import sa.calmebex.com.device.door.widget.SelectDoorDialog;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 门锁控制界面
 **/
@EActivity(R.layout.activity_door_control)
public class DoorControlActivity extends BaseActivity implements CommonEventListener, DataCallBack, SelectDoorDialog.ChangeGateWay {


    /**
     * Lock being controlled, taken from the "tvDevice" extra and later replaced by gateState; when
     * it is null no name is shown and the power and open commands are skipped.
     */
    @Extra("tvDevice")
    Device device;

    @ViewById
    ElectricityView ev;//电量显示

    @ViewById
    TextView tvDoorName;


    // 震动器相关
    private Vibrator vibrator;
    /**
     * Built only on API 21 and up, where vibrate accepts AudioAttributes; the alarm usage is
     * passed with each click vibration.
     */
    private AudioAttributes audioAttributes;

    private SelectDoorDialog gateDialog;// 门锁列表弹框
    /**
     * Gateway that carries every command; its mac addresses each request, so it must be set before
     * any query is sent.
     */
    private Gateway mGateway;
    private Gson gson;

    /**
     * AndroidAnnotations runs this once the layout is bound during creation, which comes before
     * onResume, so mGateway and the event registration exist by the first battery query.
     */
    @AfterViews
    void initData() {
        if (device != null) {
            tvDoorName.setText(device.devName);
        }
        mGateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        CommonEventManager.getInstance().addTaskCallback(this);
        gson = new Gson();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every return to the screen, so the bar reflects the lock's latest reported
        // level.
        getDoorEnergy();
    }

    //获取门锁电量
    private void getDoorEnergy() {
        if (device == null) return;
        DoorCommandBean doorCommand = new DoorCommandBean();
        doorCommand.action = "queryPower";
        doorCommand.rfId = device.rfId;
        // A fresh key per request is registered with CommandReceiver before sending, so the reply
        // carrying that key can be routed back to json here.
        String requestKey = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(requestKey, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(mGateway.mac, PhoneMacUtil.getNonOtherMac(this), "doorCommand", requestKey, doorCommand));
    }


    //开门
    private void setDoor(Device device) {
        // Sends "doorOpen" with only the lock's rfId and no action field; its reply also comes
        // back through json.
        if (device == null) return;
        DoorCommandBean doorCommand = new DoorCommandBean();
        doorCommand.rfId = device.rfId;
        String requestKey = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(requestKey, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(mGateway.mac, PhoneMacUtil.getNonOtherMac(this), "doorOpen", requestKey, doorCommand));
    }

    /**
     * Gives a 100 ms click vibration tagged with alarm usage.
     */
    private void vibratorClick() {
        if (audioAttributes != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vibrator.vibrate(100L, audioAttributes);
            } else {
                vibrator.vibrate(100L);
            }
        }
    }

    @Click
    void ivBack() {
        finish();
    }

    @Click
    void tvDoorName() {
        if (gateDialog == null) {
            gateDialog = new SelectDoorDialog(this);
        }
        // The dialog is set up before the empty check, but it is shown only when the holder lists
        // at least one door.
        gateDialog.SelectGateDialog(this, this);
        List<Device> doorList = GateWayAndDeviceHolder.getInstance().doorList();
        if (doorList.size() == 0)
            return;
        // Clears every flag first so that only the current lock ends up marked in the list.
        for (Device bean : doorList) {
            bean.isSlecte = false;
        }
        if (device != null) {
            // indexOf relies on Device equality to find the current lock among the holder's
            // entries.
            int indexOf = doorList.indexOf(device);
            doorList.get(indexOf).isSlecte = true;
        }
        gateDialog.setDatas(doorList);
        gateDialog.show();
    }

    //更改门锁 并请求电量
    @Override
    public void gateState(Device device) {
        // Called back by SelectDoorDialog with the chosen lock; the field is replaced before the
        // query so getDoorEnergy uses the new rfId.
        this.device = device;
        tvDoorName.setText(device.devName);
        getDoorEnergy();
    }

    @Click
    void hivDoorOpen() {
        vibratorClick();
        setDoor(device);
    }


    @Click
    void ivTemporary() {
        // Passes the lock even when null; the temporary-password screen then sends no commands.
        DoorTemporaryActivity_.intent(this).device(device).start();
    }

    @Click
    void ivMsg() {
        if (device == null) return;
        OpenDoorInfoActivity_.intent(this).deviceId(device.rfId).start();
    }

    @Click
    void ivLink() {
        SelectDoorDeviceActivity_.intent(this).device(device).start();
    }

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {
        if (commonEvent instanceof DoorEvent) {
            DoorEvent doorEvent = (DoorEvent) commonEvent;
            Object event = doorEvent.getEvent();
        } else if (commonEvent instanceof DoorBatteryEvent) {
            DoorBatteryEvent batteryEvent = (DoorBatteryEvent) commonEvent;
            Object event = batteryEvent.getEvent();
            // Round-trips the event object through JSON to map whatever shape it has onto
            // DoorBatteryBean.
            DoorBatteryBean batteryBean = gson.fromJson(gson.toJson(event), DoorBatteryBean.class);
            // The (int) cast narrows the value, so a fraction such as 42.9 would show as 42.
            int batteryPercentage = (int) batteryBean.batteryPercentage;
            doorEnergyShow(batteryPercentage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initData so the event manager stops calling this finished
        // activity.
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    @Override
    public void json(Object o, String requestResult) {
        ProtocolBean.ResultDataBean dataBean = (ProtocolBean.ResultDataBean) o;
        // The result code chooses the handling: "411" shows the server message, "402" carries the
        // power percentage in keyData, and any other code is ignored.
        switch (requestResult) {
            case "411":
                showStr(dataBean.getMessage());
                break;
            case "402":
                if (!TextUtils.isEmpty(dataBean.getKeyData().toString())) {
                    // keyData must read as a decimal integer, e.g. "42", or Integer.valueOf throws
                    // NumberFormatException.
                    int percent = Integer.valueOf(dataBean.getKeyData().toString());
                    doorEnergyShow(percent);
                }
                break;
        }
    }

    //显示门锁电量
    @UiThread
    void doorEnergyShow(Integer percent) {
        // @UiThread lets json and the event callback call this from any thread while the view
        // changes run on the main thread; the bar stays hidden until the first reading arrives.
        ev.setVisibility(View.VISIBLE);
        // Scales percent to the 0..1 the view expects, e.g. 42 becomes 0.42. At 5 or below the bar
        // is red, above it green again (another lock, or new batteries).
        ev.setPower((float) (percent / 100.0));
        ev.setMainColor(percent <= 5 ? Color.RED : Color.parseColor("#4CAF50"));
    }

    @UiThread
    void showStr(String message) {
        ToastUtils.showCenter(message);
    }
}
