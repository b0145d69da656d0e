/*
 * Shows a brand list. init sets up the list and adapter, subscribes to CommonEventManager and
 * starts a background read of the brands for type; the result reaches the adapter on the UI
 * thread. The adapter is given the remote so that a chosen brand can pass it on. An
 * AddDeviceFinishEvent closes the screen, and onDestroy unsubscribes.
 */
package sa.calmebex.com.device.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import sa.calmebex.com.device.adapter.InfraredDeviceAdapter;
import sa.calmebex.com.device.bean.BrandBean;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DBUtil;

/**
 * Brands of one appliance type ("type", a control_type ID) from the infrared code database. A
 * brand opens the code search with the remote ("device") that will send the codes.
 */
@EActivity(R.layout.activity_select_branch)
public class SelectDeviceBranchActivity extends BaseActivity implements CommonEventListener {

    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvBranch;
    @Extra("type")
    int type;
    @Extra("device")
    Device device;

    private InfraredDeviceAdapter adapter;

    @AfterViews
    void init() {
        tvHomeName.setText("选择品牌");
        rlvBranch.setLayoutManager(new LinearLayoutManager(this));
        rlvBranch.addItemDecoration(new VerItemSpace(2));
        adapter = new InfraredDeviceAdapter(this, device);
        rlvBranch.setAdapter(adapter);
        // Unsubscribed in onDestroy; until then the event manager's list keeps a reference to this
        // screen.
        CommonEventManager.getInstance().addTaskCallback(this);
        getDBData();
    }

    @Background
    void getDBData() {
        // Opens the database and queries off the UI thread; the cast assumes queryBranchList
        // returns BrandBean items.
        updateUI((List<BrandBean>) DBUtil.queryBranchList(DBUtil.createDatabase(this), type));
    }

    @UiThread
    void updateUI(List<BrandBean> brands) {
        adapter.update(brands);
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
        // Events are delivered on whatever thread posts them, so finishing goes through the
        // @UiThread doFinishEvent; other event types are ignored.
        if (event instanceof AddDeviceFinishEvent) {
            doFinishEvent();
        }
    }

    @UiThread
    void doFinishEvent() {
        finish();
    }
}
