/*
 * Shows a search screen listing smart sockets, with a "searching" label whose trailing dots
 * animate. A Timer fires every 500 ms and posts a message to a main-thread Handler, which cycles
 * the dots. On each onResume, getList fetches devices through IotAPI.getListByAppKey, turns each
 * JSON element into a DeviceInfo and passes the list to SocketAdapter on the UI thread. Tapping a
 * device either opens SetWiFiSocketActivity_ for Wi-Fi setup or, if the device already has a
 * token, binds it directly. The screen registers with CommonEventManager and closes itself when an
 * AddDeviceFinishEvent arrives.
 */
package sa.calmebex.com.aliiot.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.LinkType;
import com.aliyun.alink.linksdk.tmp.data.SubDevInfo;
import com.aliyun.alink.linksdk.tmp.service.DevService;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.IotAPI;
import sa.calmebex.com.aliiot.adapter.SocketAdapter;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.activity.UpdateDeviceNameActivity_;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 搜索要添加的设备页面
 */
@EActivity(R.layout.activity_search_socket)
public class AddSocketActivity extends BaseActivity implements CommonEventListener {


    @ViewById
    RecyclerView rvSockets;
    @ViewById
    TextView tvSearching;

    /**
     * Current dot suffix of the searching label; the handler moves it one step along its cycle per
     * tick.
     */
    private String ellipsisString = ".";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, the value initSearchText sends, advances the dots. With a tick every
            // 500 ms, the sequence "." to ".." to "..." and back to "." takes 1.5 s per cycle.
            if (msg.what == 1) {
                if (TextUtils.equals(ellipsisString, ".")) {
                    ellipsisString = "..";
                } else if (TextUtils.equals(ellipsisString, "..")) {
                    ellipsisString = "...";
                } else if (TextUtils.equals(ellipsisString, "...")) {
                    ellipsisString = ".";
                }
                tvSearching.setText("正在搜索智能插座" + ellipsisString);
            }
        }
    };

    /**
     * Replaced with a new empty list at the start of each getList call, then filled inside the
     * request callback before being handed to the adapter.
     */
    List<DeviceInfo> socketList;
    private SocketAdapter socketAdapter;
    private Timer timer;

    @AfterViews
    void init() {

        // Registered here and removed in onDestroy, so onCommonEventOccurred can close this screen
        // only while it exists.
        CommonEventManager.getInstance().addTaskCallback(this);

        initSearchText();
        initSocketList();
    }

    /**
     * Reloading here refreshes the list each time the user comes back to this screen. init has
     * already run during onCreate, so socketAdapter exists by the time the result arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getList();
    }

    @Background
    void getList() {
        socketList = new ArrayList<>();
        new IotAPI(this).getListByAppKey(new IotAPI.IoTApiCallback() {
            // A failed request leaves socketList as the fresh empty list and never calls
            // updateList, so the adapter keeps showing its previous contents.
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(IoTRequest iotRequest, IoTResponse iotResponse) {
                JsonParser parser = new JsonParser();
                // The response data must parse as a JSON array whose elements are objects with
                // productKey and name primitives.
                JsonArray jsonArray = parser.parse(iotResponse.getData().toString()).getAsJsonArray();
                for (JsonElement element : jsonArray) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    // toString on a string JsonPrimitive keeps the surrounding quotes, so the
                    // replace turns "\"abc\"" into abc.
                    deviceInfo.productKey = element.getAsJsonObject()
                            .getAsJsonPrimitive("productKey").toString().replace("\"", "");
                    deviceInfo.deviceName = element.getAsJsonObject()
                            .getAsJsonPrimitive("name").toString().replace("\"", "");
                    // Every listed device gets the ALI_BROADCAST link type, whatever the server
                    // returned.
                    deviceInfo.linkType = LinkType.ALI_BROADCAST.getName();
                    socketList.add(deviceInfo);
                }
                updateList();
            }
        });
    }

    @UiThread
    void updateList() {
        socketAdapter.update(socketList);
    }

    private void initSocketList() {
        // A grid with one column behaves as a vertical list; nested scrolling is switched off on
        // the RecyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        ((RecyclerView)rvSockets).setLayoutManager(layoutManager);
        ((RecyclerView)rvSockets).setNestedScrollingEnabled(false);

        socketAdapter = new SocketAdapter(this);
        ((RecyclerView)rvSockets).setAdapter(socketAdapter);

        socketAdapter.setOnItemClickListener(new SocketAdapter.OnItemClickListener() {
            @Override
            public void onClick(DeviceInfo device) {
                // A device without a token goes to SetWiFiSocketActivity_, which provisions it and
                // fetches the token itself; a device with a token is bound immediately.
                if (TextUtils.isEmpty(device.token)) {
                    SetWiFiSocketActivity_.intent(AddSocketActivity.this)
                            .device(device).start();
                } else {
                    bindToken(device);
                }

            }
        });

    }

    @UiThread
    void showToast(String toast) {
        ToastUtils.showCenter(toast);
    }

    /**
     * Binds productKey, deviceName and token through IotAPI.bindDevice. On success, the response
     * data becomes the iotId, which is reported to DevService as a bound sub-device and passed to
     * the rename screen with isSocket true. On failure, the only result is a toast that starts
     * with the error code.
     */
    private void bindToken(DeviceInfo deviceInfo) {
        new IotAPI(this).bindDevice(deviceInfo.productKey, deviceInfo.deviceName,
                deviceInfo.token, new IotAPI.IoTApiCallback() {
                    @Override
                    public void onFailure(int i, String s) {
                        showToast(i + "：配对失败，请重试");
                    }

                    @Override
                    public void onSuccess(IoTRequest iotRequest, IoTResponse iotResponse) {
                        showToast("配对成功");
                        String iotId = iotResponse.getData().toString();
                        SubDevInfo subDevInfo = new SubDevInfo();
                        subDevInfo.deviceName = deviceInfo.deviceName;
                        subDevInfo.iotId = iotId;
                        subDevInfo.productKey = deviceInfo.productKey;
                        DevService.notifySubDeviceBinded(subDevInfo);

                        UpdateDeviceNameActivity_.intent(AddSocketActivity.this)
                                .isSocket(true).iotId(iotId).start();
                    }
                });
    }


    private void initSearchText() {
        // Kept in a field so onDestroy can cancel it; the zero delay makes the first tick fire at
        // once.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 0, 500);
    }

    @Click
    void ivMsgBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks. Without it, the Timer thread would keep posting to the
        // handler after the screen is gone.
        timer.cancel();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {

        // Any other event type is ignored; AddDeviceFinishEvent marks the end of the add flow.
        if (commonEvent instanceof AddDeviceFinishEvent) {
            finish();
        }
    }
}
