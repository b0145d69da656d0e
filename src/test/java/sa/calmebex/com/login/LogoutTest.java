/*
 * Drives a full logout and a second login through the screens and checks that the session state is
 * torn down each time. It registers a gateway with the backend over Retrofit, keeps the current
 * access token and opens an IoT session through the OpenAccount SDK, then reaches the settings
 * screen from the main screen. After the logout it checks the preferences, the holder, the iotAuth
 * provider and the Netty channel, and replays the kept token against the backend logout. The
 * second half logs in again, waits for the gateway to come online, and has the gateway push a
 * forced-offline message whose dialog offlineDialogs picks out.
 */
package sa.calmebex.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.CommonDialog;
import sa.calmebex.com.login.activity.LoginActivity_;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.https.common.exception.BaseException;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.DeviceApiService;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.user.activity.SettingActivity_;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.SharedPreferenceUtil;

/**
 * 我的 → 设置 → 退出登录 ends the backend and IoT cloud sessions, blanks the tokens and goes
 * to the login screen; logged in again there, the gateway's forced-offline push (996) brings one
 * dialog on the front screen, whose button closes every screen and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestBase {

    @Test
    public void logsOutThenIsForcedOfflineAfterLoggingInAgain() throws Exception {
        // Set first, so every later step in this test runs with OAUTH as the sa.iot.oauthBase
        // property.
        System.setProperty("sa.iot.oauthBase", OAUTH);
        Gateway gateway = connected();
        // The gateway as the add-gateway flow leaves it on the backend, where a new login finds it.
        gateway.userLvl = 1;
        // Runs synchronously through execute(), so the backend holds the gateway before the main
        // screen starts; the response is not read.
        RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(DeviceApiService.class)
                .addGatewaySynch(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(MapUtils.setAddGatewayMap(gateway, PhoneMacUtil.getNonOtherMac(MyApp.getInstance())))))
                .execute();
        // Captured before the logout so it can be replayed at the backend below, where it must
        // then be refused.
        String token = SharedPreferenceUtil.getToken(MyApp.getInstance());
        // Gives the logout an iotAuth provider to remove; its presence is checked just after
        // settings opens.
        openIotSession();
        // The controller is kept so the first main screen can be paused, stopped and destroyed by
        // hand once the logout has finished it.
        ActivityController<MainActivity_> first = Robolectric.buildActivity(MainActivity_.class).setup();
        idle();
        Activity settings = settings(first.get());
        assertTrue(IoTAPIClientImpl.getInstance().hasIoTAUthProvider("iotAuth"));

        settings.findViewById(R.id.btnLogout).performClick();
        // Everything checked below assumes the logout has run to the point where the settings
        // screen is finishing.
        waitFor("the logout", settings::isFinishing);
        assertTrue(first.get().isFinishing());
        assertNull(holder.getUser());
        // The tokens are blanked to an empty string rather than removed, so getToken reads ""
        // here.
        assertEquals("", SharedPreferenceUtil.getToken(MyApp.getInstance()));
        assertEquals("", SharedPreferenceUtil.getRefreshToken(MyApp.getInstance()));
        assertFalse(IoTAPIClientImpl.getInstance().hasIoTAUthProvider("iotAuth"));
        assertNull(StandInCloud.get().iotToken());
        assertNull(NettyClient.getInstance().getChannel());
        // The old token must now fail with a BaseException carrying token无效; if the call succeeds,
        // the AssertionError thrown next is not a BaseException, so the catch lets it fail the
        // test.
        try {
            RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(UserApiService.class)
                    .logout(token).compose(RxResultCompat.<String>handleResult()).blockingFirst();
            throw new AssertionError("the backend kept the session");
        } catch (BaseException e) {
            assertEquals("token无效", e.getDisplayMessage());
        }
        // Only the second main screen is left alive when the forced-offline push arrives.
        first.pause().stop().destroy();

        // Logged in again on the login screen the logout opened, with the remembered phone and password.
        Activity login = next(settings);
        // next(settings) is the screen the settings screen started, which must be the login
        // screen.
        assertEquals(LoginActivity_.class, login.getClass());
        Activity second = logIn(login);
        // getCurrentWay is checked for null before isOnline is read, so the wait can poll before
        // any gateway is set.
        waitFor("the gateway", () -> holder.getCurrentWay() != null && holder.getCurrentWay().isOnline);
        // The settings screen opened over the second main screen is the front screen the dialog
        // must appear on.
        Activity front = settings(second);

        gatewayDevice.pushForcedOffline("账号已在其他手机登录");
        waitFor("the offline dialog", () -> !offlineDialogs().isEmpty());
        // Exactly one dialog, so the push is not shown once per open screen.
        assertEquals(1, offlineDialogs().size());
        Dialog dialog = offlineDialogs().get(0);
        // The dialog's context wraps the activity, so its base context is compared by identity
        // with the front screen.
        assertSame(front, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // The app shows its own message, not the text the gateway pushed.
        assertEquals("你的账号已再其他设备登录网关，请重新登录",
                ((TextView) dialog.findViewById(R.id.tvCommonMessage)).getText().toString());
        // The session is already cleared while the dialog is still up, before its button is
        // tapped.
        assertNull(holder.getUser());
        assertNull(NettyClient.getInstance().getChannel());
        assertNull(StandInCloud.get().iotToken());

        dialog.findViewById(R.id.tvCommonPositive).performClick();
        idle();
        // Both the main screen and the settings screen over it must be finishing.
        assertTrue(second.isFinishing() && front.isFinishing());
        // The login screen is started from the second main screen, not from the front screen.
        assertEquals(LoginActivity_.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * 我的 → 设置, as the user opens the settings.
     */
    private static Activity settings(Activity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        // Child 3 of the bottom bar is the 我的 entry; idling lets its tab appear before its list is
        // searched.
        idle();
        row(main.findViewById(R.id.rlvInfo), R.id.tvDeviceName, "设置").performClick();
        Activity settings = next(main);
        assertEquals(SettingActivity_.class, settings.getClass());
        return settings;
    }

    /**
     * getShownDialogs also lists dialogs already dismissed, so only CommonDialogs still showing
     * are kept.
     */
    static List<Dialog> offlineDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommonDialog && dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /**
     * The IoT cloud session LoginActivity opens with the OAuth code.
     */
    static void openIotSession() throws Exception {
        // A one-element array serves as a mutable flag the anonymous callback can set, since a
        // captured local must be effectively final.
        final boolean[] open = new boolean[1];
        OpenAccountSDK.getService(OpenAccountService.class).authCodeLogin(MyApp.getInstance(), "c0de42", new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                open[0] = true;
            }

            // A failure leaves the flag false, so the wait below never sees it set.
            @Override
            public void onFailure(int code, String message) {
            }
        });
        waitFor("the IoT session", () -> open[0]);
    }
}
