/*
 * Lists the infrared remotes held by GateWayAndDeviceHolder in a three-column grid, reloading them
 * in each onResume and showing the empty-state text when there are none. The title button starts
 * AddDeviceProcessActivity_ with the category this screen was opened with. The screen subscribes
 * to CommonEventManager in init, unsubscribes in onDestroy, and finishes on the UI thread when an
 * AddDeviceFinishEvent arrives.
 */
package sa.calmebex.com.device.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.adapter.UniversalInfraredTypeAdapter;
import sa.calmebex.com.device.widget.AllDeviceItemSpace;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DensityUtil;

/**
 * First step of adding an infrared appliance: picks the infrared remote that will learn it. The
 * title button adds a remote through the add-device process of the same category.
 */
@EActivity(R.layout.activity_select_rf_main)
public class SelectRFDeviceMainActivity extends BaseActivity implements CommonEventListener {

    @ViewById
    TextView tvHomeName, tvTitleRight, tvNonDevice;
    @ViewById
    RecyclerView rlvRFDevice;
    /**
     * Passed on unchanged to the add-device process that the title button starts.
     */
    @Extra("category")
    int category;

    private UniversalInfraredTypeAdapter adapter;

    @AfterViews
    void init() {
        tvHomeName.setText("选择红外遥控器");
        tvTitleRight.setText("添加");
        tvTitleRight.setVisibility(View.VISIBLE);
        rlvRFDevice.setLayoutManager(new GridLayoutManager(this, 3));
        rlvRFDevice.addItemDecoration(new AllDeviceItemSpace(DensityUtil.dip2px(this, 12)));
        // Created empty; the remotes first arrive in onResume, which runs after init.
        adapter = new UniversalInfraredTypeAdapter(this);
        rlvRFDevice.setAdapter(adapter);
        CommonEventManager.getInstance().addTaskCallback(this);
    }

    /**
     * Reloaded on every return, so a remote added meanwhile shows up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<Device> remotes = GateWayAndDeviceHolder.getInstance().getrfList();
        adapter.update(remotes);
        // The empty-state text is shown only when no remote is held.
        tvNonDevice.setVisibility(remotes.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Click
    void tvTitleRight() {
        AddDeviceProcessActivity_.intent(this).category(category).start();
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

    /**
     * A finished add closes the whole add flow, this screen included.
     */
    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // The event can come on any posting thread, so finishing goes through the @UiThread
        // doFinishEvent.
        if (event instanceof AddDeviceFinishEvent) {
            doFinishEvent();
        }
    }

    @UiThread
    void doFinishEvent() {
        finish();
    }
}
