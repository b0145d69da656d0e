/*
 * Lists the current gateway's panel devices so the user can choose the ones a scene uses and set
 * each one on or off. A background task copies the holder's panel devices and applies the
 * selection and states from the "list" extra. It then hands the list to the adapter on the main
 * thread. The two toggle labels set every device's selection or on/off state at once, and the
 * confirm button returns the adapter's info list with result code 10088.
 */
package sa.calmebex.com.device.scene.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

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
import sa.calmebex.com.device.scene.adapter.ChoosePanelAdapter;
import sa.calmebex.com.net.netty.bean.Device;

@EActivity(R.layout.device_scene)
public class SelectSceneDeviceActivity extends BaseActivity {

    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvSceneDevice;
    @ViewById
    TextView tvChooseAll;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    TextView tvChooseAllOn;
    @ViewById
    ImageView ivMsg;

    private ChoosePanelAdapter chooseAdapter;
    /**
     * Empty until getData replaces it, so a toggle tapped before loading changes nothing.
     */
    private List<Device> deviceList = new LinkedList<>();


    /**
     * Devices chosen earlier, passed in under "list"; may be null, and then all panel devices
     * start with the holder's state.
     */
    @Extra("list")
    ArrayList<Device> devices;

    @AfterViews
    void init() {
        initTitle();
        initRLV();
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Click
    void tvChooseAll() {
        String chooseAllText = tvChooseAll.getText().toString();
        // The current label decides the action and then flips: if it reads "全选", every device is
        // selected and the label becomes "全不选", and the other way round.
        boolean isChooseAll = TextUtils.equals("全选", chooseAllText);
        chooseAllText = isChooseAll ? "全不选" : "全选";
        tvChooseAll.setText(chooseAllText);
        setAllDevice(isChooseAll);
    }

    @Click
    void tvChooseAllOn() {
        String chooseAllText = tvChooseAllOn.getText().toString();
        // Works the same way for on/off: the label "全开" turns every device on and changes the
        // label to "全关".
        boolean isChooseAllOn = TextUtils.equals("全开", chooseAllText);
        chooseAllText = isChooseAllOn ? "全关" : "全开";
        tvChooseAllOn.setText(chooseAllText);
        setAllDeviceOn(isChooseAllOn);
    }

    void setAllDevice(boolean isSlecte) {
        Iterator<Device> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            Device next = iterator.next();
            next.isSlecte = isSlecte;
        }
        chooseAdapter.update(deviceList, true);
    }

    void setAllDeviceOn(boolean isOpenAll) {
        for (Device device : deviceList) {
            // devStatus and action are both set, 1 for on and 0 for off, so the state shown and
            // the action saved stay in step.
            device.devStatus = isOpenAll ? 1 : 0;
            device.action = isOpenAll ? 1 : 0;
        }
        chooseAdapter.update(deviceList, true);
    }

    private void initTitle() {
        tvHomeName.setText("选择执行设备");
        tvTitleRight.setText("确定");
        tvTitleRight.setVisibility(View.VISIBLE);
    }

    private void initRLV() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvSceneDevice.setLayoutManager(layoutManager);
        chooseAdapter = new ChoosePanelAdapter(this);
        rlvSceneDevice.setAdapter(chooseAdapter);
        getData();
    }

    @Background
    void getData() {
        // Runs on a background thread and builds a new list that replaces deviceList once it is
        // complete. The adapter is updated only through showUI on the main thread.
        List<Device> panelDevices = GateWayAndDeviceHolder.getInstance().panelDevices();
        // Builds a new list, but it holds the same Device objects as the list panelDevices
        // returned, so the overrides below change those objects.
        List<Device> deviceList = new LinkedList<>(panelDevices);
        // 用传入的已选设备状态覆盖面板设备
        if (devices != null) {
            for (Device device : devices) {
                // contains and indexOf use Device's equals; only the first matching panel device
                // gets the caller's status, action and selection.
                if (deviceList.contains(device)) {
                    Device device1 = deviceList.get(deviceList.indexOf(device));
                    device1.devStatus = device.devStatus;
                    device1.action = device.action;
                    device1.isSlecte = device.isSlecte;
                }
            }
        }
        // The complete list is swapped in with one assignment, and then showUI passes it to the
        // adapter on the main thread.
        this.deviceList = deviceList;
        showUI();
    }

    @UiThread
    void showUI() {
        chooseAdapter.update(deviceList, true);
    }

    @Click
    void tvTitleRight() {
        // 将选中的设备作为结果返回
        List<Device> infoList = chooseAdapter.getInfoList();
        Intent intent = new Intent();
        // The infoList is copied into an ArrayList to go into the intent; the caller reads
        // "selectDevices" when the result code is 10088.
        intent.putExtra("selectDevices", new ArrayList<>(infoList));
        setResult(10088, intent);
        finish();
    }
}
