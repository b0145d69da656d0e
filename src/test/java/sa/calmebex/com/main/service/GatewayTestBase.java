package sa.calmebex.com.main.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.User;
import sa.calmebex.com.net.state.MonitorNetworkStateService;
import sa.calmebex.com.utils.AesEncryptUtil;
import standin.gateway.GatewayDevice;

/**
 * The stand-in gateway on this machine, bound to a user whose gateway is the holder's current one.
 */
public abstract class GatewayTestBase {

    static final String PHONE = "13900000009";
    GatewayDevice gatewayDevice;
    final GateWayAndDeviceHolder holder = GateWayAndDeviceHolder.getInstance();

    @After
    public void tearDown() {
        NettyClient.getInstance().shutDown();
        gatewayDevice.stop();
    }

    Gateway start(boolean answerDiscovery) throws Exception {
        gatewayDevice = new GatewayDevice().start(answerDiscovery ? GatewayDevice.UDP_PORT : 0, GatewayDevice.TCP_PORT);
        gatewayDevice.bind(PHONE, "123456");
        User user = new User();
        user.setPhone(PHONE);
        holder.setUser(user);
        Gateway gateway = new Gateway();
        gateway.mac = gatewayDevice.mac();
        gateway.password = AesEncryptUtil.md5("123456");
        gateway.port = 13260;
        gateway.phoneNum = PHONE;
        holder.addGateWay(gateway);
        return gateway;
    }

    void useWifi() {
        ConnectivityManager manager = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildService(MonitorNetworkStateService.class).create();
        MyApp.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
