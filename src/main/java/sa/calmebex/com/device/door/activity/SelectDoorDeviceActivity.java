/*
 * Lets the user choose which panel devices a door drives and whether each is switched on or off.
 * At setup it loads the holder's panel devices in the background, resets their selection, and
 * sends a "back_door_panel" query for the door through NettyClient. Replies come back through
 * json, routed by a random key registered with CommandReceiver. A reply under key "512" marks the
 * devices already linked and their actions, and one under "511" shows a toast and closes the
 * screen on success. The confirm button sends "door_with_panel" with the door's rfId and the
 * adapter's list.
 */
package sa.calmebex.com.device.door.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedList;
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
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.door.bean.DoorWithPanel;
import sa.calmebex.com.device.scene.adapter.ChoosePanelAdapter;
import sa.calmebex.com.device.widget.CrashLinearLayoutManager;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.device_scene)
public class SelectDoorDeviceActivity extends BaseActivity implements DataCallBack {
    @ViewById
    TextView tvHomeName, tvTitleRight, tvChooseAll, tvChooseAllOn;
    @ViewById
    ImageView ivMsg;
    @ViewById
    RecyclerView rlvSceneDevice;
    private ChoosePanelAdapter chooseAdapter;
    private List<Device> deviceList = new LinkedList<>();
    /**
     * Read from the "door" extra; if it is null, no query is sent and confirm does nothing.
     */
    @Extra("door")
    Device device;
    /**
     * Fetched again from the holder before each send.
     */
    private Gateway gateway;

    @AfterViews
    void init() {
        initTitle();
        initRLV();
        // initRLV only starts the background load, so the query in initData can go out before
        // deviceList is filled.
        initData();
    }

    private void initData() {
        if (device == null) return;
        getLinkDevices();
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Click
    void tvChooseAll() {
        // The label shown before the toggle decides the action: when it showed the select-all
        // text, every device is selected and the label switches to the other text.
        String charSequence = tvChooseAll.getText().toString();
        tvChooseAll.setText(TextUtils.equals("全选", charSequence) ? "全不选" : "全选");
        setAllDevice(TextUtils.equals("全选", charSequence));

    }

    @Click
    void tvChooseAllOn() {
        String charSequence = tvChooseAllOn.getText().toString();
        // When the label showed the all-on text, every device gets action 1; otherwise every
        // device gets 0.
        tvChooseAllOn.setText(TextUtils.equals("全开", charSequence) ? "全关" : "全开");
        setAllDeviceOn(TextUtils.equals("全开", charSequence));
    }

    void setAllDevice(boolean isAll) {
        for (Device device : deviceList) {
            device.isSlecte = isAll;
        }
        chooseAdapter.update(deviceList, true);
    }

    void setAllDeviceOn(boolean action) {
        for (Device device : deviceList) {
            device.action = action ? 1 : 0;
        }
        chooseAdapter.update(deviceList, true);
    }

    private void initTitle() {
        tvHomeName.setText("开门联动设置");
        tvTitleRight.setText("确定");
        tvTitleRight.setVisibility(View.VISIBLE);
    }

    private void initRLV() {
        CrashLinearLayoutManager linearLayoutManager = new CrashLinearLayoutManager(this);
        rlvSceneDevice.setLayoutManager(linearLayoutManager);
        chooseAdapter = new ChoosePanelAdapter(this);
        rlvSceneDevice.setAdapter(chooseAdapter);
        // getData runs in the background, so this returns before the list is loaded.
        getData();
    }

    @Background
    void getData() {
        // Runs off the main thread. It builds a new list, resets every entry to unselected with
        // status 0, and replaces deviceList once it is complete.
        List<Device> devList = GateWayAndDeviceHolder.getInstance().panelDevices();
        // Copies only the references, so the status and selection resets below also change the
        // Device objects the holder shares.
        List<Device> deviceList = new LinkedList<>(devList);
        for (Device device : deviceList) {
            device.devStatus = 0;
            device.isSlecte = false;
        }
        // The finished list replaces deviceList in a single assignment, so the field never holds a
        // half-reset list.
        this.deviceList = deviceList;
        // showUI is marked @UiThread, so the adapter update runs on the main thread.
        showUI();
    }

    private Gson gson;

    @UiThread
    void showUI() {
        chooseAdapter.update(deviceList, true);
    }

    @Click
    void tvTitleRight() {
        setLinkDevices();
    }


    private void getLinkDevices() {
        // A fresh random key makes CommandReceiver route the reply to this request back to json.
        String kv = UUID.randomUUID().toString();
        gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        // Registered before sending, so the reply finds a receiver even if it arrives quickly.
        CommandReceiver.getInstance().addKey(kv, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(this), "back_door_panel", kv, device));
    }

    private void setLinkDevices() {
        if (device == null) return;
        String kv = UUID.randomUUID().toString();
        gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        DoorWithPanel doorWithPanel = new DoorWithPanel();
        doorWithPanel.setRfId(device.rfId);
        doorWithPanel.setOrderList(chooseAdapter.getInfoList());
        CommandReceiver.getInstance().addKey(kv, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(this), "door_with_panel", kv, doorWithPanel));
    }


    @Override
    public void json(Object jsonDevice, String key) {
        // Every reply is expected to be a ResultDataBean; other keys fall through the switch and
        // are ignored.
        final ProtocolBean.ResultDataBean keyData = (ProtocolBean.ResultDataBean) jsonDevice;
        // A new Gson is made for each reply, and parseDoorWithPanel relies on it being set here.
        gson = new Gson();
        switch (key) {
            case "512":
                parseDoorWithPanel(keyData.getKeyData());
                break;
            case "511":
                showStr(keyData);
                break;
        }
    }

    void parseDoorWithPanel(Object keyData) {
        JsonParser doorWithSceneParser = new JsonParser();
        // keyData is turned into a string and parsed again, so its toString must yield JSON object
        // text.
        JsonObject doorWithSceneObject = doorWithSceneParser.parse(keyData.toString()).getAsJsonObject();
        DoorWithPanel doorWithPanel = gson.fromJson(doorWithSceneObject, DoorWithPanel.class);
        upDataWithAdapter(doorWithPanel);
    }

    @UiThread
    void upDataWithAdapter(DoorWithPanel doorWithPanel) {
        // A null order list leaves the current selections as they are but still refreshes the
        // adapter.
        List<Device> devices = doorWithPanel.getOrderList();
        if (devices != null) {
            for (Device orderDevice : devices) {
                // Matches by Device.equals. A returned device that deviceList does not hold (yet)
                // is skipped.
                int index = deviceList.indexOf(orderDevice);
                if (index < 0) continue;
                Device d = deviceList.get(index);
                d.action = orderDevice.action;
                d.isSlecte = true;
            }
        }
        chooseAdapter.update(deviceList, true);
    }


    @UiThread
    void showStr(ProtocolBean.ResultDataBean msg) {
        ToastUtils.showCenter(msg.getMessage());
        // On success the screen closes; on failure it stays open after the toast so the user can
        // try again.
        if (msg.getResult()) {
            finish();
        }
    }
}
