/*
 * Shows a three-column grid of switch devices, which GateWayAndDeviceHolder picks from the list
 * passed in under the "list" extra. Confirming returns the adapter's info list to the caller under
 * "selectDevices" with result code 10077. Going back calls onBackPressed, and this class sets no
 * result on that path.
 */
package sa.calmebex.com.device.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.adapter.AllChooseDeviceAdapter;
import sa.calmebex.com.device.widget.AllDeviceItemSpace;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DensityUtil;

@EActivity(R.layout.activity_selecte_device)
public class SelectDeviceActivity extends BaseActivity {

    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    TextView tvLeftCancel;
    @ViewById
    ImageView ivMsg;
    @ViewById
    RecyclerView rlvSelectDevice;
    /**
     * Candidate devices supplied by the caller; getSwitchDevices receives them as they come.
     */
    @Extra("list")
    ArrayList<Device> devices;

    private AllChooseDeviceAdapter mAllAdapter;
    private List<Device> switchDevices;

    @AfterViews
    void init() {
        initTitle();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rlvSelectDevice.setLayoutManager(gridLayoutManager);
        // 12 dp spacing between grid cells, converted to pixels for this screen's density.
        rlvSelectDevice.addItemDecoration(new AllDeviceItemSpace(DensityUtil.dip2px(this, 12)));
        mAllAdapter = new AllChooseDeviceAdapter(this);
        // Stable ids need the adapter's getItemId to give each device a fixed id across update
        // calls.
        mAllAdapter.setHasStableIds(true);
        rlvSelectDevice.setAdapter(mAllAdapter);
         initData();
    }

    private void initData() {
        switchDevices = GateWayAndDeviceHolder.getInstance().getSwitchDevices(devices);
        mAllAdapter.update(switchDevices,true);
    }

    private void initTitle(){
        tvHomeName.setText("选择设备");
        tvTitleRight.setText("确认");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvLeftCancel.setVisibility(View.VISIBLE);
        tvLeftCancel.setText("返回");
        ivMsg.setVisibility(View.GONE);
    }

    @Click
    void tvTitleRight(){
        List<Device> infoList = mAllAdapter.getInfoList();
        Intent intent=new Intent ();
        intent.putExtra("selectDevices",(Serializable) infoList);
        // The caller must check for 10077 to read the "selectDevices" list.
        setResult(10077,intent);

        finish();
    }
    @Click
    void tvLeftCancel(){
        onBackPressed();
    }
}
