/*
 * Starts a BackendServer before each test and stops it after, and calls it through UserApiService
 * built from the app's own RetrofitClient. The test runs four steps: it asks for a verify code,
 * fails once with a wrong code, then registers and logs in. Last, it reads the user info after the
 * server expires the access token.
 */
package sa.calmebex.com.net.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.net.https.common.exception.BaseException;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.utils.MD5Utils;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.bean.TokenUser;
import sa.calmebex.com.net.netty.bean.User;
import sa.calmebex.com.utils.SharedPreferenceUtil;
import standin.backend.BackendServer;

/**
 * The app's Retrofit client against the stand-in backend on this machine (sa.http.baseUrl).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own server.
     */
    private final BackendServer server = new BackendServer();
    private UserApiService api;

    @Before
    public void setUp() throws Exception {
        // Port 18080 is also the port in the privacy page URL checked in AboutAndProblemsTest.
        server.start(18080);
        // The service comes from the app's own client, so whatever interceptors that client
        // installs also act on these calls.
        api = RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(UserApiService.class);
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees port 18080 for the next one.
        server.stop();
    }

    /**
     * Turns the map into a JSON body with Gson. This is okhttp3's create(MediaType, String) form,
     * with the type first.
     */
    private static RequestBody json(Map<Object, Object> map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    @Test
    public void registerLogInAndReadTheUserAfterTheTokenExpired() {
        String phone = "13900000001";
        // The same number, 100, is passed to server.verifyCode on the next line to read back the
        // code just issued.
        api.verifyCode(json(MapUtils.setVerifyMap(100, phone))).compose(RxResultCompat.<String>handleResult()).blockingFirst();
        String code = server.verifyCode(phone, 100);
        try {
            // Chooses a code that is sure to differ: "111111" if the issued one is "000000",
            // otherwise "000000".
            api.regist(json(MapUtils.setRegisterMap("phone-1", phone, "secret1", "000000".equals(code) ? "111111" : "000000")))
                    .compose(RxResultCompat.<String>handleResult()).blockingFirst();
            // fail throws an AssertionError, which is not a BaseException, so the catch below
            // cannot swallow it.
            fail("a wrong verify code registers");
        } catch (BaseException e) {
            assertEquals("验证码错误", e.getDisplayMessage());
        }
        api.regist(json(MapUtils.setRegisterMap("phone-1", phone, "secret1", code)))
                .compose(RxResultCompat.<String>handleResult()).blockingFirst();

        // Each request gets a map of its own: one built meanwhile leaves the login's as it was.
        Map<Object, Object> login = MapUtils.setLoginMap("phone-1", phone, MD5Utils.MD5("secret1"));
        MapUtils.setVerifyMap(100, "13900000002");
        TokenUser token = api.login(json(login)).compose(RxResultCompat.<TokenUser>handleResult()).blockingFirst();
        // Both tokens are stored so that later calls can use them, including the refresh after the
        // expiry below.
        SharedPreferenceUtil.saveToken(MyApp.getInstance(), token.getAccess_token());
        SharedPreferenceUtil.saveRefreshToken(MyApp.getInstance(), token.getRefresh_token());

        // An expired token (status 6000) is refreshed by TokenInterceptor, and the call goes on.
        server.expireAccessToken(phone);
        User user = api.getUserInfo().compose(RxResultCompat.<User>handleResult()).blockingFirst();
        // The phone returned has to be the registered one, after the refresh.
        assertEquals(phone, user.getPhone());
    }
}
