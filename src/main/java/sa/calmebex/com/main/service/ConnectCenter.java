/*
 * Connects the app to its current home gateway and loads that gateway's scenes and devices over
 * Netty. startConnect runs on a new thread; when no current gateway exists it first pushes pending
 * gateway additions and deletions to the cloud. On Wi-Fi it then restarts Netty and UDP-broadcasts
 * the user's phone number before asking FindDeviceHandler to connect. FindDeviceHandler runs on
 * its own HandlerThread, arming a 20 s timeout after each connect attempt and a 30 s retry when
 * asked. After a NettyConnectionStatusEvent reports CONNECT, connectGate sends the password, and
 * the replies handled in json drive a chain of AES key, then scenes, then devices. The gateway
 * field is shared by the starter thread, the handler thread and the event callbacks.
 */
package sa.calmebex.com.main.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import io.netty.channel.Channel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.ConnectDeviceEvent;
import sa.calmebex.com.dao.event.GateConnectEvent;
import sa.calmebex.com.dao.event.GateWayChangeEvent;
import sa.calmebex.com.dao.event.GatewayAddEvent;
import sa.calmebex.com.dao.event.GatewaySynchSuccessEvent;
import sa.calmebex.com.dao.event.LocalDeviceChangedEvent;
import sa.calmebex.com.dao.event.NettyConnectionStatusEvent;
import sa.calmebex.com.dao.event.NetworkStateEvent;
import sa.calmebex.com.gen.GatewayDao;
import sa.calmebex.com.main.bean.AESKeyEntity;
import sa.calmebex.com.main.bean.DeviceData;
import sa.calmebex.com.main.bean.SceneData;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.DeviceApiService;
import sa.calmebex.com.net.https.data.bean.BaseResult;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.NettyUdpServer;
import sa.calmebex.com.net.netty.bean.CloudPassWordBean;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.GatewayBeanV2;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.bean.User;
import sa.calmebex.com.net.netty.business.OnServerConnectListener;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.net.state.NetworkStateManager;
import sa.calmebex.com.utils.PhoneMacUtil;

/**
 * 连接管理，连接网络，设备，云端等
 */
public class ConnectCenter implements CommonEventListener, DataCallBack {

    /**
     * Created lazily in getInstance, whose lock stops two threads from each building an instance
     * with its own listener registration and HandlerThread.
     */
    private static ConnectCenter instance;
    private static final String CONNECT_CENTER_LOG = ConnectCenter.class.getCanonicalName() + "-连接控制中转-";
    /**
     * 连接的家庭网关
     */
    private Gateway gateway;

    /**
     * Bound to the HandlerThread started in the constructor, so connect attempts, timeouts and
     * retries run one at a time off the main thread, and removeMessages can cancel any that are
     * pending.
     */
    private final Handler findDeviceHandler;

    private final Gson gson;

    public static synchronized ConnectCenter getInstance() {
        if (instance == null) instance = new ConnectCenter();
        return instance;
    }

    private ConnectCenter() {
        CommonEventManager.getInstance().addTaskCallback(this);
        HandlerThread handlerThread = new HandlerThread(CONNECT_CENTER_LOG);
        handlerThread.start();
        findDeviceHandler = new FindDeviceHandler(handlerThread.getLooper());
        gson = new Gson();
    }

    /**
     * 网络连接步骤：1、无当前网关时先与云端同步网关 ——> 2、检查网络是否连接
     * ——> 3、wifi连接时先UDP广播查找局域网网关，之后进行连接
     */
    public void startConnect() {
        // Nothing starts without a logged-in user, because the user's phone number is needed for
        // the UDP broadcast and for the query of pending gateways.
        if (GateWayAndDeviceHolder.getInstance().getUser() == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the singleton's lock serialises overlapping starts from event callbacks
                // and the retry handler, so one run finishes its sync and discovery before the
                // next one clears and reschedules messages.
                synchronized (ConnectCenter.this) {
                gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
                // Pending retries are dropped so that a fresh start does not run beside a queued
                // retry that would call startConnect again later.
                findDeviceHandler.removeMessages(0);
                findDeviceHandler.removeMessages(FindDeviceHandler.HANDLE_NETWORK_CONNECT_TRY);
                findDeviceHandler.removeMessages(FindDeviceHandler.HANDLE_NETWORK_CONNECT_TRY_INTERVAL);
                // The blocking cloud sync runs only when no current gateway is stored, and it may
                // pick one and assign this field.
                if (gateway == null) synchLocalGateway();
                if (gateway == null) {
                    Log.e(CONNECT_CENTER_LOG, "无家庭网关");
                    CommonEventManager.getInstance().sendResponse(new GateConnectEvent(GateConnectEvent.GateConnectCode.NONE));
                    return;
                }
                if (!NetworkStateManager.getInstance().isNetworkConnected()) {
                    Log.e(CONNECT_CENTER_LOG, "无网络状态");
                    gateway.isOnline = false;
                    CommonEventManager.getInstance().sendResponse(new GateConnectEvent(GateConnectEvent.GateConnectCode.DISCONNECT));
                    return;
                }
                // The gateway is marked offline before every attempt, and only a "505" reply sets
                // it online again.
                gateway.isOnline = false;
                if (NetworkStateManager.getInstance().isWifiConnected()) {
                    // On Wi-Fi, the TCP client and the UDP server are both restarted so that an
                    // earlier unfinished attempt cannot overlap this one. The phone number is then
                    // broadcast, and the connect is posted 1200 ms later.
                    NettyClient.getInstance().shutDown();//断开上次未完成的连接
                    NettyUdpServer.getInstance().shutDown();
                    NettyUdpServer.getInstance().init();//初始化
                    if (GateWayAndDeviceHolder.getInstance().getUser() != null)
                        NettyUdpServer.getInstance().broadcast(GateWayAndDeviceHolder.getInstance().getUser().getPhone());
                    findDeviceHandler.sendEmptyMessageDelayed(FindDeviceHandler.HANDLE_NETWORK_CONNECT, 1200);
                } else if (NetworkStateManager.getInstance().isNetworkConnected()) {
                    findDeviceHandler.sendEmptyMessage(FindDeviceHandler.HANDLE_NETWORK_CONNECT);
                }
                }
            }
        }).start();
    }

    /**
     * 同步本地的网关和云端的一致
     */
    private void synchLocalGateway() {

        // Copied into a new list so that pending rows can be appended without changing the
        // holder's own list.
        List<Gateway> gatewayBoxes = new ArrayList<>(GateWayAndDeviceHolder.getInstance().getGatewayBoxAll());
        // Changes not yet synced wait in the table too: deleted rows are hidden from the list, and
        // the list is emptied at logout.
        User user = GateWayAndDeviceHolder.getInstance().getUser();
        for (Gateway g : GateWayAndDeviceHolder.getInstance().getGatewayBox().queryBuilder().where(GatewayDao.Properties.IsSyncRemote.eq(false),
                GatewayDao.Properties.PhoneNum.eq(user == null ? "" : user.getPhone())).list()) {
            // contains relies on Gateway.equals to keep a row found in both sources from being
            // sent twice. For example, a synced A and an unsynced, deleted B in the list, plus B
            // and an unsynced C from the query, give A, B, C; the loop below then sends a delete
            // for B and an add for C.
            if (!gatewayBoxes.contains(g)) gatewayBoxes.add(g);
        }

        DeviceApiService mApiService = RetrofitClient.getInstance(MyApp.getInstance().getGlobalContext()).provideRetrofit().create(DeviceApiService.class);

        try {
            // Each request uses execute, so it blocks the startConnect worker thread. A gateway is
            // marked synced and saved only when the body reports success; otherwise it stays
            // pending for the next sync.
            for (Gateway g : gatewayBoxes) {
                if (!g.isSyncRemote) {
                    if (g.isDelete) {
                        Call<BaseResult<String>> call = mApiService.deleteGatewaySynch(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(MapUtils.setDeleteGatewayMap(g, PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext())))));
                        Response<BaseResult<String>> response = call.execute();
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                g.isSyncRemote = true;
                                GateWayAndDeviceHolder.getInstance().getGatewayBox().update(g);
                            }
                        }
                    } else {
                        Call<BaseResult<String>> call = mApiService.addGatewaySynch(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(MapUtils.setAddGatewayMap(g, PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext())))));
                        Response<BaseResult<String>> response = call.execute();
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                g.isSyncRemote = true;
                                GateWayAndDeviceHolder.getInstance().upDateGateWay(g);
                            }
                        }
                    }
                }
            }

            // After local changes are pushed, the cloud list replaces the local set only when it
            // has at least one entry, so an empty or missing body keeps what is stored.
            Call<BaseResult<List<GatewayBeanV2>>> call = mApiService.getGatewayListSynch();
            Response<BaseResult<List<GatewayBeanV2>>> response = call.execute();
            if (response.body() != null) {
                List<GatewayBeanV2> affs = response.body().getData();
                if (affs != null && affs.size() > 0) {
                    GateWayAndDeviceHolder.getInstance().setGatewayBoxAll(affs);
                    gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
                }
            }
        } catch (IOException e) {
            // An IOException abandons the remaining uploads and the list fetch, but the refresh
            // and the fallback below still run.
            e.printStackTrace();
        }

        List<Gateway> gatewayList = GateWayAndDeviceHolder.getInstance().refreshGateway();

        // If no current gateway came from the cloud, the first refreshed gateway becomes current,
        // both in the holder and in this field.
        if (gateway == null && gatewayList.size() > 0) {
            GateWayAndDeviceHolder.getInstance().setCurrentGateWay(gatewayList.get(0));
            gateway = gatewayList.get(0);
        }
        // Sent whether or not the requests above succeeded.
        CommonEventManager.getInstance().sendResponse(new GatewaySynchSuccessEvent());
    }


    /**
     * Only scenes are requested here; the device request follows when the "505" reply is handled.
     */
    public void refreshData() {
        getScenes();
    }

    private void connectNetWork(InetSocketAddress inetSocketAddress) {
        // UDP discovery is shut down before the TCP connect begins.
        NettyUdpServer.getInstance().shutDown();
        NettyClient.getInstance().connect(inetSocketAddress, new OnServerConnectListener() {
            // The success callback is empty. Authentication starts in onCommonEventOccurred when a
            // NettyConnectionStatusEvent with CONNECT arrives, and that same branch cancels the
            // pending 20 s timeout.
            @Override
            public void onConnectSuccess() {
            }

            @Override
            public void onConnectFailed() {
                Log.e(CONNECT_CENTER_LOG, "onConnectFailed");
            }
        });
    }

    /**
     * Only replaces the field; no connection is started or restarted.
     */
    public void setGateway(Gateway gateway) {
        this.gateway = gateway;
    }

    private void connectGate() {
        if (gateway == null) {
            return;
        }
        // A new UUID key registers this object with CommandReceiver for the request, and the
        // replies are handled in json.
        String key = UUID.randomUUID().toString();
        CloudPassWordBean data = new CloudPassWordBean();
        data.passWord = gateway.password;
        data.phoneId = PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext());
        CommandReceiver.getInstance().addKey(key, this);
        // The keyPassWord command carries the gateway's stored password and this phone's id, and
        // it is addressed by the gateway's MAC.
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext()), "keyPassWord", key, data));
    }

    @Override
    public void json(Object o, String key) {
        // The payload is cast to ResultDataBean, and its keyData is turned back into JSON so that
        // the parse helpers can read it into typed beans.
        ProtocolBean.ResultDataBean protocolBean = (ProtocolBean.ResultDataBean) o;
        String keyData = "";
        if (protocolBean.getKeyData() != null) {
            keyData = gson.toJson(protocolBean.getKeyData());
        }
        // "107" goes to verify, "505" carries scenes and triggers the device request, and "312"
        // carries devices; any other key is ignored.
        switch (key) {
            case "107":
                verify(protocolBean);
                break;
            case "505":
                if (keyData == null) {
                    return;
                }
                gateway.isOnline = true;
                parseForGetScenes(keyData);
                // Devices are requested only after scenes are stored, so the full chain runs in
                // order: verify, then scenes, then devices.
                getDevices();
                break;
            case "312":
                if (keyData == null) {
                    return;
                }
                parseForGetDevices(keyData);
                break;
        }
    }

    private void verify(ProtocolBean.ResultDataBean protocolBean) {
        // Codes 101, 199 and 910 tear the connection down and report DISCONNECT, and 102 makes
        // this gateway current in the holder. Any other code stores the AES key from keyData and
        // then requests scenes.
        switch (protocolBean.getCode()) {
            case 102:
                if (gateway != null) {
                    GateWayAndDeviceHolder.getInstance().changeGateWay(gateway);
                }
                break;
            case 101:
            case 199:
            case 910:
                gateway.isOnline = false;
                CommonEventManager.getInstance().sendResponse(new GateConnectEvent(GateConnectEvent.GateConnectCode.DISCONNECT));
                NettyClient.getInstance().shutDown();//断开连接
                NettyUdpServer.getInstance().shutDown();
                break;
            default:
                parseForGetAESKey(gson.toJson(protocolBean.getKeyData()));
                getScenes();//获取场景，之后获取设备。
                break;
        }
    }

    /**
     * Follows the same request pattern as connectGate: a new UUID key routes the reply back to
     * this object, and the "getDevices" command carries no data.
     */
    private void getDevices() {
        if (gateway == null) {
            return;
        }
        String key = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(key, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext()), "getDevices", key, null));
    }

    private void getScenes() {
        if (gateway == null) {
            return;
        }
        String key = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(key, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext()), "scene_get", key, null));
    }

    /**
     * The key is stored on MyApp only when parsing yields an entity; a null result leaves the
     * previous key in place.
     */
    private void parseForGetAESKey(String jsonString) {
        AESKeyEntity aesKeyEntity = gson.fromJson(jsonString, AESKeyEntity.class);
        if (aesKeyEntity != null) {
            MyApp.getInstance().setAESKey(aesKeyEntity.getKey());
        }
    }

    private void parseForGetScenes(String jsonString) {
        SceneData sceneData = gson.fromJson(jsonString, SceneData.class);
        if (sceneData != null) {
            GateWayAndDeviceHolder.getInstance().setSmartScenes(sceneData.sceneList);
        }
    }

    private void parseForGetDevices(String jsonString) {
        DeviceData deviceData = gson.fromJson(jsonString, DeviceData.class);
        GateWayAndDeviceHolder.getInstance().addDevices(deviceData);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // Gateway changes, network changes and TRYCONNECT all restart the connection, and
        // startConnect re-reads the current gateway itself. AUTOCONNECT and BACKCONNECT schedule a
        // retry instead, and NONE cancels pending retries.
        if (event instanceof GateWayChangeEvent) {
            gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
            startConnect();
        } else if (event instanceof NetworkStateEvent) {
            startConnect();
        } else if (event instanceof GateConnectEvent) {
            GateConnectEvent gcEvent = (GateConnectEvent) event;
            if (gcEvent.getCode() == GateConnectEvent.GateConnectCode.TRYCONNECT) {
                gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
                startConnect();
            } else if (gcEvent.getCode() == GateConnectEvent.GateConnectCode.AUTOCONNECT || gcEvent.getCode() == GateConnectEvent.GateConnectCode.BACKCONNECT) {
                gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
                // HANDLE_NETWORK_CONNECT_TRY_INTERVAL waits 30000 ms and then posts
                // HANDLE_NETWORK_CONNECT_TRY, which calls startConnect.
                findDeviceHandler.sendEmptyMessage(FindDeviceHandler.HANDLE_NETWORK_CONNECT_TRY_INTERVAL);
            } else if (gcEvent.getCode() == GateConnectEvent.GateConnectCode.NONE) {
                findDeviceHandler.removeMessages(0);
                findDeviceHandler.removeMessages(FindDeviceHandler.HANDLE_NETWORK_CONNECT_TRY_INTERVAL, null);
                findDeviceHandler.removeMessages(FindDeviceHandler.HANDLE_NETWORK_CONNECT_TRY);
            }
        } else if (event instanceof ConnectDeviceEvent) {
            gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
            // Connects straight to the stored gateway's ip and port, skipping the UDP broadcast
            // step.
            findDeviceHandler.sendEmptyMessage(FindDeviceHandler.HANDLE_WIFI_CONNECT);
        } else if (event instanceof NettyConnectionStatusEvent) {
            NettyConnectionStatusEvent cEvent = (NettyConnectionStatusEvent) event;
            if (cEvent.getCode() == NettyConnectionStatusEvent.ConnectionStatus.DISCONNECT) {
                // When the Netty connection drops, the holder changes and clears its device list.
                GateWayAndDeviceHolder.getInstance().changeAndClearDevices();
            } else if (cEvent.getCode() == NettyConnectionStatusEvent.ConnectionStatus.CONNECT) {
                // A live connection cancels every pending connect, timeout and retry before
                // authenticating, so HANDLE_NETWORK_CONNECT_DELAY cannot report DISCONNECT
                // afterwards.
                findDeviceHandler.removeMessages(0);
                findDeviceHandler.removeMessages(FindDeviceHandler.HANDLE_NETWORK_CONNECT_DELAY);
                findDeviceHandler.removeMessages(FindDeviceHandler.HANDLE_NETWORK_CONNECT);
                findDeviceHandler.removeMessages(FindDeviceHandler.HANDLE_NETWORK_CONNECT_TRY_INTERVAL);
                findDeviceHandler.removeMessages(FindDeviceHandler.HANDLE_NETWORK_CONNECT_TRY);
                connectGate();
            }

        } else if (event instanceof LocalDeviceChangedEvent) {
            Channel channel = NettyClient.getInstance().getChannel();
            //如果没有channel或者channel未激活
            if (channel == null || !channel.isActive()) {
                connectGate();
            }
        } else if (event instanceof GatewayAddEvent) {
            // The newly added gateway is re-read and the password is sent at once, without a new
            // discovery.
            gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
            connectGate();
        }
    }

    /**
     * Codes 1 and 2 start a TCP connect, 3 is the connect timeout, and 5 schedules a retry that
     * arrives as 4.
     */
    private class FindDeviceHandler extends Handler {
        static final int HANDLE_WIFI_CONNECT = 1;
        static final int HANDLE_NETWORK_CONNECT = 2;
        static final int HANDLE_NETWORK_CONNECT_DELAY = 3;
        static final int HANDLE_NETWORK_CONNECT_TRY = 4;
        static final int HANDLE_NETWORK_CONNECT_TRY_INTERVAL = 5;

        FindDeviceHandler(Looper playerLooper) {
            super(playerLooper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLE_WIFI_CONNECT:
                    removeMessages(HANDLE_WIFI_CONNECT);
                    try {
                        connectNetWork(new InetSocketAddress(InetAddress.getByName(gateway.ip), gateway.port));
                    } catch (UnknownHostException e) {
                        Log.e(CONNECT_CENTER_LOG, e.getMessage());
                    }
                    // The 20 s timeout is armed even when the address could not be resolved, so an
                    // unknown host still ends in DISCONNECT after 20000 ms.
                    findDeviceHandler.sendEmptyMessageDelayed(FindDeviceHandler.HANDLE_NETWORK_CONNECT_DELAY, 20000);
                    break;
                case HANDLE_NETWORK_CONNECT_DELAY:
                    // This timeout reports DISCONNECT and shuts down both the Netty client and the
                    // UDP server. It fires only if no CONNECT event has removed it first.
                    removeMessages(0);
                    removeMessages(HANDLE_NETWORK_CONNECT_DELAY);
                    CommonEventManager.getInstance().sendResponse(new GateConnectEvent(GateConnectEvent.GateConnectCode.DISCONNECT));
                    NettyClient.getInstance().shutDown();
                    NettyUdpServer.getInstance().shutDown();
                    break;
                case HANDLE_NETWORK_CONNECT:
                    // Unlike HANDLE_WIFI_CONNECT, no gateway address is passed here, and the same
                    // 20 s timeout follows.
                    removeMessages(HANDLE_NETWORK_CONNECT);
                    connectNetWork(null);
                    findDeviceHandler.sendEmptyMessageDelayed(FindDeviceHandler.HANDLE_NETWORK_CONNECT_DELAY, 20000);
                    break;
                case HANDLE_NETWORK_CONNECT_TRY_INTERVAL:
                    removeMessages(0);
                    removeMessages(HANDLE_NETWORK_CONNECT_TRY_INTERVAL);
                    // The retry waits 30000 ms before HANDLE_NETWORK_CONNECT_TRY runs.
                    sendEmptyMessageDelayed(FindDeviceHandler.HANDLE_NETWORK_CONNECT_TRY, 30000);
                    break;
                case HANDLE_NETWORK_CONNECT_TRY:
                    // Queued interval and try messages are cleared before the restart, and
                    // startConnect clears them again on its worker thread.
                    removeMessages(0);
                    removeMessages(HANDLE_NETWORK_CONNECT_TRY_INTERVAL);
                    removeMessages(HANDLE_NETWORK_CONNECT_TRY);
                    startConnect();
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    }
}
