/*
 * Shows the device's timers in a one-column list and lets the user add, toggle or delete them
 * through IotAPI. onResume shows the loading overlay and calls loadList, which runs on a
 * background thread. It parses the "scenes" array into timers and hands off to updateList on the
 * UI thread. Toggle and delete also run in the background: on success, handleSuccessResult shows a
 * toast and reloads; on failure, the list is reloaded so rows match the server again. Adding opens
 * the add screen with the same iotId, and the reload in onResume picks up the new timer on return.
 */
package sa.calmebex.com.aliiot.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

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
import sa.calmebex.com.aliiot.IotAPI;
import sa.calmebex.com.aliiot.adapter.SocketTimerAdapter;
import sa.calmebex.com.aliiot.bean.TimerBean;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.widget.CommonDialog;
import sa.calmebex.com.device.widget.CustomRecyclerView;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 控座定时列表页
 */
@EActivity(R.layout.activity_socket_timer_list)
public class SocketTimerListActivity extends BaseActivity {

    /**
     * Replaced wholesale by each successful load, then passed to the adapter in updateList.
     */
    private List<TimerBean> timers = new ArrayList<>();
    @Extra("iotId")
    String iotId;
    @ViewById
    TextView tvHomeName, tvTitleRight, tvEmpty;
    @ViewById
    CustomRecyclerView rvTimer;
    private SocketTimerAdapter socketTimerAdapter;

    /**
     * Shown while a toggle request runs and dismissed on both success and failure.
     */
    private Dialog editDialog;

    @AfterViews
    void init() {
        editDialog = DialogUtils.getDialog(this, "定时修改中");
        initTopBar();
        initAdapter();
    }

    @ViewById
    ConstraintLayout clLoading;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the add screen. The overlay hides
        // when the load ends, whether it succeeds or fails.
        clLoading.setVisibility(View.VISIBLE);
        loadList();
    }

    private void initTopBar() {
        tvHomeName.setText("定时");
        tvTitleRight.setText("添加");
        tvTitleRight.setVisibility(View.VISIBLE);
    }

    private void initAdapter() {
        // A span count of 1 makes the grid behave as a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        socketTimerAdapter = new SocketTimerAdapter(this);

        rvTimer.setLayoutManager(layoutManager);
        rvTimer.setNestedScrollingEnabled(false);
        rvTimer.setAdapter(socketTimerAdapter);
        rvTimer.setEmptyView(tvEmpty);

        socketTimerAdapter.setOnItemLongClickListener(longClickListener);
        socketTimerAdapter.setOnItemSwitchChangeListener(onItemSwitchChangeListener);
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Click
    void tvTitleRight() {
        // Passes the device id under the "iotId" extra that the add screen reads.
        SocketTimerAddActivity_.intent(this).iotId(iotId).start();
    }


    private SocketTimerAdapter.OnItemSwitchChangeListener onItemSwitchChangeListener = new SocketTimerAdapter.OnItemSwitchChangeListener() {
        @Override
        public void onChange(int position, TimerBean bean, int status, boolean isLoop, String time) {
            // The dialog is shown here, before changeEnable hands the request to a background
            // thread.
            editDialog.show();
            changeEnable(bean, status, isLoop, time);
        }
    };

    private SocketTimerAdapter.OnItemLongClickListener longClickListener = new SocketTimerAdapter.OnItemLongClickListener() {
        @Override
        public void onClick(final TimerBean bean, int pos) {
            // Deletion requires confirmation; only the positive button sends the request.
            final CommonDialog dialog = new CommonDialog(SocketTimerListActivity.this);
            dialog.setMessage("是否删除此项定时设置 ？")
                    .setNegtive("取消")
                    .setPositive("确定")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            delete(iotId, bean.id);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
        }
    };

    /**
     * Runs off the UI thread. On failure the list is reloaded so the toggled row returns to the
     * server's state.
     */
    @Background
    void changeEnable(TimerBean bean, int status, boolean isLoop, String time) {
        new IotAPI(this).enableTiming(iotId, bean.id, isLoop, status, time, new IotAPI.IoTApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                loadList();
                editDialog.dismiss();
            }

            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {
                handleSuccessResult("定时修改成功");
            }
        });
    }


    @Background
    void delete(String iotId, final String id) {
        new IotAPI(this).deleteTiming(iotId, id, new IotAPI.IoTApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                loadList();
            }

            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {
                handleSuccessResult("定时删除成功");
            }
        });
    }

    @Background
    void loadList() {
        // Requests only page 1, with up to 100 entries.
        new IotAPI(this).getTimingList(iotId, 1, 100, new IotAPI.IoTApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismissDialog();
            }

            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {
                // Expects data to be an object holding a "scenes" array. Gson maps each element to
                // a TimerBean by field name.
                JsonArray array = new JsonParser().parse(response.getData().toString()).getAsJsonObject().getAsJsonArray("scenes");
                Gson gson = new Gson();
                timers = gson.fromJson(array.toString(), new TypeToken<List<TimerBean>>() {
                }.getType());
                // updateList is annotated @UiThread, so the adapter changes on the main thread
                // whichever thread runs this callback.
                updateList();
            }
        });
    }

    @UiThread
    void handleSuccessResult(String string) {
        // Shared by toggle and delete success. It reloads afterwards so the list reflects the
        // server.
        editDialog.dismiss();
        ToastUtils.showCenter(string);
        loadList();
    }

    @UiThread
    void updateList() {
        socketTimerAdapter.update(timers);
        dismissDialog();
    }

    /**
     * Hides only the loading overlay; editDialog is closed elsewhere.
     */
    private void dismissDialog() {
        clLoading.setVisibility(View.GONE);
    }
}
