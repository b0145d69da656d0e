/*
 * Fills a three-column grid of appliance kinds. A background task reads every control_type row,
 * turns each into a DeviceInfo tile and hands the list to InfraredTypeAdapter on the UI thread.
 * The adapter also holds the remote so it can go on with the chosen kind. The screen listens on
 * CommonEventManager from init until onDestroy and closes when an AddDeviceFinishEvent arrives.
 */
package sa.calmebex.com.device.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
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
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.adapter.InfraredTypeAdapter;
import sa.calmebex.com.device.bean.ControlTypeBean;
import sa.calmebex.com.device.bean.DeviceInfo;
import sa.calmebex.com.device.widget.AllDeviceItemSpace;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DBUtil;
import sa.calmebex.com.utils.DensityUtil;

/**
 * Appliance kinds the chosen remote ("device") can control, read from the control_type table of
 * the infrared code database. The kind's ID goes on as the type of the brand list.
 */
@EActivity(R.layout.activity_select_rf_device)
public class SelectRFDeviceActivity extends BaseActivity implements CommonEventListener {

    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvRFType;
    @Extra("device")
    Device device;

    private InfraredTypeAdapter adapter;

    @AfterViews
    void init() {
        tvHomeName.setText("选择家电类型");
        rlvRFType.setLayoutManager(new GridLayoutManager(this, 3));
        // Space between tiles is 12 dp, converted to pixels for this screen by DensityUtil.
        rlvRFType.addItemDecoration(new AllDeviceItemSpace(DensityUtil.dip2px(this, 12)));
        adapter = new InfraredTypeAdapter(this, device);
        rlvRFType.setAdapter(adapter);
        CommonEventManager.getInstance().addTaskCallback(this);
        getDBData();
    }

    /**
     * Type 5 is the air conditioner; every other kind shows the TV icon.
     */
    @Background
    void getDBData() {
        // Runs off the UI thread because it opens and queries the database; the cast assumes
        // queryDeviceType returns ControlTypeBean items.
        List<ControlTypeBean> types = (List<ControlTypeBean>) DBUtil.queryDeviceType(DBUtil.createDatabase(this));
        List<DeviceInfo> infos = new ArrayList<>();
        for (ControlTypeBean type : types) {
            DeviceInfo info = new DeviceInfo();
            // Reuses DeviceInfo's fields as a carrier: orderId holds the control_type ID and
            // resStringId the name_ch text, one tile per row in table order.
            info.orderId = type.ID;
            info.resStringId = type.name_ch;
            info.resDrawableId = type.ID == 5 ? R.mipmap.tabdevice_device_airconditioning : R.mipmap.tabdevice_device_tv;
            infos.add(info);
        }
        updateUI(infos);
    }

    @UiThread
    void updateUI(List<DeviceInfo> infos) {
        adapter.update(infos);
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // Delivery happens on the posting thread, so finishing is moved to the UI thread through
        // doFinishEvent; other event types are ignored.
        if (event instanceof AddDeviceFinishEvent) {
            doFinishEvent();
        }
    }

    @UiThread
    void doFinishEvent() {
        finish();
    }
}
