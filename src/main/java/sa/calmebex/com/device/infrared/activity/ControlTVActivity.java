/*
 * Runs a TV remote screen in two modes chosen by the isEditMode extra: in edit mode each key press
 * starts infrared learning for that key, otherwise it sends the code already learned for that key.
 * Button data comes from the local database in a background task and, outside edit mode, is
 * extended with the learned keys that the gateway returns. Requests go out through NettyClient
 * tagged with one per-screen UUID, and replies registered under that UUID come back through
 * json(), which routes by reply type. Learned keys arrive as TVControlButtonEvent through
 * CommonEventManager and are collected until the user moves on to naming the control.
 */
package sa.calmebex.com.device.infrared.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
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
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.IFLowPowerEvent;
import sa.calmebex.com.dao.event.TVControlButtonEvent;
import sa.calmebex.com.device.activity.UpdateDeviceNameActivity_;
import sa.calmebex.com.device.adapter.TVRemoteControlAdapter;
import sa.calmebex.com.device.bean.ButtonBean;
import sa.calmebex.com.device.bean.ControlBean;
import sa.calmebex.com.device.bean.InfraredDevice;
import sa.calmebex.com.device.bean.RFControlButtonInfo;
import sa.calmebex.com.device.bean.RFControlInfo;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DBUtil;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 功能: 专门控制电视机的控制页面
 */
@EActivity(R.layout.activity_costum_tv)
public class ControlTVActivity extends BaseActivity implements DataCallBack, CommonEventListener, ClickCallBackListener {

    /**
     * Selects the mode: true means keys are being learned for a new custom TV, false means the
     * screen drives a device whose keys were already learned.
     */
    @Extra("isEditMode")
    boolean isEditMode;

    @Extra("device")
    Device device;

    /**
     * Keys learned on this screen; the event handler keeps at most one entry per orderId, and the
     * list is handed to the naming screen.
     */
    private List<RFControlButtonInfo> mButtonList = new ArrayList<>();
    /**
     * Set by buttonLearn and passed to the detail screen only when the gateway accepts the
     * start-learn request.
     */
    private RFControlButtonInfo mButtonInfo;//进入过程中传递的数据
    private TVRemoteControlAdapter tvRemoteControlAdapter;
    private IndicatorViewPager indicatorViewPager;
    private ControlBean controlBean;
    /**
     * Starts as the database rows for the device's define_ID, then gets the gateway's learned keys
     * appended; getCodeStr and isButtonEnable scan it linearly, so the first match for an orderId
     * wins.
     */
    private List<ButtonBean> buttonBeans;
    /**
     * Created once per initView and both registered with CommandReceiver and sent as the request
     * tag, so every reply for this screen reaches json().
     */
    private String mUUID;//本次控制的标签
    private RFControlInfo mControlInfo;//用于传输的控制对象
    private Dialog dialog;

    @AfterViews
    void initView() {
        // The dialog is created before any request so that buttonLearn can show it and the result
        // handlers can dismiss it.
        dialog = DialogUtils.getDialog(this, "");
        mUUID = UUID.randomUUID().toString();
        // Without a device the top bar and data load are skipped, and clickButton and
        // sendCommand(int, String) then return early.
        if (device != null) {
            initTopBar();
            getDBData();
        }
        if (isEditMode) {
            initViewPager();
        }
        initViewAlpha();
        // Paired with the removal in onDestroy so the manager stops calling into a destroyed
        // activity.
        CommonEventManager.getInstance().addTaskCallback(this);
    }

    /**
     * Runs off the UI thread because it opens the database; controlBean must be loaded before
     * sendCommand reads its control_type.
     */
    @Background
    void getDBData() {
        SQLiteDatabase db = DBUtil.createDatabase(this);
        controlBean = DBUtil.singleDevice(db, device.devId);
        // Button rows are looked up by the control's define_ID, not by the device id.
        buttonBeans = DBUtil.queryButtonType(db, controlBean.define_ID);
        //获取当前设备的全部定值按键
        if (!isEditMode) {
            //请求已学习的按键
            CommandReceiver.getInstance().addKey(mUUID, this);
            // Only in control mode: asks the gateway for the device's learned keys; the reply
            // arrives in json() with type 319.
            NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "getRFLearnDevice", mUUID, device));
        }
    }

    /**
     * In edit mode the right title action starts at half alpha and becomes fully opaque in
     * updateUI once at least one key is learned.
     */
    private void initTopBar() {
        if (isEditMode) {
            tvHomeName.setText(R.string.string_add_custom_tv);
            tvTitleRight.setText(R.string.string_next_button);
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setAlpha(0.5f);//指示不可点击
        } else {
            tvHomeName.setText(device.devName);
        }
    }

    /**
     * Does nothing until at least one key is learned; it then copies the device and the learned
     * keys into a new RFControlInfo and opens the naming screen in custom-control mode.
     */
    @Click(R.id.btn_cancel)
    void btnCancelClick() {
        if (mButtonList.size() > 0) {
            mControlInfo = new RFControlInfo();
            RFControlInfo.syncDevice(mControlInfo, device);
            RFControlInfo.syncButtonList(mControlInfo, mButtonList);
            //启动命名的界面
            UpdateDeviceNameActivity_.intent(this).isCustomControl(true).controlInfo(mControlInfo).start();
        }
    }

    /**
     * Runs on the UI thread so handleGetRFLearnDevice can call it from the reply callback; the
     * adapter receives the current buttonBeans list and this activity as its click listener.
     */
    @UiThread
    void initViewPager() {
        moreTabIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#333333"), Color.parseColor("#999999")).setSize(16, 16));
        moreTabIndicator.setScrollBar(new TextWidthColorBar(this, moreTabIndicator, Color.BLACK, DensityUtil.dip2px(this, 4)));
        tabViewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(moreTabIndicator, tabViewPager);
        Log.e("---++++", System.currentTimeMillis() + "");
        tvRemoteControlAdapter = new TVRemoteControlAdapter(getSupportFragmentManager(), this, isEditMode, buttonBeans);
        indicatorViewPager.setAdapter(tvRemoteControlAdapter);
    }

    /**
     * Shows the wait dialog and stores the pending key so that handleStartLearnResult can pass it
     * on; the gateway's reply to infraredStartLearn comes back as type 413.
     */
    void buttonLearn(int orderId, String note, int imageResourceId) {
        dialog.show();
        mButtonInfo = new RFControlButtonInfo();
        mButtonInfo.note = note;
        mButtonInfo.orderId = orderId;
        mButtonInfo.imageResourcesId = imageResourceId;
        CommandReceiver.getInstance().addKey(mUUID, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "infraredStartLearn", mUUID, device));
    }

    /**
     * Single entry point for every key: learning in edit mode, otherwise sending, and a key with
     * no entry in buttonBeans is silently ignored.
     */
    private void clickButton(int orderId, String note, int imageResourceId) {
        if (device == null) return;
        if (isEditMode) {
            //启动按键学习
            buttonLearn(orderId, note, imageResourceId);
        } else {
            //发送已学习按键的控制码
            if (!isButtonEnable(orderId)) return;
            String code_str = getCodeStr(orderId);
            sendCommand(code_str);
        }
    }

    /**
     * True if any bean has this orderId; the loop does not stop at the first match, but the result
     * is the same.
     */
    private boolean isButtonEnable(int orderId) {
        boolean isEnale = false;
        for (ButtonBean buttonBean : buttonBeans) {
            if (buttonBean.order_ID == orderId) {
                isEnale = true;
            }
        }
        return isEnale;
    }

    @ViewById
    ImageView ivPower;//电源键

    @ViewById
    ImageView ivMute;//静音

    @ViewById
    ImageView ivVolumeAdd;//加音量

    @ViewById
    ImageView ivVolumeReduce;//减音量

    @ViewById
    TextView tvHomeName;//标题

    @ViewById
    ImageView ivChannelAdd;//加频道

    @ViewById
    ImageView ivChannelReduce;//减频道

    /**
     * The six fixed keys use orderIds 1, 13, 10, 11, 3 and 4; updateUI and updateButtonClickable
     * light the icons by these same ids.
     */
    @Click(R.id.iv_power)
    void ivPowerBgClick() {
        clickButton(1, "电源", R.mipmap.icon_tv_power);
    }

    @Click(R.id.iv_mute)
    void ivMuteBgClick() {
        clickButton(13, "静音", R.mipmap.icon_tv_mute);
    }

    @Click(R.id.iv_volume_add)
    void ivVolumeAddBgClick() {
        clickButton(10, "音量加", R.mipmap.icon_tv_add);
    }

    @Click(R.id.iv_volume_reduce)
    void ivVolumeReduceBgClick() {
        clickButton(11, "音量减", R.mipmap.icon_tv_reduce);
    }

    @Click(R.id.iv_channel_add)
    void ivChannelAddBgClick() {
        clickButton(3, "节目加", R.mipmap.icon_tv_up);
    }

    @Click(R.id.iv_channel_reduce)
    void ivChannelReduceBgClick() {
        clickButton(4, "节目减", R.mipmap.icon_tv_down);
    }

    @Click(R.id.back)
    void back() {
        finish();
    }

    /**
     * Returns the code of the first bean with a matching orderId, or null if none; clickButton
     * only calls it after isButtonEnable has found a match.
     */
    String getCodeStr(int orderId) {
        for (ButtonBean buttonBean : buttonBeans) {
            if (buttonBean.order_ID == orderId) {
                return buttonBean.code_str;
            }
        }
        return null;
    }

    /**
     * Builds the payload from the device's rfId and the learned code and sends it under the
     * screen's UUID.
     */
    void sendCommand(String codeStr) {
        InfraredDevice infraredDevice = new InfraredDevice();
        infraredDevice.rfId = device.rfId;
        infraredDevice.codeStr = codeStr;

        // When the stored control type is 0, the payload's control_type is set to 30; any other
        // stored type leaves the payload's field untouched.
        if (controlBean.control_type == 0) {
            //修改发码类型
            infraredDevice.control_type = 30;
        }

        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "infraredCommand", mUUID, infraredDevice));
    }

    /**
     * Callback from the pager's key pages; position is the key's index on its page and type names
     * the page, and it maps both to an orderId before calling clickButton.
     */
    @Override
    public void sendCommand(int position, String type) {
        if (device == null) return;
        int orderId;

        if ("选台".equals(type)) {

            // Positions 9, 10 and 11 are special keys; every other position is treated as a digit
            // key.
            if (position == 9) {
                orderId = 2;
                clickButton(orderId, "信号", 0);
            } else if (position == 11) {
                orderId = 27;
                clickButton(orderId, "--/-", 0);
            } else if (position == 10) {
                orderId = 28;
                clickButton(orderId, "0", 0);
            } else {
                // For example, position 4 gives orderId 22 and note "5"; digit keys pass 0 as
                // their image.
                orderId = (18 + position);//数值  18~26
                clickButton(orderId, String.valueOf(position + 1), 0);//1~9
            }
        } else if ("菜单".equals(type)) {
            // Positions outside 0 to 8 fall through the switch and do nothing; the OK key passes
            // -1 as its image.
            switch (position) {
                case 0:
                    orderId = 7;
                    clickButton(orderId, "菜单", R.mipmap.icon_tv_menu);
                    break;
                case 1:
                    orderId = 5;
                    clickButton(orderId, "菜单上", R.mipmap.icon_tv_black_up);
                    break;
                case 2:
                    orderId = 15;
                    clickButton(orderId, "主页", R.mipmap.icon_tv_home);
                    break;
                case 3:
                    orderId = 6;
                    clickButton(orderId, "菜单左", R.mipmap.icon_tv_black_left);
                    break;
                case 4:
                    orderId = 12;
                    clickButton(orderId, "确定", -1);
                    break;
                case 5:
                    orderId = 8;
                    clickButton(orderId, "菜单右", R.mipmap.icon_tv_black_right);
                    break;
                case 6:
                    orderId = 29;
                    clickButton(orderId, "返回", R.mipmap.icon_tv_back);
                    break;
                case 7:
                    orderId = 9;
                    clickButton(orderId, "菜单下", R.mipmap.icon_tv_black_down);
                    break;
                case 8:
                    orderId = 14;
                    clickButton(orderId, "退出", R.mipmap.icon_tv_exit);
                    break;
            }
        }
    }

    /**
     * Both reply types carry a ProtocolBean.ResultDataBean, and any other type is ignored.
     */
    @Override
    public void json(Object json, String type) {
        Log.e("json------", "-------" + json);
        ProtocolBean.ResultDataBean data = (ProtocolBean.ResultDataBean) json;

        switch (type) {
            case "413":
                handleStartLearnResult(data);
                break;
            case "319":
                handleGetRFLearnDevice(data);
                break;
        }
    }

    /**
     * Round-trips keyData through Gson into a JsonObject so its buttonDatas array can be
     * deserialized into typed RFControlButtonInfo objects.
     */
    private void handleGetRFLearnDevice(ProtocolBean.ResultDataBean data) {
        Gson gson = new Gson();
        String json = gson.toJson(data.getKeyData());
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(json).getAsJsonObject();
        object.getAsJsonPrimitive("controlType");
        // A reply without a buttonDatas array makes getAsJsonArray return null, and the toString
        // call then throws.
        String buttonDatas = object.getAsJsonArray("buttonDatas").toString();
        List<RFControlButtonInfo> infoList = gson.fromJson(buttonDatas, new TypeToken<List<RFControlButtonInfo>>() {
        }.getType());

        // Each learned key is converted to a ButtonBean and appended to the database list, so
        // later lookups see both sources.
        for (RFControlButtonInfo info : infoList) {
            ButtonBean bean = new ButtonBean();
            bean.order_ID = info.orderId;
            bean.code_str = info.codeStr;
            bean.note = info.note;
            buttonBeans.add(bean);
        }

        //完成后刷新界面
        initViewPager();

        // Called after the merge so the fixed-key icons reflect every known key.
        updateButtonClickable();
    }

    /**
     * Sets full alpha on each of the six fixed keys that has at least one bean; keys with no bean
     * keep whatever alpha the layout gave them.
     */
    @UiThread
    void updateButtonClickable() {
        for (ButtonBean buttonBean : buttonBeans) {
            if (buttonBean.order_ID == 1) {
                ivPower.setAlpha(1.0f);
            } else if (buttonBean.order_ID == 13) {
                ivMute.setAlpha(1.0f);
            } else if (buttonBean.order_ID == 10) {
                ivVolumeAdd.setAlpha(1.0f);
            } else if (buttonBean.order_ID == 11) {
                ivVolumeReduce.setAlpha(1.0f);
            } else if (buttonBean.order_ID == 3) {
                ivChannelAdd.setAlpha(1.0f);
            } else if (buttonBean.order_ID == 4) {
                ivChannelReduce.setAlpha(1.0f);
            }
        }
    }

    /**
     * Runs on the UI thread because it shows dialogs, toasts and starts an activity from the reply
     * callback.
     */
    @UiThread
    void handleStartLearnResult(ProtocolBean.ResultDataBean data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // On success the detail screen continues learning under the same UUID with the pending
        // key; on failure the gateway's message is shown.
        if (data.getResult()) {
            CustomTVButtonDetailActivity_.intent(this).UUID(mUUID).device(device).buttonInfo(mButtonInfo).start();
        } else {
            ToastUtils.showCenter(data.getMessage());
        }
    }

    @UiThread
    void handleAddLearnResult(ProtocolBean.ResultDataBean data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (data.getResult()) {
            //发送取消学习的命令
            NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "cancelLearn", mUUID, device));
            List<Device> deviceList = new ArrayList<>();
            deviceList.add(device);
            //跳转到命名界面
            Intent intent = new Intent(this, UpdateDeviceNameActivity_.class);
            intent.putExtra("rfList", (Serializable) deviceList);
            intent.putExtra("intoType", "add");
            startActivity(intent);
        } else {
            ToastUtils.showCenter("红外接收器响应超时!");
        }
    }

    /**
     * Releases the dialog and unregisters from the event manager so later events do not reach this
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    /**
     * Handles learned keys from the detail screen, the finish signal after a device is added, and
     * low-power notices.
     */
    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        if (event instanceof TVControlButtonEvent) {
            // Removes any earlier entry for the same orderId so that relearning a key replaces it
            // instead of adding a duplicate.
            for (Iterator<RFControlButtonInfo> iterator = mButtonList.iterator(); iterator.hasNext(); ) {
                if (iterator.next().orderId == ((TVControlButtonEvent) event).getEvent().orderId) {
                    iterator.remove();
                }
            }
            // For example, learning key 10 twice leaves one entry for orderId 10, holding the
            // newer data.
            mButtonList.add(((TVControlButtonEvent) event).getEvent());

            updateUI(((TVControlButtonEvent) event).getEvent().orderId);
        } else if (event instanceof AddDeviceFinishEvent) {
            finish();
        } else if (event instanceof IFLowPowerEvent) {
            String message = ((IFLowPowerEvent) event).getMessage();
            showToast(message);
        }
    }

    @UiThread
    void showToast(String message) {
        ToastUtils.showCenter(message);
    }

    @ViewById
    TextView tvTitleRight;

    /**
     * Refreshes the title action and the icon of the key just learned; an orderId outside the six
     * fixed keys changes only the title action.
     */
    private void updateUI(int orderId) {

        // The title action turns fully opaque once any key is learned and stays at half alpha
        // while the list is empty.
        if (mButtonList.size() > 0) {
            tvTitleRight.setAlpha(1.0f);
        } else {
            tvTitleRight.setAlpha(0.5f);
        }

        if (orderId == 1) {
            ivPower.setAlpha(1.0f);
        } else if (orderId == 13) {
            ivMute.setAlpha(1.0f);
        } else if (orderId == 10) {
            ivVolumeAdd.setAlpha(1.0f);
        } else if (orderId == 11) {
            ivVolumeReduce.setAlpha(1.0f);
        } else if (orderId == 3) {
            ivChannelAdd.setAlpha(1.0f);
        } else if (orderId == 4) {
            ivChannelReduce.setAlpha(1.0f);
        }
    }

    private void initViewAlpha() {
    }

    @ViewById
    ScrollIndicatorView moreTabIndicator;

    @ViewById
    ViewPager tabViewPager;
}
