/*
 * Resets a password through the forgot-password screen, and then logs in through the backend API
 * directly to check the result. The reset code is read from the backend by phone and type 103. The
 * submit button becomes enabled only once phone, new password and code are all filled in.
 */
package sa.calmebex.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import io.reactivex.Observable;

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
import sa.calmebex.com.login.activity.ForgetPwActivity_;
import sa.calmebex.com.login.activity.LoginActivity_;
import sa.calmebex.com.net.https.common.exception.BaseException;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.utils.MD5Utils;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.bean.TokenUser;

/**
 * Resetting a forgotten password from the login screen with a reset verify code (type 103);
 * afterwards the new password logs in and the old one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwTest extends AppTestBase {

    /**
     * The password that replaces PASSWORD.
     */
    private static final String NEW_PASSWORD = "fresh77";

    @Test
    public void resetsThePasswordWithTheResetCode() throws Exception {
        signIn();
        // The login screen is opened with the manifest's launch intent, as on a real start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity login = open(LoginActivity_.class, launch);
        login.findViewById(R.id.tvForgetPw).performClick();
        Activity forget = next(login);
        assertEquals(ForgetPwActivity_.class, forget.getClass());
        TextView getCode = forget.findViewById(R.id.btGetVerify);
        TextView submit = forget.findViewById(R.id.btRegister);

        set(forget, R.id.etName, PHONE);
        getCode.performClick();
        // The condition is met once the backend holds a type-103 code for PHONE. That same code is
        // typed in below.
        waitFor("the reset code", () -> backend.verifyCode(PHONE, 103) != null);
        // The get-code button is disabled after a code has been sent.
        assertFalse(getCode.isEnabled());
        set(forget, R.id.etPassWord, NEW_PASSWORD);
        // With phone and password filled in but no code yet, submit stays disabled.
        assertFalse(submit.isEnabled());
        set(forget, R.id.etVerify, backend.verifyCode(PHONE, 103));
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor("the reset", forget::isFinishing);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());

        // The old password must now fail. The backend's refusal arrives as a BaseException whose
        // display message is "密码错误".
        try {
            login(PASSWORD).blockingFirst();
            fail("the old password still logs in");
        } catch (BaseException e) {
            assertEquals("密码错误", e.getDisplayMessage());
        }
        // The new password returns a non-empty access token.
        assertFalse(login(NEW_PASSWORD).blockingFirst().getAccess_token().isEmpty());
    }

    /**
     * Logs in through Retrofit with no UI. The JSON body is built by `setLoginMap` from the MD5
     * hash of the password. `handleResult` turns a refusal into a BaseException, which
     * `blockingFirst` throws.
     */
    private static Observable<TokenUser> login(String password) {
        return RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(UserApiService.class)
                .login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(MapUtils.setLoginMap("a1b2c3d4e5f6", PHONE, MD5Utils.MD5(password)))))
                .compose(RxResultCompat.<TokenUser>handleResult());
    }

    /**
     * Puts text into the screen's EditText with the given id.
     */
    private static void set(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
