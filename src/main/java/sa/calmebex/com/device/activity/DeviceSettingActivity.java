/*
 * Lets the user rename the devices of one panel, with one PanelEditFragmentV2 page per device in a
 * tabbed pager. It starts in one of two ways. In "updateName" mode it first asks the current
 * gateway for the panel's devices and builds the pager when the "305" reply arrives. Otherwise it
 * builds the pager straight away from the "rfList" extra. Submitting sends an "updateName" command
 * under a random key registered with CommandReceiver, so replies come back to json(). json()
 * passes results to @UiThread methods, so view work runs on the main thread.
 */
package sa.calmebex.com.device.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceCommondEvent;
import sa.calmebex.com.device.adapter.DeviceEditAdapter;
import sa.calmebex.com.device.bean.PanelDevice;
import sa.calmebex.com.device.fragment.PanelEditFragmentV2;
import sa.calmebex.com.main.bean.DeviceData;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_infrared_setting)
public class DeviceSettingActivity extends BaseActivity implements DataCallBack {

    @ViewById
    TextView tvHomeName;
    @ViewById
    ScrollIndicatorView editIndicator;
    @ViewById
    ViewPager editViewPager;
    /**
     * Devices shown as pages, one fragment each; comes from the intent extra, and in "updateName"
     * mode is replaced by the gateway's device list.
     */
    private List<Device> mDevices;
    private IndicatorViewPager indicatorViewPager;
    private DeviceEditAdapter deviceEditAdapter;
    private String intoType;
    /**
     * Set by btNameSub and read by updateUI to build the joined name string after a successful
     * reply.
     */
    private PanelDevice panelDevice;
    private Gson gson;

    @AfterViews
    void init() {
        tvHomeName.setText("修改设备信息");
        // Unchecked cast: the "rfList" extra must be a serializable List<Device>. In "updateName"
        // mode only its first element's rfId is used, so it must not be empty.
        mDevices = (List<Device>) getIntent().getSerializableExtra("rfList");
        gson = new Gson();

        initIndicator();
        intoType = getIntent().getStringExtra("intoType");
        // In update mode the pager is not built here; onShowThreePanels builds it once the gateway
        // returns the device list.
        if (TextUtils.equals(intoType, "updateName")) {
            getPanelDevices();
        } else {
            initViewPager();
        }
    }

    private void initIndicator() {
        editIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#333333"), Color.parseColor("#333333")).setSize(18, 15));
        editIndicator.setScrollBar(new TextWidthColorBar(this, editIndicator, 0xFFFFE200, DensityUtil.dip2px(this, 4)));
    }

    private void initViewPager() {
        // Keeps pages within three of the current one alive, so their fragments are not torn down
        // while the user moves between nearby tabs.
        editViewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(editIndicator, editViewPager);
        List<Fragment> fragments = new ArrayList<>();
        // The fragment list has exactly as many entries as mDevices, in the same order, and the
        // adapter receives both lists.
        for (int i = 0; i < mDevices.size(); i++) {
            fragments.add(new PanelEditFragmentV2());
        }
        deviceEditAdapter = new DeviceEditAdapter(getSupportFragmentManager(), this, mDevices, fragments);
        indicatorViewPager.setAdapter(deviceEditAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int i, int i1) {
                // i1 is the page just shown; every device whose page has been visited gets
                // isEnabled = 1, and nothing in this class resets it.
                mDevices.get(i1).isEnabled = 1;
            }
        });
    }

    @Click
    void btNameSub() {
        // The adapter exists only once the pager is built, so a tap before the "305" reply in
        // update mode does nothing.
        if (deviceEditAdapter == null) {
            return;
        }
        panelDevice = new PanelDevice();
        panelDevice.panelSwitchList = deviceEditAdapter.updateDevice();
        // An empty list from updateDevice means nothing usable to send, and the user is told that
        // the name may not be empty.
        if (panelDevice.panelSwitchList.size() == 0) {
            ToastUtils.showCenter("设备名称不能为空");
            return;
        }
        // The random key lets CommandReceiver route the gateway's reply to this activity's json().
        String randomKey = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(randomKey, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "updateName", randomKey, panelDevice));

    }

    private void getPanelDevices() {
        PanelDevice panelDevice = new PanelDevice();
        panelDevice.typeId = 0;
        // Asks only for the panel that owns the first device; typeId 0 is sent as given.
        panelDevice.rfId = mDevices.get(0).rfId;
        String randomKey = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(randomKey, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(this), "getPanelDevice", randomKey, panelDevice));
    }

    @Click(R.id.rvReturn)
    void back() {
        finish();
    }

    @Override
    public void json(Object o, String name) {
        ProtocolBean.ResultDataBean resultDataBean = (ProtocolBean.ResultDataBean) o;
        // "305" is the panel device list reply; any other name, including the "updateName" reply,
        // is treated as the result of a rename.
        switch (name) {
            case "305": {
                onShowThreePanels(resultDataBean);
            }
            break;
            default: {
                updateUI(resultDataBean);
            }
            break;
        }
    }

    @UiThread
    void onShowThreePanels(ProtocolBean.ResultDataBean resultDataBean) {
        // Round-trips keyData through JSON so Gson can map it onto DeviceData; its devList becomes
        // the page source.
        mDevices = gson.fromJson(gson.toJson(resultDataBean.getKeyData()), DeviceData.class).devList;
        initViewPager();
    }

    @UiThread
    void updateUI(ProtocolBean.ResultDataBean resultDataBean) {
        ToastUtils.showCenter(resultDataBean.getMessage());
        if (resultDataBean.getResult()) {
            // Names are joined with "&". For example, "Lamp" and "Fan" give "Lamp&Fan&", then the
            // trailing "&" is cut to give "Lamp&Fan"; an empty list leaves "".
            String device = "";
            for (int i = 0; i < panelDevice.panelSwitchList.size(); i++) {
                device = device + panelDevice.panelSwitchList.get(i).devName + "&";
            }
            if (device.endsWith("&")) {
                device = device.substring(0, device.toCharArray().length - 1);
            }

            // In update mode other screens are told through a DeviceCommondEvent instead of
            // opening the completion screen.
            if (TextUtils.equals(intoType, "updateName")) {
                CommonEventManager.getInstance().sendResponse(new DeviceCommondEvent());

            } else {
                CompleteActivity_.intent(this).strDes(device).start();
            }
            // The screen closes only on success; on failure it stays open and shows only the
            // message.
            finish();
        }
    }
}
