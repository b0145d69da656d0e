/*
 * Attaches the stored access token as a bearer Authorization header and reads the whole response
 * body. If a token was present and the body parses as a BaseResult with status 6000, it obtains a
 * new token and repeats the request once with it. The new token comes from a synchronous refresh
 * call that sends the stored refresh token. If that returns no data, it falls back to a
 * synchronous login and saves whatever tokens it receives. Refresh and login go through
 * RetrofitClient's main client, so they also pass through this interceptor.
 */
package sa.calmebex.com.net.https.common.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import javax.annotation.ParametersAreNonnullByDefault;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.net.https.common.utils.MD5Utils;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.https.data.bean.BaseResult;
import sa.calmebex.com.net.netty.bean.TokenUser;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.SharedPreferenceUtil;

public class TokenInterceptor implements Interceptor {

    @ParametersAreNonnullByDefault
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read on every request, so a token saved by an earlier refresh is picked up without
        // rebuilding the client.
        String token = SharedPreferenceUtil.getToken(MyApp.getInstance().getGlobalContext());
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();

        Request request = requestBuilder
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Authorization", "bearer " + token)
                .build();
        Response response = chain.proceed(request);

        // The content type is captured before the body is consumed, so every rebuilt body below
        // keeps it.
        MediaType mediaType = response.body().contentType();
        /*这句一执行，就会取出body里的值,后面的读取到null*/
        String bodyString = response.body().string();
        // Both conditions must hold. With no stored token, the response is passed on unchanged
        // even when its status is 6000.
        if (!TextUtils.isEmpty(token) && isTokenExpired(bodyString)) {
            /*同步请求方式，获取最新的Token*/
            String newToken = getNewToken();
            if (TextUtils.isEmpty(newToken)) {
                // When no new token was obtained, the original response is returned, with its body
                // recreated from the string already read.
                return response.newBuilder().body(ResponseBody.create(mediaType, bodyString)).build();
            }
            /*使用新的Token，创建新的请求*/
            Request newRequest = chain.request()
                    .newBuilder()
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Authorization", "bearer " + newToken)
                    .build();
            /*重新请求*/
            return chain.proceed(newRequest);
        }
        /*创建一个新的response，并修改body给下一个使用者*/
        ResponseBody newBody = ResponseBody.create(mediaType, bodyString);
        // Without this rebuild, anyone downstream would find the original body already consumed.
        return response.newBuilder().body(newBody).build();

    }

    /**
     * 根据Response，判断Token是否失效
     *
     * @param result
     * @return
     */
    private boolean isTokenExpired(String result) {
        BaseResult data;
        try {
            // Any body that is not valid JSON counts as not expired. A null result, such as from
            // an empty body, also gives false.
            data = new Gson().fromJson(result, BaseResult.class);
        } catch (JsonParseException e) {
            return false;
        }
        //token过期
        return data != null && data.getStatus() == 6000;
    }

    /**
     * 同步请求方式，获取最新的Token
     *
     * @return
     */
    private String getNewToken() {
        // Stays empty unless refresh or login returns a TokenUser, and intercept treats an empty
        // result as failure.
        String newToken = "";
        String jsonString = new Gson().toJson(MapUtils.setRefreshTokenMap(SharedPreferenceUtil.getRefreshToken(MyApp.getInstance().getGlobalContext())));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonString);
        // Uses the main Retrofit, so this refresh call is itself sent through TokenInterceptor
        // with the stored token in its header.
        UserApiService api = RetrofitClient.getInstance(MyApp.getInstance().getGlobalContext()).provideRetrofit().create(UserApiService.class);
        Call<BaseResult<TokenUser>> call = api.refreshToken(body);
        retrofit2.Response<BaseResult<TokenUser>> response = null;
        try {
            // execute runs synchronously on the thread that is already inside intercept.
            response = call.execute();
            BaseResult<TokenUser> result = response.body();
            TokenUser tokenUser = result == null ? null : result.getData();
            // A missing body or missing data falls back to a full login. This includes an HTTP
            // error, where Retrofit's body is null.
            if (tokenUser == null) {
                tokenUser = reLogin();
            }
            if (tokenUser != null) {
                newToken = tokenUser.getAccess_token();
                // Both tokens are saved so that the next intercept call reads the new access
                // token.
                SharedPreferenceUtil.saveToken(MyApp.getInstance().getGlobalContext(), newToken);
                SharedPreferenceUtil.saveRefreshToken(MyApp.getInstance().getGlobalContext(), tokenUser.getRefresh_token());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newToken;
    }

    /**
     * Logs in again synchronously using the phone of GateWayAndDeviceHolder's user, the stored
     * password hashed by MD5Utils, and a value from PhoneMacUtil.getNonOtherMac. Returns null if
     * the call throws or carries no data.
     */
    private TokenUser reLogin() {
        String requestParam = new Gson().toJson(MapUtils.setLoginMap(
                PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext()),
                GateWayAndDeviceHolder.getInstance().getUser().getPhone(),
                MD5Utils.MD5(SharedPreferenceUtil.getPwd(MyApp.getInstance().getGlobalContext()))
        ));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                requestParam);
        UserApiService api = RetrofitClient.getInstance(MyApp.getInstance().getGlobalContext()).provideRetrofit().create(UserApiService.class);
        Call<BaseResult<TokenUser>> callLogin = api.reLogin(body);
        retrofit2.Response<BaseResult<TokenUser>> response;
        TokenUser tokenUser = null;
        try {
            response = callLogin.execute();
            BaseResult<TokenUser> result = response.body();
            tokenUser = result == null ? null : result.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tokenUser;
    }
}
