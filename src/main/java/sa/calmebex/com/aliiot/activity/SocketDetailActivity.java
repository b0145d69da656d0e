/*
 * Shows one smart socket's on/off state and any running countdown. It lets the user toggle the
 * socket, set or cancel a countdown, and open the settings or timer list. Once a PanelDevice for
 * iotId initialises, both the property fetch and pushed property events fill
 * socketModel.requestPropertiesBean. Every user action edits that bean and sends it back as JSON.
 * The screen is redrawn only from those two device paths, never from the user's own actions. A
 * Timer ticks each second through a main-thread Handler to redraw the remaining countdown.
 */
package sa.calmebex.com.aliiot.activity;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.bean.RequestPropertiesBean;
import sa.calmebex.com.aliiot.bean.ResponsePropertiesBean;
import sa.calmebex.com.aliiot.bean.SocketModel;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.SocketUpdateNameEvent;
import sa.calmebex.com.dao.event.UnbindSocketEvent;
import sa.calmebex.com.device.scene.widget.CountDownPop;

@EActivity(R.layout.activity_socket_detail)
public class SocketDetailActivity extends BaseActivity implements CommonEventListener {

    @ViewById
    ImageView ivSocket;
    @ViewById
    TextView tvStatus, tvTimer, tvHomeName;
    @Extra("iotId")
    String iotId;
    @Extra("name")
    String name;

    /**
     * The requestPropertiesBean inside stays null until the first successful property fetch.
     * setProperties, setCountDown and cancelCountDown do nothing until then.
     */
    private SocketModel socketModel;
    private PanelDevice panelDevice;
    private CountDownPop countDownPop;
    private Gson gson;
    private Vibrator vibrator;
    private TimerTask task;
    private Timer timer;

    @AfterViews
    void init() {
        // Registered here and removed in onDestroy, so unbind and rename events reach this screen
        // only while it exists.
        CommonEventManager.getInstance().addTaskCallback(this);
        gson = new Gson();
        tvHomeName.setText(name);
        initSocket();
        initCountDownPop();
        initVibrator();
    }

    /**
     * Built only on API 21 and above, and vibratorClick passes it only on those versions.
     */
    private AudioAttributes audioAttributes;

    private void initVibrator() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //5.0以上震动调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //新建AudioAttributes
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
        }
    }

    private void vibratorClick() {
        if (Build.VERSION.SDK_INT >= 21) {
            //震动100ms
            vibrator.vibrate(100, audioAttributes);
        } else {
            vibrator.vibrate(100);
        }
    }

    /**
     * 打开插座设置
     */
    @Click
    void tvTitleRight() {
        // Passes iotId and name so the settings screen acts on the same socket.
        SocketSettingActivity_.intent(this)
                .iotId(iotId)
                .name(name)
                .start();
    }

    private void initCountDownPop() {
        // Cancel clears the countdown and confirm sends a new one. Completion restores the full
        // window alpha that ivCountDown dimmed to 0.5.
        countDownPop = new CountDownPop(SocketDetailActivity.this, new CountDownPop.OnTimePickListener() {
            @Override
            public void onTimePickCancel() {
                cancelCountDown();
            }

            @Override
            public void onTimePickConfirm(int target, long time) {
                setCountDown(target, time);
            }

            @Override
            public void onTimePickCompleted() {
                setBackgroundAlpha(1.0f);
            }
        });
    }


    private void initSocket() {
        socketModel = new SocketModel();
        //初始化 panelDevice 对象
        panelDevice = new PanelDevice(iotId);
        //初始化插座
        panelDevice.init(this, new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object value) {
                //获取设备状态请求
                panelDevice.getStatus(getStatusCallBack);
                //获取设备属性请求
                panelDevice.getProperties(getPropertyCallBack);
                //订阅设备属性变化回调
                panelDevice.subAllEvents(subAllEventsCallBack, null);

            }
        });
    }

    /**
     * 异步获取设备状态回调接口
     */
    IPanelCallback getStatusCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object value) {
        }
    };


    /**
     * 异步设置属性回调接口
     */
    IPanelCallback setPropertyCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object value) {
        }
    };

    /**
     * 异步获取属性回调接口
     */
    IPanelCallback getPropertyCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object value) {
            // A failed fetch leaves the model untouched, so the screen stays unpainted and the
            // toggle and countdown actions return early.
            if (isSuccess) {
                ResponsePropertiesBean responseBean = gson.fromJson(String.valueOf(value), ResponsePropertiesBean.class);
                RequestPropertiesBean requestPropertiesBean = new RequestPropertiesBean();
                requestPropertiesBean.setIotId(iotId);
                // Copies only the power switch and, when present, the countdown target, contents
                // and switch into a fresh request bean keyed by iotId. This bean then replaces the
                // model.
                RequestPropertiesBean.Items items = new RequestPropertiesBean.Items(responseBean.getData().getPowerSwitch().getValue());
                requestPropertiesBean.setItems(items);
                if (responseBean.getData().getCountDownList() != null) {
                    requestPropertiesBean.getItems().setCountDownList(new RequestPropertiesBean.Items.CountDownList(
                            responseBean.getData().getCountDownList().getValue().getTarget(),
                            responseBean.getData().getCountDownList().getValue().getContents(),
                            responseBean.getData().getCountDownList().getValue().getPowerSwitch()
                    ));
                }
                socketModel.requestPropertiesBean = requestPropertiesBean;
                updateSocketView();
            }
        }
    };


    /**
     * 设备主动上报设备属性变化回调接口
     */
    IPanelEventCallback subAllEventsCallBack = new IPanelEventCallback() {
        @Override
        public void onNotify(String code, String topic, Object data) {
            // Handles only property pushes whose code matches this socket's iotId, and only after
            // the first fetch has created the model to update.
            if (TextUtils.equals("/app/down/thing/properties", topic) && socketModel.requestPropertiesBean != null && TextUtils.equals(socketModel.requestPropertiesBean.getIotId(), code)) {
                JsonObject object = new JsonParser().parse(data.toString()).getAsJsonObject();
                JsonObject items = object.getAsJsonObject("items").getAsJsonObject("PowerSwitch");
                if (items != null) {
                    JsonPrimitive powerSwitch = items.getAsJsonPrimitive("value");
                    // The primitive's JSON text is parsed, so a numeric value 1 becomes the int 1.
                    socketModel.requestPropertiesBean.getItems().setPowerSwitch(Integer.parseInt(powerSwitch.toString()));
                }
                JsonObject items1 = object.getAsJsonObject("items").getAsJsonObject("CountDownList");
                if (items1 != null) {
                    JsonObject value = items1.getAsJsonObject("value");
                    JsonPrimitive contents = value.getAsJsonPrimitive("Contents");
                    // A pushed countdown creates the entry when none exists, using PowerSwitch as
                    // the target name and the current switch value. Otherwise only its contents
                    // are replaced.
                    if (socketModel.requestPropertiesBean.getItems().getCountDownList() == null) {
                        socketModel.requestPropertiesBean.getItems().setCountDownList(new RequestPropertiesBean.Items.CountDownList("PowerSwitch", contents.getAsString(), socketModel.requestPropertiesBean.getItems().getPowerSwitch()));
                    } else {
                        socketModel.requestPropertiesBean.getItems().getCountDownList().setContents(contents.getAsString());
                    }
                }

                //设置UI界面
                updateSocketView();
            }
        }
    };

    /**
     * 刷新插座的显示
     */
    @UiThread
    void updateSocketView() {
        updateTimerText();
        int powerSwitch = socketModel.requestPropertiesBean.getItems().getPowerSwitch();
        ivSocket.setImageResource(powerSwitch == 0 ? R.mipmap.icon_socket_turn_off : R.mipmap.icon_socket_turn_on);
        tvStatus.setText(powerSwitch == 0 ? "插座已关闭" : "插座已开启");
    }


    /**
     * timer and task are always assigned together in updateTimerText, so checking timer alone is
     * enough to cancel both.
     */
    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            task.cancel();
            task = null;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle b = msg.getData();
                String text = b.getString("content");
                tvTimer.setText(getTimeText(text));
            }
        }
    };

    private void initTimer() {

    }


    private void updateTimerText() {
        // Without a countdown entry, any running timer and the current label are left as they are.
        if (socketModel.requestPropertiesBean.getItems().getCountDownList() == null) {
            return;
        }
        clearTimer();
        String content = socketModel.requestPropertiesBean.getItems().getCountDownList().getContents();
        if (TextUtils.isEmpty(content)) {
            tvTimer.setText("");
        } else {
            // Fires at once and then every 1000 ms with the same contents. getTimeText recomputes
            // the remaining time against the clock on each tick.
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            };
            timer.schedule(task, 0, 1000);
        }
    }


    private String getTimeText(String contents) {
        String result = "";
        // Expects the five dash-separated fields written by setCountDown: name, target, a
        // constant, duration in seconds and start time in milliseconds. Any other field count
        // yields an empty string.
        String[] strings = contents.split("-");
        if (strings.length == 5) {
            if (TextUtils.isEmpty(strings[3])) {
                return "";
            }
            // A target of "1" reads as switching on; anything else reads as switching off.
            String command = TextUtils.equals(strings[1], "1") ? "开启" : "关闭";
            long duration = Long.parseLong(strings[3]);
            long startTime = Long.parseLong(strings[4]);
            long currentTimeMillis = System.currentTimeMillis();
            //剩余秒数
            long syncTime = (startTime + duration * 1000 - currentTimeMillis) / 1000;
            if (syncTime <= 0) {
                // Once the time has run out, the ticking stops and the label is blanked.
                clearTimer();
                return "";
            }
            long hours = syncTime / 3600;
            String hourText = hours > 0 ? String.valueOf(hours) : "0";
            long minutes = (syncTime % 3600) / 60;
            String minuteText = minutes > 0 ? String.valueOf(minutes) : "0";
            long seconds = (syncTime % 3600) % 60;
            String timeText = hourText + "小时" + minuteText + "分钟" + String.valueOf(seconds) + "秒";
            result = "倒计时:" + timeText + "后" + command;
        }
        return result;
    }

    @Click
    void ivSwitch() {
        vibratorClick();
        setProperties();
    }

    @Click
    void ivTimer() {
        SocketTimerListActivity_.intent(this)
                .iotId(iotId)
                .start();
    }

    /**
     * 异步设置设备属性
     **/
    public void setProperties() {
        if (socketModel.requestPropertiesBean == null) {
            return;
        }
        RequestPropertiesBean propertiesBean = socketModel.requestPropertiesBean;
        // Flips the switch with a new Items built from only the new value. It is written into the
        // shared model before sending, but the shown state changes only when the device pushes or
        // returns properties.
        RequestPropertiesBean.Items items = new RequestPropertiesBean.Items(propertiesBean.getItems().getPowerSwitch() == 0 ? 1 : 0);
        propertiesBean.setItems(items);
        String cmd = gson.toJson(propertiesBean, RequestPropertiesBean.class);
        panelDevice.setProperties(cmd, setPropertyCallBack);
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Click
    void ivSocket() {
        vibratorClick();
        setProperties();
    }

    @Click
    void ivCountDown() {
        setBackgroundAlpha(0.5f);
        countDownPop.showPopWin(this);
    }

    /**
     * 设置倒计时
     *
     * @param target 插座的开启或关闭：powerSwitch 1-开启，0-关闭
     * @param time   倒计时时长，单位是秒
     */
    private void setCountDown(int target, long time) {
        if (socketModel.requestPropertiesBean == null) {
            return;
        }
        // Example: target 1 and 600 s give "PowerSwitch-1-1-600-" followed by the current millis.
        // getTimeText later splits this string.
        String contents = "PowerSwitch" + "-" + target + "-" + "1" + "-" + time + "-" + System.currentTimeMillis();
        RequestPropertiesBean propertiesBean = socketModel.requestPropertiesBean;
        RequestPropertiesBean.Items items = propertiesBean.getItems();
        items.setCountDownList(new RequestPropertiesBean.Items.CountDownList("PowerSwitch", contents, target));
        propertiesBean.setItems(items);
        String params = gson.toJson(propertiesBean, RequestPropertiesBean.class);
        panelDevice.setProperties(params, setPropertyCallBack);
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        if (socketModel.requestPropertiesBean == null) {
            return;
        }
        RequestPropertiesBean propertiesBean = socketModel.requestPropertiesBean;
        RequestPropertiesBean.Items items = propertiesBean.getItems();
        // Empty contents mark no countdown; updateTimerText clears the label when it sees them.
        items.setCountDownList(new RequestPropertiesBean.Items.CountDownList("PowerSwitch", "", socketModel.requestPropertiesBean.getItems().getPowerSwitch()));
        propertiesBean.setItems(items);
        String params = gson.toJson(propertiesBean, RequestPropertiesBean.class);
        panelDevice.setProperties(params, setPropertyCallBack);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        // Full opacity removes the dim flag, and any other alpha dims what is behind the window.
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticking Timer so it does not keep posting messages after the screen is gone.
        clearTimer();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent data) {
        // An unbind closes this screen, and a rename updates only the title text.
        if (data instanceof UnbindSocketEvent) {
            finish();
        } else if (data instanceof SocketUpdateNameEvent) {
            tvHomeName.setText(((SocketUpdateNameEvent) data).getName());
        }
    }
}
