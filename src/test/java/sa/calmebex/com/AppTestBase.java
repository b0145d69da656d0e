package sa.calmebex.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.main.service.ConnectCenter;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.utils.MD5Utils;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.TokenUser;
import sa.calmebex.com.net.netty.bean.User;
import sa.calmebex.com.net.state.MonitorNetworkStateService;
import sa.calmebex.com.utils.AesEncryptUtil;
import sa.calmebex.com.utils.SharedPreferenceUtil;
import standin.backend.BackendServer;
import standin.gateway.GatewayDevice;

/**
 * The app with its two hosts on this machine: the stand-in backend on 18080 (sa.http.baseUrl) and
 * the stand-in gateway on its fixed ports. Helpers to sign a user in as LoginActivity leaves it,
 * bind and connect the gateway as ConnectCenter does, and wait on the app's threads.
 */
public abstract class AppTestBase {

    protected static final String PHONE = "13900000009";
    protected static final String PASSWORD = "secret9";
    protected static final String GATEWAY_PASSWORD = "123456";
    /** The sign-in pages' address (sa.iot.oauthBase); the tests hand LoginActivity their answers. */
    protected static final String OAUTH = "http://127.0.0.1:18090";

    protected final BackendServer backend = new BackendServer();
    protected GatewayDevice gatewayDevice;
    protected final GateWayAndDeviceHolder holder = GateWayAndDeviceHolder.getInstance();

    @Before
    public void startHosts() throws Exception {
        backend.start(18080);
        gatewayDevice = new GatewayDevice().start(GatewayDevice.UDP_PORT, GatewayDevice.TCP_PORT);
        Settings.Secure.putString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
    }

    @After
    public void stopHosts() {
        NettyClient.getInstance().shutDown();
        gatewayDevice.stop();
        backend.stop();
        // MyApp keeps a class's first application for its later tests: a token left there would
        // reach the next test's backend, and its refresh would race that test's sign-in.
        SharedPreferenceUtil.saveToken(MyApp.getInstance(), "");
    }

    private static RequestBody json(Map<Object, Object> map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    /**
     * Registers the user on the backend and leaves the app signed in, as LoginActivity does.
     */
    protected User signIn() {
        UserApiService api = RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(UserApiService.class);
        api.verifyCode(json(MapUtils.setVerifyMap(100, PHONE))).compose(RxResultCompat.<String>handleResult()).blockingFirst();
        api.regist(json(MapUtils.setRegisterMap("a1b2c3d4e5f6", PHONE, PASSWORD, backend.verifyCode(PHONE, 100))))
                .compose(RxResultCompat.<String>handleResult()).blockingFirst();
        TokenUser token = api.login(json(MapUtils.setLoginMap("a1b2c3d4e5f6", PHONE, MD5Utils.MD5(PASSWORD))))
                .compose(RxResultCompat.<TokenUser>handleResult()).blockingFirst();
        SharedPreferenceUtil.saveToken(MyApp.getInstance(), token.getAccess_token());
        SharedPreferenceUtil.saveRefreshToken(MyApp.getInstance(), token.getRefresh_token());
        SharedPreferenceUtil.savePwd(MyApp.getInstance(), PASSWORD);
        SharedPreferenceUtil.saveUsername(MyApp.getInstance(), PHONE);
        SharedPreferenceUtil.saveIsAgreeTreaty(MyApp.getInstance(), true);
        User user = api.getUserInfo().compose(RxResultCompat.<User>handleResult()).blockingFirst();
        holder.setUser(user);
        return user;
    }

    /**
     * The gateway bound to the signed-in user's phone and held as the current gateway.
     */
    protected Gateway bindGateway() {
        gatewayDevice.bind(PHONE, GATEWAY_PASSWORD);
        Gateway gateway = new Gateway();
        gateway.mac = gatewayDevice.mac();
        gateway.name = "我的家";
        gateway.password = AesEncryptUtil.md5(GATEWAY_PASSWORD);
        gateway.port = GatewayDevice.TCP_PORT;
        gateway.phoneNum = PHONE;
        holder.addGateWay(gateway);
        return gateway;
    }

    /**
     * Wi-Fi on, as the network monitor reports it to NetworkStateManager.
     */
    protected void useWifi() {
        ConnectivityManager manager = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildService(MonitorNetworkStateService.class).create();
        MyApp.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * Signed in, gateway bound, found by discovery and synced.
     */
    protected Gateway connected() throws Exception {
        signIn();
        Gateway gateway = bindGateway();
        useWifi();
        // A test before this one in the same JVM may have left its devices in the holder.
        holder.changeAndClearDevices();
        ConnectCenter.getInstance().startConnect();
        waitFor("the gateway's devices", () -> holder.getDevices().size() > 0 && holder.getSmartScenes().size() > 0);
        return gateway;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to 15 s for work on the app's own threads, running the main looper meanwhile.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Puts the fragment in the host's content in place of any other, as a screen would. */
    protected static void show(FragmentActivity host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        idle();
    }

    /** Measures and lays the view out on a 1080 x 1920 screen. */
    protected static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The row of a list whose text view textId reads text, after a layout pass, or null. */
    protected static View row(RecyclerView list, int textId, String text) {
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(((TextView) child.findViewById(textId)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /** The visible text view under root that reads text, or null. */
    protected static TextView text(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the event manager still calls back into the listener. */
    protected static boolean listening(CommonEventListener listener) throws Exception {
        Field listeners = CommonEventManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(CommonEventManager.getInstance())).contains(listener);
    }

    /** The gateway's device of that name, as the holder keeps it. */
    protected Device find(String name) {
        for (Device device : holder.getDevices()) {
            if (name.equals(device.devName)) {
                return device;
            }
        }
        throw new AssertionError("no device " + name);
    }

    /**
     * Logs in on the login screen with the remembered phone and password, as the sign-in pages
     * hand back their code, and opens the main screen it starts.
     */
    protected static Activity logIn(Activity login) throws Exception {
        login.findViewById(R.id.btLogin).performClick();
        WebView web = login.findViewById(R.id.wbAuthCode);
        waitFor("the sign-in pages", () -> shadowOf(web).getLastLoadedUrl() != null);
        shadowOf(web).getWebViewClient().onPageFinished(web, OAUTH + "/oauth/none?code=c0de43");
        waitFor("the main screen", login::isFinishing);
        return next(login);
    }

    /**
     * The screen an activity started last, opened as the system would open it.
     */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Permission requests go through the same queue; they start no screen of the app.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(screen, intent);
    }
}
