/*
 * Logs a freshly registered user in, starting from the launcher screen. The backend is tried with
 * a wrong password and then the right one. The app's WebViewClient is then driven directly through
 * two callbacks. The first, on the sign-in form, makes the app inject JavaScript that fills the
 * form and submits it. The second, on a redirect carrying a code, finishes the login and starts
 * the main screen. The main screen then registers the IoT auth provider and obtains the IoT token.
 */
package sa.calmebex.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.login.activity.LoginActivity_;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.utils.SharedPreferenceUtil;

/**
 * A registered user logs in from the app's start: backend login, the IoT sign-in pages in
 * wbAuthCode (driven through its WebViewClient as a browser would), the OpenAccount auth-code
 * login, the user's info, then the main screen with the IoT credential provider registered.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void logsInThroughTheOAuthPagesToTheMainScreen() throws Exception {
        // The OAuth base URL is set as a system property before the login screen exists, so the
        // pages the app loads start with OAUTH.
        System.setProperty("sa.iot.oauthBase", OAUTH);
        // The account is registered through the API before the UI is used.
        register();
        // The terms are recorded as agreed before the start screen opens. In AppStartTest, a first
        // start shows the terms dialog instead.
        SharedPreferenceUtil.saveIsAgreeTreaty(MyApp.getInstance(), true);
        Activity login = start();
        WebView web = login.findViewById(R.id.wbAuthCode);

        // A wrong password is refused by the backend: a toast, and the sign-in pages stay closed.
        type(login, "wrong-" + PASSWORD);
        login.findViewById(R.id.btLogin).performClick();
        waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No URL was ever loaded in the web view, so a backend refusal does not open the sign-in
        // pages.
        assertNull(shadowOf(web).getLastLoadedUrl());

        // Showing the password keeps it a field that takes text.
        ((CheckBox) login.findViewById(R.id.cbPw)).setChecked(true);
        // Once the password is shown, the field's input type is class text with the
        // visible-password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) login.findViewById(R.id.etPassWord)).getInputType());
        type(login, PASSWORD);
        login.findViewById(R.id.btLogin).performClick();
        waitFor("the sign-in pages", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The first page loaded is the authorize URL, with `response_type=code`.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(OAUTH + "/oauth/authorize?response_type=code"));
        // The client is taken from the web view, so its callbacks can be called here without
        // loading any page.
        WebViewClient browser = shadowOf(web).getWebViewClient();

        // The authorize page sends the browser to the sign-in form, which the app fills and submits.
        browser.onPageFinished(web, OAUTH + "/oauth/login?redirect_uri=none");
        waitFor("the filled form", () -> shadowOf(web).getLastEvaluatedJavascript() != null);
        // The injected script sets the username and password fields by element id, to PHONE and
        // PASSWORD, and clicks `loginBtn`.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("'username').value=\"" + PHONE + "\"") && js.contains("'password').value=\"" + PASSWORD + "\"")
                && js.contains("'loginBtn').click()"));

        // The form redirects to redirect_uri with the code.
        browser.onPageFinished(web, OAUTH + "/oauth/none?code=c0de42");
        // The redirect's code "c0de42" leads to the auth-code login and the user-info request.
        // Login finishes once both are done.
        waitFor("the main screen", login::isFinishing);
        // The next activity the login screen starts must be MainActivity_.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // After login the holder has the user, and the saved preferences hold the username and a
        // non-empty token.
        assertEquals(PHONE, holder.getUser().getPhone());
        assertEquals(PHONE, SharedPreferenceUtil.getUsername(login));
        assertFalse(SharedPreferenceUtil.getToken(login).isEmpty());

        // The main screen is opened with the same intent the login screen started.
        open(MainActivity_.class, main);
        // The credential provider is registered under "iotAuth" as soon as the main screen opens.
        assertTrue(IoTAPIClientImpl.getInstance().hasIoTAUthProvider("iotAuth"));
        // The condition is met once the credential manager holds the same IoT token the cloud
        // issued.
        waitFor("the IoT credential", () -> StandInCloud.get().iotToken().equals(
                IoTCredentialManageImpl.getInstance(RuntimeEnvironment.getApplication()).getIoTToken()));
    }

    /**
     * Registers PHONE with PASSWORD. It first requests a type-100 verify code, then registers with
     * the code the backend recorded.
     */
    private void register() {
        UserApiService api = RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(UserApiService.class);
        api.verifyCode(json(new Gson().toJson(MapUtils.setVerifyMap(100, PHONE)))).compose(RxResultCompat.<String>handleResult()).blockingFirst();
        api.regist(json(new Gson().toJson(MapUtils.setRegisterMap("a1b2c3d4e5f6", PHONE, PASSWORD, backend.verifyCode(PHONE, 100)))))
                .compose(RxResultCompat.<String>handleResult()).blockingFirst();
    }

    /**
     * Wraps a JSON string as a UTF-8 JSON request body.
     */
    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), text);
    }

    /**
     * Opens the manifest's launcher activity and checks that it is the one LoginActivity_ opened.
     */
    private static Activity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(LoginActivity_.class, launch);
        assertEquals(launch.getComponent().getClassName(), activity.getClass().getName());
        return activity;
    }

    /**
     * Fills in PHONE and the given password. The callers use both a wrong password and the real
     * one.
     */
    private static void type(Activity login, String password) {
        ((EditText) login.findViewById(R.id.etName)).setText(PHONE);
        ((EditText) login.findViewById(R.id.etPassWord)).setText(password);
    }
}
