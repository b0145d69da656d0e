/*
 * Drives the home screen, which shows the selected gateway's name, local weather, a horizontal
 * list of scenes and up to six device tiles, and turns tile taps into panel commands sent over the
 * Netty connection. Setup in init starts the connection, shows the loading overlay, registers for
 * shared events and builds the lists, popup and gateway dialog; later changes come in through
 * onCommonEventOccurred, which re-reads GateWayAndDeviceHolder and redraws. The gateway field is
 * the state that panelClick relies on and is refreshed by setTitle, changeGateway and gateway
 * events. Weather runs as a chain: permission check, location service check, a Baidu location fix,
 * then a city weather request.
 */
package sa.calmebex.com.main.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceRefreshEvent;
import sa.calmebex.com.dao.event.GateConnectEvent;
import sa.calmebex.com.dao.event.GateWayChangeEvent;
import sa.calmebex.com.dao.event.GatewayAddEvent;
import sa.calmebex.com.dao.event.GatewaySynchSuccessEvent;
import sa.calmebex.com.dao.event.NettyConnectionStatusEvent;
import sa.calmebex.com.dao.event.RefreshDataEvent;
import sa.calmebex.com.dao.event.SyncImageEvent;
import sa.calmebex.com.device.activity.AddDeviceActivity_;
import sa.calmebex.com.device.activity.ScanActivity_;
import sa.calmebex.com.device.bean.PanelDevice;
import sa.calmebex.com.device.scene.activity.AddSceneActivity_;
import sa.calmebex.com.device.widget.CustomRecyclerView;
import sa.calmebex.com.device.widget.pop.EasyPopup;
import sa.calmebex.com.main.activity.MainActivity;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.main.adapter.DeviceAdapter;
import sa.calmebex.com.main.adapter.SceneHomeAdapter;
import sa.calmebex.com.main.bean.WeatherBean;
import sa.calmebex.com.main.service.ConnectCenter;
import sa.calmebex.com.main.widget.HomeItemSpace;
import sa.calmebex.com.main.widget.HomeSceneItemSpace;
import sa.calmebex.com.main.widget.HorizontalRecyclerView;
import sa.calmebex.com.main.widget.SelectGateDialog;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.DefaultObserver;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.rxhelper.RxSchedulerHepler;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.LocationUtil;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EFragment(R.layout.frag_home)
public class HomeFragment extends Fragment implements CommonEventListener, View.OnClickListener, SelectGateDialog.ChangeGateWay {

    /**
     * Request codes that tell a returning permission result apart from a return from the system
     * location settings screen; both paths end in showContacts or startGetLocation.
     */
    private final static int REQUEST_CODE_LOCATION_PERMISSION = 100;
    private final static int REQUEST_CODE_LOCATION_SERVICE = 200;

    @ViewById
    HorizontalRecyclerView rlvScene;
    @ViewById
    CustomRecyclerView rlvDevice;
    private DeviceAdapter adapter;
    /**
     * devices holds every device the holder reports, while tempDevices holds only the first six
     * that the adapter shows; because tempDevices is a prefix of devices, an adapter position
     * indexes the same device in both.
     */
    private List<Device> devices = new LinkedList<>();
    private List<Device> tempDevices = new LinkedList<>();

    private SceneHomeAdapter sceneAdapter;

    @ViewById
    ImageView ivAddDevice;
    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvDeviceDes;
    @ViewById
    ConstraintLayout clScene;
    @ViewById
    RelativeLayout rlNonDevice;
    @ViewById
    RelativeLayout rlNonNet;
    @ViewById
    RelativeLayout rlNonGate;
    @ViewById
    ConstraintLayout clLoading;

    @ViewById
    RelativeLayout rlWeather;
    @ViewById
    TextView tvLocation;  //显示定位地点
    @ViewById
    TextView tvTempAndState; //显示实时天气
    @ViewById
    TextView tvWeatherTip; //显示天气提示


    private EasyPopup rightPop;

    /**** 顶部右弹窗的点击事件*****/
    private TextView tvScene;
    private TextView tvGate;
    private TextView tvAdd;

    private SelectGateDialog gateDialog;
    private Gateway gateway;
    @UiThread
    void updateDevices() {
        if (isAdded()) {
            devices.clear();
            tempDevices.clear();
            List<Device> list = GateWayAndDeviceHolder.getInstance().allShowDevices();
            devices.addAll(list);
            if (devices.size() > 6) {
                tempDevices.addAll(devices.subList(0, 6));
            } else {
                tempDevices.addAll(devices);
            }
            adapter.update(tempDevices);
        }
    }


    @AfterViews
    void init() {
        //开启netty连接
        ConnectCenter.getInstance().startConnect();

        // Loading stays visible until connectState or refreshUI hides it, unless setTitle finds no
        // gateway and hides it at once.
        clLoading.setVisibility(View.VISIBLE);
        // A gateway restored at start sends no event: show it (and keep it for panelClick) now.
        setTitle();

        initBaiDuSdk();

        // Registered here and removed in onDestroy, so events reach this fragment only between
        // those two calls.
        CommonEventManager.getInstance().addTaskCallback(this);
        showContacts();

        initRecyleView();
        initPop();
        initSelectGateDialog();
        initRefreshLayout();
    }

    private LocationClient mLocationClient = null;

    /**
     * The listener only fetches weather; the client does not start until startGetLocation calls
     * start after permission and location service checks pass.
     */
    private void initBaiDuSdk() {
        //定位
        mLocationClient = new LocationClient(getActivity());
        //声明LocationClient类
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    // getCity comes from the address part of the fix, which the option below turns
                    // on.
                    initWeather(bdLocation.getCity());
                }
            }
        });

        //声明定位参数
        LocationClientOption option = new LocationClientOption();
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocOption(option);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            // Only the first result is checked, matching the single permission requested in
            // showContacts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGetLocation();
            } else {
                ToastUtils.showCenter("获取位置权限失败，请手动开启");
                tvWeatherTip.setText("无法获取当前位置，请检查定位权限！");
            }
        }
    }

    @UiThread
    void initWeather(String city) {
        // The request is scheduled by io_main and unwrapped by handleResult; failures are ignored,
        // so the weather views keep whatever text they had.
        UserApiService service = RetrofitClient.getInstance(getActivity()).provideRetrofit().create(UserApiService.class);
        service.getWeather(city)
                .compose(RxSchedulerHepler.io_main())
                .compose(RxResultCompat.handleResult())
                .subscribe(new DefaultObserver<WeatherBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(WeatherBean o) {
                        if (o != null) {
                            showWeather(o);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {

                    }
                });
    }

    private void initSelectGateDialog(){
        gateDialog = new SelectGateDialog(getActivity());
        // The dialog gets this fragment as its callback, so picking a gateway comes back through
        // gateState.
        gateDialog.SelectGateDialog(getActivity(),this);
        // The gateway list is loaded once here and reloaded only on a GatewayAddEvent.
        List<Gateway> gatewayBoxAll = GateWayAndDeviceHolder.getInstance().getGatewayBoxAll();
        gateDialog.setDatas(gatewayBoxAll);
    }

    private void showWeather(WeatherBean o) {
        tvLocation.setText(o.getCity());
        tvWeatherTip.setText(o.getNotice());
        // Joins temperature and weather type around a degree sign, so 25 and a type of Sunny give
        // "25°Sunny".
        tvTempAndState.setText(String.format("%s°%s", o.getTemperature(), o.getType()));
    }

    @Click
    void rlWeather() {
        // Tapping the weather area restarts the whole permission, service and location chain.
        showContacts();
    }

    private void startGetLocation() {
        // With location services off, the client is not started and the user is offered the
        // settings screen instead.
        if (!LocationUtil.isLocServiceEnable(getActivity())) {
            showLocationServiceDialog();
        } else {
            mLocationClient.start();
        }
    }

    private void showLocationServiceDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("开启位置服务");
        builder.setMessage("如需获取位置服务,请前往设置开启!");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Started for a result so onActivityResult can run the checks again when the user
                // comes back from settings.
                startActivityForResult(intent, REQUEST_CODE_LOCATION_SERVICE);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCATION_SERVICE) {
            // The result code is ignored; showContacts checks permission and service state again,
            // whatever the user did in settings.
            showContacts();
        }
    }

    private void showContacts() {
        int permissionCheck =  ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        if(permissionCheck!= PackageManager.PERMISSION_GRANTED){
            // The fragment's own requestPermissions is used so that the answer arrives in this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
        }else{
            startGetLocation();
        }
    }



    private void initPop() {
        rightPop = EasyPopup.create()
                .setContext(getActivity())
                //设置布局
                .setContentView(R.layout.layout_right_pop)
                //设置动画
                .setAnimationStyle(R.style.RightTop2PopAnim)
                //预设布局的监听
                .setOnViewListener(new EasyPopup.OnViewListener() {

                    /**
                     * 预设布局的监听
                     * @param view 预设的布局界面
                     * @param popup popup窗口
                     */
                    @Override
                    public void initViews(View view, EasyPopup popup) {
                        tvAdd = (TextView) view.findViewById(R.id.popTvAddDevice);
                        tvScene = (TextView) view.findViewById(R.id.popTvAddScene);
                        tvGate = (TextView) view.findViewById(R.id.popTvAddGate);
                        // All three popup entries share this fragment's onClick, which tells them
                        // apart by view id.
                        tvAdd.setOnClickListener(HomeFragment.this);
                        tvScene.setOnClickListener(HomeFragment.this);
                        tvGate.setOnClickListener(HomeFragment.this);
                    }
                })
                //设置外部是否可触摸
                .setFocusAndOutsideEnable(true)
                .apply();
    }


    private void initRecyleView() {
        // Device tiles sit in a two-column grid with 10dp spacing, and rlNonDevice is shown in
        // their place when the adapter is empty.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rlvDevice.setLayoutManager(manager);
        HomeItemSpace itemSpace = new HomeItemSpace(DensityUtil.dip2px(getActivity(), 10));
        rlvDevice.addItemDecoration(itemSpace);
        rlvDevice.setNestedScrollingEnabled(true);
        adapter = new DeviceAdapter(getActivity(), listener);
        rlvDevice.setAdapter(adapter);
        rlvDevice.setEmptyView(rlNonDevice);

        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        HomeSceneItemSpace sceneItemSpace = new HomeSceneItemSpace(DensityUtil.dip2px(getActivity(), 10));
        rlvScene.addItemDecoration(sceneItemSpace);
        rlvScene.setLayoutManager(manager1);
        sceneAdapter = new SceneHomeAdapter(getActivity());
        rlvScene.setAdapter(sceneAdapter);
    }


    /**
     * Maps tile callbacks to panel actions: "0" always sends action 3, "1" toggles on isDevStatus
     * (true sends 0, false sends 1), and "2" sends 1 when devStatus is 0 or 3 and otherwise 0, so
     * a device with devStatus 3 gets action 1. Other codes send nothing.
     */
    private ClickCallBackListener listener = new ClickCallBackListener() {
        @Override
        public void sendCommand(int position, String cmd) {
            // Reads from devices, not tempDevices; the positions match because the shown list is
            // the first six entries of devices.
            Device device = devices.get(position);
            switch (cmd) {
                case "0":
                    panelClick(device, 3);
                    break;
                case "1":
                    panelClick(device, device.isDevStatus() ? 0 : 1);
                    break;
                case "2":
                    int action = device.devStatus == 0 || device.devStatus == 3 ? 1 : 0;
                    panelClick(device, action);
                    break;
            }
        }


    };


    @Override
    public void onResume() {
        super.onResume();
    }


    @Click(R.id.tvAddDevice)
    void onClick() {
        AddDeviceActivity_.intent(getActivity()).start();
    }

    @Click
    void tvTry() {
        // Swaps the no-network panel for the loading overlay before asking for a reconnect, and
        // connectState hides the overlay again when the result arrives.
        rlNonNet.setVisibility(View.GONE);
        clLoading.setVisibility(View.VISIBLE);
        CommonEventManager.getInstance().sendResponse(new GateConnectEvent(GateConnectEvent.GateConnectCode.TRYCONNECT));
    }

    @Click(R.id.ivAddDevice)
    void ivAddDevice() {
        // Moves the popup so its edge lines up 20dp from the icon's centre; at density 3 with a
        // 72px wide icon this gives 60 - 36 = 24px.
        int offset = DensityUtil.dip2px(getActivity(), 20) - ivAddDevice.getWidth() / 2;
        rightPop.showAtAnchorView(ivAddDevice, 2, 4, offset, 0);
    }

    @Click
    void tvAddGate() {
        ScanActivity_.intent(getActivity()).start();
    }

    @Click
    void tvHomeName() {
        // The dialog only opens when at least one gateway is stored.
        if (gateDialog != null && GateWayAndDeviceHolder.getInstance().getGatewayBoxAll().size() != 0) {
            gateDialog.show();
        }
    }

    @Override
    public void gateState(Gateway state) {
        changeGateway(state);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the popup when the fragment stops so it is not left showing over a screen that is
        // no longer visible.
        if (rightPop != null) {
            rightPop.dismiss();
        }
    }

    //切换网关
    private void changeGateway(Gateway state) {
        Gateway currentGateWay = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        // Compares references, so picking the gateway that is already current only closes the
        // dialog and does not reconnect.
        if (currentGateWay == state) {
            gateDialog.dismiss();
            return;
        }
        clLoading.setVisibility(View.VISIBLE);
        rlNonNet.setVisibility(View.GONE);
        // The old gateway's isSelect is cleared and saved before the new one is marked and saved,
        // so at most one stored gateway stays selected.
        if (currentGateWay != null) {
            currentGateWay.isSelect = false;
            GateWayAndDeviceHolder.getInstance().getGatewayBox().update(currentGateWay);
        }
        state.isSelect = true;
        GateWayAndDeviceHolder.getInstance().getGatewayBox().update(state);
        GateWayAndDeviceHolder.getInstance().setCurrentGateWay(state);
        gateway = state;
        ((MainActivity) getActivity()).setGate(state);
        // Devices of the old gateway are dropped and its connection shut down before the reconnect
        // event, so the next connection starts with no stale device list.
        GateWayAndDeviceHolder.getInstance().changeAndClearDevices();
        NettyClient.getInstance().shutDown();
        CommonEventManager.getInstance().sendResponse(new GateConnectEvent(GateConnectEvent.GateConnectCode.TRYCONNECT));
        // Reads the gateway field set a few lines earlier rather than state, so both must stay in
        // step.
        tvHomeName.setText(gateway.name);
    }

    @UiThread
    void connectState(boolean connect) {
        clLoading.setVisibility(View.GONE);
        rlNonNet.setVisibility(connect ? View.GONE : View.VISIBLE);
    }

    @UiThread
    void updateSceneUI() {
        List<SmartDevice> smartScenes = GateWayAndDeviceHolder.getInstance().getSmartScenes();
        // An empty or null scene list leaves the adapter untouched, so scenes already shown stay
        // on screen.
        if (smartScenes != null && smartScenes.size() > 0) {
            sceneAdapter.update(smartScenes);
        }
    }

    @UiThread
    void showError(String error) {
        ToastUtils.showCenter(error);
    }

    @UiThread
    void setTitle() {
        // Refreshes the gateway field from the holder, which panelClick then uses for the target
        // mac.
        gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        if (gateway != null) {
            tvHomeName.setText(gateway.name);
            ivAddDevice.setVisibility(View.VISIBLE);
            rlNonGate.setVisibility(View.GONE);
        } else {
            // With no gateway there is nothing to connect to, so loading is hidden and the
            // no-gateway panel replaces the add button.
            tvHomeName.setText("无网关");
            rlNonGate.setVisibility(View.VISIBLE);
            ivAddDevice.setVisibility(View.GONE);
            clLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Each entry starts its activity and then dismisses the popup.
            case R.id.popTvAddDevice:
                AddDeviceActivity_.intent(getActivity()).start();
                rightPop.dismiss();
                break;
            case R.id.popTvAddScene:
                AddSceneActivity_.intent(getActivity()).start();
                rightPop.dismiss();
                break;
            case R.id.popTvAddGate:
                ScanActivity_.intent(getActivity()).start();
                rightPop.dismiss();
                break;

        }
    }


    private void panelClick(Device device, int type) {
        // A fresh random id tags each command; it is registered with CommandReceiver before the
        // send so a reply can be matched to it.
        String uuid = UUID.randomUUID().toString();
        PanelDevice panelDevice = new PanelDevice();
        panelDevice.action = type;
        panelDevice.rfId = device.rfId;
        panelDevice.devId = device.devId;
        CommandReceiver.getInstance().addKey(uuid, null);
        // A gateway with an empty mac gets no command, though the id is still registered.
        if (!TextUtils.isEmpty(gateway.mac)) {
            NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(getActivity()), "panelCommand", uuid, panelDevice));
        }
    }

    @UiThread
    void refreshUI() {
        updateSceneUI();
        updateDevices();
        clLoading.setVisibility(View.GONE);
        rlNonGate.setVisibility(View.GONE);
        rlNonNet.setVisibility(View.GONE);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        if (event instanceof GateWayChangeEvent) {//网关切换
            // A gateway change updates the field, tells MainActivity and redraws the title; unlike
            // changeGateway it does not reconnect.
            gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
            ((MainActivity) getActivity()).setGate(gateway);
            setTitle();
        } else if (event instanceof DeviceRefreshEvent) {
            refreshUI();
        } else if (event instanceof NettyConnectionStatusEvent) {
            NettyConnectionStatusEvent statusEvent = (NettyConnectionStatusEvent) event;
            if (statusEvent.getCode() == NettyConnectionStatusEvent.ConnectionStatus.DISCONNECT) {
                // On disconnect the holder's devices are cleared first so that updateDevices
                // re-reads the holder after it was cleared rather than the old list.
                GateWayAndDeviceHolder.getInstance().changeAndClearDevices();
                connectState(false);
                updateDevices();
            }
        } else if (event instanceof GateConnectEvent) {
            GateConnectEvent gateConnectEvent = (GateConnectEvent) event;
            if (gateConnectEvent.getCode() == GateConnectEvent.GateConnectCode.DISCONNECT) {
                connectState(false);
            } else if (gateConnectEvent.getCode() == GateConnectEvent.GateConnectCode.NONE) {
                gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
                setTitle();
            }

        } else if (event instanceof GatewaySynchSuccessEvent) {//同步成功刷新UI
            setTitle();
        } else if (event instanceof SyncImageEvent) {
            updateDevices();
        } else if (event instanceof RefreshDataEvent) {
            // Hands the refresh to ConnectCenter; the redraw happens later, when a
            // DeviceRefreshEvent comes back.
            ConnectCenter.getInstance().refreshData();
        } else if (event instanceof GatewayAddEvent) {
            // A new gateway may be the first one, so the title and overlays are redrawn and the
            // dialog list is reloaded from the holder.
            setTitle();
            List<Gateway> gatewayBoxAll = GateWayAndDeviceHolder.getInstance().getGatewayBoxAll();
            gateDialog.setDatas(gatewayBoxAll);
        }

    }


    private void initRefreshLayout() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so the event manager no longer calls this fragment.
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

}
