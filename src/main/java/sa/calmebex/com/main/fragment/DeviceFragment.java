/*
 * Shows the smart-home device screen: four two-column grids for door, IR, curtain and panel
 * devices, plus a swipeable camera pager, all filled from the GateWayAndDeviceHolder singleton.
 * After the views are bound, initViews builds the grids, sizes the blank placeholder and registers
 * for common events. updata then re-reads every list, hides empty sections and shows the
 * placeholder when nothing is listed. Events call updata or refreshCamera, and grid clicks come
 * back through sendCommand, which sends a panelCommand over the Netty client. The selected camera,
 * held in currentCamera and currentCameraFragment, starts streaming on resume or show and stops on
 * pause or hide.
 */
package sa.calmebex.com.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceRefreshEvent;
import sa.calmebex.com.dao.event.GateConnectEvent;
import sa.calmebex.com.dao.event.NettyConnectionStatusEvent;
import sa.calmebex.com.dao.event.RefreshCameraEvent;
import sa.calmebex.com.device.activity.ScanActivity_;
import sa.calmebex.com.device.bean.PanelDevice;
import sa.calmebex.com.iservice.VideoStreamCallBack;
import sa.calmebex.com.main.adapter.CameraAdapter;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.main.adapter.DevicePanelAdapter;
import sa.calmebex.com.main.adapter.DeviceSortAdapter;
import sa.calmebex.com.main.widget.HomeItemSpace;
import sa.calmebex.com.main.widget.HorizontalViewPager;
import sa.calmebex.com.main.widget.XIndicator;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.net.util.NetUtils;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.IPCameraGetStream;
import sa.calmebex.com.utils.PhoneMacUtil;

@EFragment(R.layout.frag_smart)
public class DeviceFragment extends Fragment implements CommonEventListener, ClickCallBackListener, ViewPager.OnPageChangeListener {
    @ViewById
    RecyclerView rlvPanel, rlvIrRout, rlvDoor, rlvCurtain;
    @ViewById
    TextView tvPanel, tvRf, tvDoor, tvCamera, tvSmartNonDes, tvCurtain, tvSmartTry;
    @ViewById
    RelativeLayout rlCamera;
    @ViewById
    HorizontalViewPager vpCamera;
    @ViewById
    XIndicator indicator;
    private DeviceSortAdapter doorAdapter;
    private DeviceSortAdapter rfAdapter;
    private DevicePanelAdapter panelAdapter;
    private DevicePanelAdapter curtainAdapter;
    private CameraAdapter cameraAdapter;
    private View rootView;
    @ViewById
    View rlSmartBlank;
    @ViewById
    ScrollView mScrollView;
    /**
     * Snapshot of the holder's camera list, taken in refreshCamera. updata compares it with the
     * holder to decide whether to rebuild the pager, and onPageSelected indexes it by page
     * position.
     */
    private List<Device> cameraList = new ArrayList<>();
    /**
     * One pool sized to the processor count and handed to every CameraFragmentV2. It is created in
     * initViews and shut down in onDestroy.
     */
    private ExecutorService fixedThreadPool;
    /**
     * Camera on the visible pager page. It is null when there are no cameras, and then the
     * streaming hooks in onPause, onHiddenChanged and onResume do nothing.
     */
    private Device currentCamera;
    /**
     * Pager fragment paired with currentCamera. It is cast to VideoStreamCallBack when streaming
     * restarts.
     */
    private Fragment currentCameraFragment;

    @AfterViews
    void initViews() {
        // The null check keeps an existing pool if initViews runs again for a new view.
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }
        initRLV();
        requestXML();

        // Pairs with removeTaskCallback in onDestroy, so events keep arriving for the whole life
        // of the fragment.
        CommonEventManager.getInstance().addTaskCallback(this);
        updata();
    }

    /**
     * Waits for the first global layout so the activity and view tree are attached, then sets the
     * placeholder height to the screen height minus dip2px of 120. For example, if dip2px returns
     * 360 on a 1920 px screen, the height is 1560 px.
     */
    private void requestXML() {
        /**
         * 拿到智能界面的根布局
         */
        rootView = getView().getRootView();
        /***
         * 添加一个界面布局结束监听
         */
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                /**
                 * 移除全局布局监听，避免出现死循环
                 */
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                int recyclerHeight = dm.heightPixels;
                int h = recyclerHeight - DensityUtil.dip2px(getActivity(), 120);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
                rlSmartBlank.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonEventManager.getInstance().removeTaskCallback(this);
        // shutdown lets queued tasks finish but accepts no new ones.
        if (fixedThreadPool != null) {
            fixedThreadPool.shutdown();
        }
    }

    /**
     * All four grids use two columns, a 10dp HomeItemSpace and disabled nested scrolling, so they
     * move with mScrollView. Door and IR grids use DeviceSortAdapter. Panel and curtain grids use
     * DevicePanelAdapter with this fragment as the click callback, which is how sendCommand gets
     * called.
     */
    private void initRLV() {
        cameraAdapter = new CameraAdapter(getChildFragmentManager());
        vpCamera.setAdapter(cameraAdapter);

        GridLayoutManager grid1 = new GridLayoutManager(getActivity(), 2);
        rlvDoor.setLayoutManager(grid1);

        HomeItemSpace doorSpace = new HomeItemSpace(DensityUtil.dip2px(getActivity(), 10));
        rlvDoor.addItemDecoration(doorSpace);
        rlvDoor.setNestedScrollingEnabled(false);

        doorAdapter = new DeviceSortAdapter(getActivity());
        rlvDoor.setAdapter(doorAdapter);

        GridLayoutManager grid2 = new GridLayoutManager(getActivity(), 2);
        rlvIrRout.setLayoutManager(grid2);

        HomeItemSpace rfSpace = new HomeItemSpace(DensityUtil.dip2px(getActivity(), 10));
        rlvIrRout.addItemDecoration(rfSpace);
        rlvIrRout.setNestedScrollingEnabled(false);

        rfAdapter = new DeviceSortAdapter(getActivity());
        rlvIrRout.setAdapter(rfAdapter);

        GridLayoutManager grid3 = new GridLayoutManager(getActivity(), 2);
        rlvPanel.setLayoutManager(grid3);

        HomeItemSpace panelSpace = new HomeItemSpace(DensityUtil.dip2px(getActivity(), 10));
        rlvPanel.addItemDecoration(panelSpace);
        rlvPanel.setNestedScrollingEnabled(false);

        panelAdapter = new DevicePanelAdapter(getActivity(), this);
        rlvPanel.setAdapter(panelAdapter);

        GridLayoutManager grid4 = new GridLayoutManager(getActivity(), 2);
        rlvCurtain.setLayoutManager(grid4);

        HomeItemSpace curtainSpace = new HomeItemSpace(DensityUtil.dip2px(getActivity(), 10));
        rlvCurtain.addItemDecoration(curtainSpace);
        rlvCurtain.setNestedScrollingEnabled(false);

        curtainAdapter = new DevicePanelAdapter(getActivity(), this);
        rlvCurtain.setAdapter(curtainAdapter);
    }


    /**
     * The subclass posts this to the UI thread, so event callbacks on other threads can call it.
     */
    @UiThread
    void updata() {
        GateWayAndDeviceHolder gateWayAndDeviceHolder = GateWayAndDeviceHolder.getInstance();
        // Rebuilds the pager when the snapshot and holder lists differ in content or size, or when
        // the holder list is empty. For example, snapshot [A,B] and holder [A,B] skip the rebuild,
        // while holder [A] or an empty holder list triggers it.
        if (!(cameraList.containsAll(gateWayAndDeviceHolder.getCameraList()) && cameraList.size() == gateWayAndDeviceHolder.getCameraList().size()) || gateWayAndDeviceHolder.getCameraList().size() == 0) {
            refreshCamera();
        }

        final List<Device> doorList = gateWayAndDeviceHolder.doorList();
        tvDoor.setVisibility(doorList.size() == 0 ? View.GONE : View.VISIBLE);
        rlvDoor.setVisibility(doorList.size() == 0 ? View.GONE : View.VISIBLE);
        doorAdapter.update(doorList);

        List<Device> irDeviceList = gateWayAndDeviceHolder.getIrDeviceList();
        tvRf.setVisibility(irDeviceList.size() == 0 ? View.GONE : View.VISIBLE);
        rlvIrRout.setVisibility(irDeviceList.size() == 0 ? View.GONE : View.VISIBLE);
        rfAdapter.update(irDeviceList);

        final List<Device> curtainDevices = gateWayAndDeviceHolder.curtainDevices();
        tvCurtain.setVisibility(curtainDevices.size() == 0 ? View.GONE : View.VISIBLE);
        rlvCurtain.setVisibility(curtainDevices.size() == 0 ? View.GONE : View.VISIBLE);
        curtainAdapter.update(curtainDevices);

        final List<Device> panelList = gateWayAndDeviceHolder.onlyPanelDevices();
        tvPanel.setVisibility(panelList.size() == 0 ? View.GONE : View.VISIBLE);
        rlvPanel.setVisibility(panelList.size() == 0 ? View.GONE : View.VISIBLE);

        if (panelAdapter != null)
            panelAdapter.update(panelList);

        // The placeholder appears only when all five lists are empty. Here cameraList is the
        // fragment's snapshot, not the holder list.
        if (panelList.size() == 0 && irDeviceList.size() == 0 && cameraList.size() == 0 && doorList.size() == 0 && curtainDevices.size() == 0) {
            // Stopping any fling and scrolling to the top keeps the placeholder in view.
            mScrollView.fling(0);
            mScrollView.smoothScrollTo(0, 0);
            rlSmartBlank.setVisibility(View.VISIBLE);

            Gateway currentWay = GateWayAndDeviceHolder.getInstance().getCurrentWay();
            // There are three texts. With no gateway, the try button is shown with a create-home
            // label. With an offline gateway, a reconnect hint is shown. With an online gateway,
            // an add-devices prompt is shown.
            if (currentWay == null) {
                tvSmartNonDes.setText(getActivity().getResources().getText(R.string.string_non_gate_des));
                tvSmartTry.setText("创建家庭");
                tvSmartTry.setVisibility(View.VISIBLE);
            } else {
                tvSmartTry.setVisibility(View.GONE);
                if (currentWay.isOnline) {
                    tvSmartNonDes.setText("您还没有添加设备，赶紧去添加设备吧！");
                } else {
                    tvSmartNonDes.setText("连接失败，请到网关页面尝试重新连接");
                }
            }
        } else {
            rlSmartBlank.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the holder's camera list and makes one CameraFragmentV2 per camera. Only index 0 gets
     * isFirstPage true, and that first page becomes the current camera. With an empty list the
     * adapter keeps its pages, the current camera is stopped and cleared, and the title and
     * container are hidden.
     */
    @UiThread
    void refreshCamera() {
        cameraList.clear();
        cameraList.addAll(GateWayAndDeviceHolder.getInstance().getCameraList());
        if (cameraList.size() > 0) {
            List<Fragment> cameraFragmentList = new ArrayList<>();
            for (int i = 0; i < cameraList.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", cameraList.get(i));
                bundle.putBoolean("isFirstPage", i == 0);
                Log.d("打印", "updata: 数据: " + cameraList.get(i).toString());
                CameraFragmentV2 cameraFragmentV2 = CameraFragmentV2.newInstance(bundle, fixedThreadPool, false);
                cameraFragmentList.add(cameraFragmentV2);
            }
            cameraAdapter.setList(cameraFragmentList);

            // Every rebuild resets the selection to page 0, which matches the isFirstPage flag.
            currentCamera = cameraList.get(0);
            currentCameraFragment = cameraAdapter.getItem(0);
            // Removing the listener before adding it stops repeated rebuilds from registering this
            // fragment twice.
            vpCamera.removeOnPageChangeListener(this);
            vpCamera.addOnPageChangeListener(this);
            indicator.setUpViewPager(vpCamera);
        } else {
            // Stops the last selected stream before the reference is dropped, because the pause
            // and hide hooks can no longer reach it afterwards.
            if (currentCamera != null) {
                IPCameraGetStream.getInstance().stopIPCameraStreaming(currentCamera.getDevUID());
            }
            currentCamera = null;
            currentCameraFragment = null;
        }
        tvCamera.setVisibility(cameraList.size() == 0 ? View.GONE : View.VISIBLE);
        rlCamera.setVisibility(cameraList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Click
    void tvSmartTry() {
        ScanActivity_.intent(getActivity()).start();
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        if (event instanceof DeviceRefreshEvent) {
            updata();
        } else if (event instanceof NettyConnectionStatusEvent && isAdded()) {
            if (((NettyConnectionStatusEvent) event).getCode() == NettyConnectionStatusEvent.ConnectionStatus.DISCONNECT) {
                updata();
            }
        } else if (event instanceof GateConnectEvent) {
            GateConnectEvent e = (GateConnectEvent) event;
            if (e.getCode() == GateConnectEvent.GateConnectCode.NONE || e.getCode() == GateConnectEvent.GateConnectCode.DISCONNECT) {
                updata();
            }
        } else if (event instanceof RefreshCameraEvent) {
            refreshCamera();
        }
    }


    @Override
    public void sendCommand(int position, String action) {
        int a = -1;
        switch (action) {
            case "0":
                a = 0;
                break;
            case "1":
                a = 1;
                break;
            case "2":
                a = 2;
                break;
        }
        Device device;

        switch (a) {
            case 1:
                device = GateWayAndDeviceHolder.getInstance().onlyPanelDevices().get(position);
                // Panels toggle: a device that is on sends action 0, and one that is off sends
                // action 1.
                panelClick(device, device.isDevStatus() ? 0 : 1);
                break;
            case 2:
                device = GateWayAndDeviceHolder.getInstance().curtainDevices().get(position);
                // A curtain with devStatus 0 or 3 gets action 1, and any other status gets action
                // 0. For example, devStatus 1 sends 0.
                panelClick(device, (device.devStatus == 0|| device.devStatus == 3) ? 1 : 0);
                break;
            case 0:
                device = GateWayAndDeviceHolder.getInstance().curtainDevices().get(position);
                // Sends action 3 to the curtain whatever its status.
                panelClick(device, 3);
                break;
        }
    }

    /**
     * Registers a fresh UUID key with CommandReceiver before sending, so the reply can be matched
     * to this request. The packet carries the gateway mac, this phone's mac, the command name, the
     * key and a PanelDevice built from the action, rfId and devId. It is sent only when the
     * gateway mac is non-empty.
     */
    private void panelClick(Device device, int action) {
        Gateway currentWay = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        String key = UUID.randomUUID().toString();
        PanelDevice panelDevice = new PanelDevice();
        panelDevice.action = action;
        panelDevice.rfId = device.rfId;
        panelDevice.devId = device.devId;
        CommandReceiver.getInstance().addKey(key, null);
        if (!TextUtils.isEmpty(currentWay.mac)) {
            NettyClient.getInstance().send(CommandBuild.allBuild(currentWay.mac, PhoneMacUtil.getNonOtherMac(getActivity()), "panelCommand", key, panelDevice));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentCamera = cameraList.get(position);
        currentCameraFragment = cameraAdapter.getItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPause() {
        super.onPause();
        // Releases the stream whenever the fragment leaves the foreground.
        if (currentCamera != null) {
            IPCameraGetStream.getInstance().stopIPCameraStreaming(currentCamera.getDevUID());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding stops the stream. Showing restarts it only on Wi-Fi and points the video callback
        // at the current page fragment.
        if (currentCamera != null && currentCameraFragment != null) {
            if (hidden) {
                IPCameraGetStream.getInstance().stopIPCameraStreaming(currentCamera.getDevUID());
            } else {
                if (NetUtils.isWifiConnected()) {
                    IPCameraGetStream.getInstance().getIPCameraStreaming(currentCamera);
                    IPCameraGetStream.getInstance().setVideoStreamCallBack((VideoStreamCallBack) currentCameraFragment);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same restart as the shown branch of onHiddenChanged: Wi-Fi only, with the current page
        // fragment as the video callback.
        if (currentCamera != null && currentCameraFragment != null) {
            if (NetUtils.isWifiConnected()) {
                IPCameraGetStream.getInstance().getIPCameraStreaming(currentCamera);
                IPCameraGetStream.getInstance().setVideoStreamCallBack((VideoStreamCallBack) currentCameraFragment);
            }

        }
    }
}
