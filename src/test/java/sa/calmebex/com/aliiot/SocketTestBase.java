package sa.calmebex.com.aliiot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnDeviceTokenGetListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.json.JSONArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.main.fragment.SingleProductFragment;

/**
 * Where the socket tests start: the user signed in to the backend and to the IoT cloud as LoginActivity
 * leaves them, on the main screen; sockets join the phone's Wi-Fi and are bound through IotAPI.
 */
public abstract class SocketTestBase extends AppTestBase {

    protected MainActivity_ main;

    /** Signed in on both sides and on the main screen, whose start registers the IoT credential. */
    protected MainActivity_ mainScreen() throws Exception {
        signIn();
        final AtomicReference<Boolean> signedIn = new AtomicReference<>();
        LoginBusiness.login(null);
        OpenAccountSDK.getService(OpenAccountService.class).authCodeLogin(MyApp.getInstance(), "auth-code", new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                signedIn.set(true);
            }

            @Override
            public void onFailure(int code, String message) {
                signedIn.set(false);
            }
        });
        waitFor("the IoT sign-in", () -> Boolean.TRUE.equals(signedIn.get()));
        main = open(MainActivity_.class, new Intent());
        // The home tab's permission request is left unanswered.
        while (shadowOf(main).getNextStartedActivity() != null) {
            idle();
        }
        return main;
    }

    /** Opens the 单品 tab and returns its view. */
    protected View singleProductTab() {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SingleProductFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no 单品 tab");
    }

    /** A socket of the app's product joins the phone's Wi-Fi and is bound to the account; returns its iotId. */
    protected String bindSocket(final String nickName) throws Exception {
        final IotAPI api = new IotAPI(main);
        IoTResponse products = call(api::getListByAppKey);
        final String productKey = new JSONArray(products.getData().toString()).getJSONObject(0).getString("productKey");
        final String deviceName = StandInCloud.get().provision(productKey);
        final AtomicReference<String> token = new AtomicReference<>();
        LocalDeviceMgr.getInstance().getDeviceToken(main, productKey, deviceName, 60000, 5000, new IOnDeviceTokenGetListener() {
            @Override
            public void onSuccess(String t) {
                token.set(t);
            }

            @Override
            public void onFail(String message) {
                token.set("");
            }
        });
        waitFor("the socket's token", () -> token.get() != null);
        final String iotId = call(c -> api.bindDevice(productKey, deviceName, token.get(), c)).getData().toString();
        call(c -> api.setDeviceNickName(iotId, nickName, c));
        return iotId;
    }

    /** Runs one IotAPI request and waits for its answer, which must be a success. */
    protected static IoTResponse call(Consumer<IotAPI.IoTApiCallback> request) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new IotAPI.IoTApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                answer.set(code + " " + message);
            }

            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {
                answer.set(response);
            }
        });
        waitFor("the IoT cloud's answer", () -> answer.get() != null);
        if (!(answer.get() instanceof IoTResponse)) {
            throw new AssertionError(answer.get());
        }
        return (IoTResponse) answer.get();
    }

    /** Keeps the IoT cloud's worker busy until the returned latch is counted down. */
    protected static CountDownLatch holdCloud() {
        final CountDownLatch release = new CountDownLatch(1);
        StandInCloud.get().post(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        return release;
    }

    /** Drags a picker column up by the given number of rows, as a finger does. */
    protected static void drag(View picker, int rows) {
        picker.layout(0, 0, 300, 500);
        float rowHeight = 100;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 450, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 450 - rows * rowHeight, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 450 - rows * rowHeight, 0));
    }
}
