/*
 * Walks the register screen opened from the login screen, with RxJava's computation scheduler
 * swapped for a TestScheduler so the verify-code countdown is stepped by hand. A 10-digit phone
 * must be refused; an 11-digit one gets a code stored on the backend, and the get-code button
 * shows the seconds left and stays disabled until the clock has moved 60 s. A code that differs
 * from the real one is then refused, the real one registers, and a direct Retrofit login with the
 * phone and the MD5 of the password proves the account exists.
 */
package sa.calmebex.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.login.activity.LoginActivity_;
import sa.calmebex.com.login.activity.RegisterActivity_;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.utils.MD5Utils;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.bean.TokenUser;
import sa.calmebex.com.utils.SharedPreferenceUtil;

/**
 * Registering from the login screen. The verify code locks its button for a 60 s countdown
 * (run on a test clock); the register button waits for an 11-digit phone, a password, a code and
 * the agreement; a wrong code is refused and the right one registers the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

    /**
     * Its time moves only when triggerActions or advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetClock() {
        // Undoes the handler installed in the test, so later tests get the real computation
        // scheduler.
        RxJavaPlugins.reset();
    }

    @Test
    public void registersWithTheVerifyCodeAfterItsCountdown() throws Exception {
        // Installed before any screen opens, so every timer taken from Schedulers.computation()
        // afterwards runs on clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        SharedPreferenceUtil.saveIsAgreeTreaty(MyApp.getInstance(), true);
        // The app's own launch intent is handed to the login screen as its starting intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity login = open(LoginActivity_.class, launch);
        login.findViewById(R.id.tvRegister).performClick();
        Activity register = next(login);
        assertEquals(RegisterActivity_.class, register.getClass());
        TextView getCode = register.findViewById(R.id.btGetVerify);
        TextView submit = register.findViewById(R.id.btRegister);

        // A 10-digit phone gets no code.
        set(register, R.id.etName, PHONE.substring(1));
        getCode.performClick();
        idle();
        assertEquals("手机号输入不合法", ShadowToast.getTextOfLatestToast());
        // No code was recorded for the short number, so the request never reached the backend.
        assertNull(backend.verifyCode(PHONE.substring(1), 100));

        set(register, R.id.etName, PHONE);
        getCode.performClick();
        waitFor("the verify code", () -> backend.verifyCode(PHONE, 100) != null);
        // Runs the tasks due at the clock's current time, which puts up the first tick, 60s,
        // without advancing it.
        clock.triggerActions();
        idle();
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // After 59 s the label reads 1s (60 − 59); one more second ends the countdown and restores
        // the button's text and enabled state.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        idle();
        assertEquals("1s", getCode.getText().toString());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("发送验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        String code = backend.verifyCode(PHONE, 100);
        set(register, R.id.etPassWord, PASSWORD);
        set(register, R.id.etVerify, code.equals("000000") ? "111111" : "000000");
        // Phone, password and code are filled, yet the button stays disabled until the agreement
        // box is ticked.
        assertFalse(submit.isEnabled());
        ((CheckBox) register.findViewById(R.id.cbAgreeState)).setChecked(true);
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the register screen open.
        assertFalse(register.isFinishing());

        set(register, R.id.etVerify, code);
        submit.performClick();
        waitFor("the registration", register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logs in directly with the new phone and the MD5 of the password; a non-empty access
        // token shows the account was created.
        TokenUser token = RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(UserApiService.class)
                .login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(MapUtils.setLoginMap("a1b2c3d4e5f6", PHONE, MD5Utils.MD5(PASSWORD)))))
                .compose(RxResultCompat.<TokenUser>handleResult()).blockingFirst();
        assertFalse(token.getAccess_token().isEmpty());
    }

    private static void set(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
