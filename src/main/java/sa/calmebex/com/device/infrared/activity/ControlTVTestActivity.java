/*
 * Tests one remote from the local infrared library against a real TV and saves it as a device if
 * it works. On start the screen registers for common events and loads the remote's key list from
 * the database on a background thread. It then builds the key pager and brightens the fixed icons
 * on the UI thread. Fixed icons and pager keys both resolve to order ids, and clickButton sends
 * the matching code through the current gateway. Saving sends addInfrared under a new id
 * registered with CommandReceiver. A successful ADD_IR_DEVICE reply opens the naming screen.
 */
package sa.calmebex.com.device.infrared.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.io.Serializable;
import java.util.ArrayList;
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
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.IFLowPowerEvent;
import sa.calmebex.com.device.activity.UpdateDeviceNameActivity_;
import sa.calmebex.com.device.adapter.TVRemoteControlAdapter;
import sa.calmebex.com.device.bean.ButtonBean;
import sa.calmebex.com.device.bean.InfraredDevice;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.net.netty.protocol.Constant;
import sa.calmebex.com.utils.DBUtil;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 功能: 试用红外库中的一套电视按键; 电视有反应时保存为红外设备并进入命名
 */
@EActivity(R.layout.activity_costum_tv)
public class ControlTVTestActivity extends BaseActivity implements DataCallBack, CommonEventListener, ClickCallBackListener {

    /**
     * Selects this remote's key set in the database and is saved as the device's defineId.
     */
    @Extra("define_ID")
    String define_ID;

    @Extra("rfId")
    String rfId;

    /**
     * Used twice: 0 switches each key press to send type 30, and the value plus 49 is saved as the
     * device's controlType.
     */
    @Extra("control_type")
    int control_type;

    /**
     * Stored as devId of the saved device.
     */
    @Extra("deviceId")
    String deviceID;

    @ViewById
    TextView tvHomeName;

    @ViewById
    TextView tvTitleRight;

    @ViewById
    ImageView ivPower;

    @ViewById
    ImageView ivMute;

    @ViewById
    ImageView ivVolumeAdd;

    @ViewById
    ImageView ivVolumeReduce;

    @ViewById
    ImageView ivChannelAdd;

    @ViewById
    ImageView ivChannelReduce;

    @ViewById
    ScrollIndicatorView moreTabIndicator;

    @ViewById
    ViewPager tabViewPager;

    /**
     * Order ids of the pager keys by position, as TVRemoteControlFragment lays them out.
     */
    private static final int[] CHANNEL_ORDERS = {18, 19, 20, 21, 22, 23, 24, 25, 26, 2, 28, 27};
    /**
     * Used when the pager's type is anything other than "选台". Index 0 gives order 7.
     */
    private static final int[] MENU_ORDERS = {7, 5, 15, 6, 12, 8, 29, 9, 14};

    /**
     * Stays empty until the database query returns. Taps before then find no match and send
     * nothing.
     */
    private List<ButtonBean> buttonBeans = new ArrayList<>();
    private String mUUID;//本次控制的标签
    /**
     * Kept so that showMsg hands the same object to the naming screen.
     */
    private Device device;

    @AfterViews
    void initView() {
        // One tag is shared by every key press during this visit. Unlike the save request, it is
        // not registered with CommandReceiver.
        mUUID = UUID.randomUUID().toString();
        tvHomeName.setText("按键测试");
        tvTitleRight.setText("保存");
        tvTitleRight.setVisibility(View.VISIBLE);
        // Paired with the removal in onDestroy.
        CommonEventManager.getInstance().addTaskCallback(this);
        getDBData();
    }

    @Background
    void getDBData() {
        //红外库中这套遥控器的全部按键
        buttonBeans = DBUtil.queryButtonType(DBUtil.createDatabase(this), define_ID);
        // Both calls are posted to the UI thread in this order, after buttonBeans has been
        // replaced, so the pager and icons see the loaded keys.
        initViewPager();
        updateButtonClickable();
    }

    @UiThread
    void initViewPager() {
        moreTabIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#333333"), Color.parseColor("#999999")).setSize(16, 16));
        moreTabIndicator.setScrollBar(new TextWidthColorBar(this, moreTabIndicator, Color.BLACK, DensityUtil.dip2px(this, 4)));
        // Keeps three neighbouring pages alive while swiping between tabs.
        tabViewPager.setOffscreenPageLimit(3);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(moreTabIndicator, tabViewPager);
        // Passing this as the ClickCallBackListener routes taps on page keys back through
        // sendCommand.
        indicatorViewPager.setAdapter(new TVRemoteControlAdapter(getSupportFragmentManager(), this, false, buttonBeans));
    }

    /**
     * Brightens each fixed icon whose key the library has.
     */
    @UiThread
    void updateButtonClickable() {
        // Icons whose order id has no matching key keep the alpha set in the layout.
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
     * The background views are the tap targets. Each one sends the same order id that brightens
     * its icon above.
     */
    @Click(R.id.ivPowerBg)
    void ivPowerBgClick() {
        clickButton(1);
    }

    @Click(R.id.ivMuteBg)
    void ivMuteBgClick() {
        clickButton(13);
    }

    @Click(R.id.ivVolumeAddBg)
    void ivVolumeAddBgClick() {
        clickButton(10);
    }

    @Click(R.id.ivVolumeReduceBg)
    void ivVolumeReduceBgClick() {
        clickButton(11);
    }

    @Click(R.id.ivChannelAddBg)
    void ivChannelAddBgClick() {
        clickButton(3);
    }

    @Click(R.id.ivChannelReduceBg)
    void ivChannelReduceBgClick() {
        clickButton(4);
    }

    @Click(R.id.ivMsg)
    void back() {
        finish();
    }

    @Override
    public void sendCommand(int position, String type) {
        // For "选台", position 9 gives CHANNEL_ORDERS[9] = 2. For any other type, position 0 gives
        // MENU_ORDERS[0] = 7.
        clickButton("选台".equals(type) ? CHANNEL_ORDERS[position] : MENU_ORDERS[position]);
    }

    /**
     * Sends the library's code for this key; a key the library lacks sends nothing.
     */
    private void clickButton(int orderId) {
        // The first key with a matching order id is sent. Later duplicates are ignored.
        for (ButtonBean buttonBean : buttonBeans) {
            if (buttonBean.order_ID == orderId) {
                InfraredDevice infraredDevice = new InfraredDevice();
                infraredDevice.rfId = rfId;
                infraredDevice.codeStr = buttonBean.code_str;
                // For any other control type, the field stays as the new InfraredDevice set it.
                if (control_type == 0) {
                    //修改发码类型
                    infraredDevice.control_type = 30;
                }
                // The command goes to the current gateway's mac, with this phone's mac as the
                // sender.
                NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "infraredCommand", mUUID, infraredDevice));
                return;
            }
        }
    }

    /**
     * Saves this library's remote as an infrared device, as InfraredSearchActivity does.
     */
    @Click
    void tvTitleRight() {
        // A new id per save, registered just below so that the reply for it reaches json.
        String uuid = UUID.randomUUID().toString();
        device = new Device();
        device.rfId = rfId;
        device.devId = deviceID;
        device.defineId = define_ID;
        // For example, control_type 0 is saved as 49 and 1 as 50.
        device.controlType = control_type + 49;
        // This placeholder name is replaced on the naming screen opened after a successful save.
        device.devName = "待命名的红外设备";
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "addInfrared", uuid, device));
    }

    @Override
    public void json(Object json, String key) {
        Log.e("json------", "-------" + json);
        // Other reply keys are only logged. showMsg is posted to the UI thread because it shows
        // toasts and starts a screen.
        if (Constant.ADD_IR_DEVICE.equals(key)) {
            showMsg((ProtocolBean.ResultDataBean) json);
        }
    }

    @UiThread
    void showMsg(ProtocolBean.ResultDataBean bean) {
        // On success, the saved device goes as a one-item "rfList" to the naming screen and this
        // screen closes. On failure it stays open so the user can retry.
        if (bean.getResult()) {
            List<Device> list = new ArrayList<>();
            list.add(device);
            ToastUtils.showCenter("添加成功");
            Intent intent = new Intent(this, UpdateDeviceNameActivity_.class);
            intent.putExtra("rfList", (Serializable) list);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showCenter("添加失败");
        }
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // The event may arrive off the UI thread, so the toast is posted through showToast.
        if (event instanceof IFLowPowerEvent) {//红外发射器低电量
            showToast(((IFLowPowerEvent) event).getMessage());
        }
    }

    @UiThread
    void showToast(String message) {
        ToastUtils.showCenter(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from CommonEventManager so no events are delivered to it after it is
        // destroyed.
        CommonEventManager.getInstance().removeTaskCallback(this);
    }
}
