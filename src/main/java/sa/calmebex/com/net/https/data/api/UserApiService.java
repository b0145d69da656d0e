package sa.calmebex.com.net.https.data.api;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sa.calmebex.com.device.door.bean.DoorEvents;
import sa.calmebex.com.main.bean.WeatherBean;
import sa.calmebex.com.main.bean.WebImgRes;
import sa.calmebex.com.net.https.data.bean.BaseResult;
import sa.calmebex.com.net.netty.bean.TokenUser;
import sa.calmebex.com.net.netty.bean.User;

/**
 * 后台用户相关接口，请求体为 MapUtils 生成的 json。
 */
public interface UserApiService {

    /**
     * 设备图片资源列表
     */
    @GET("res/webImages")
    Observable<BaseResult<List<WebImgRes>>> getWebImages();

    /**
     * 登录 {phoneId, username, password, grant_type, client_id, client_secret}
     */
    @POST("user/login")
    Observable<BaseResult<TokenUser>> login(@Body RequestBody body);

    /**
     * 同步重新登录，token 刷新失败时使用
     */
    @POST("user/login")
    Call<BaseResult<TokenUser>> reLogin(@Body RequestBody body);

    /**
     * 同步刷新 token {grant_type, client_id, client_secret, refresh_token}
     */
    @POST("user/refreshToken")
    Call<BaseResult<TokenUser>> refreshToken(@Body RequestBody body);

    /**
     * 获取用户信息
     */
    @GET("user/info")
    Observable<BaseResult<User>> getUserInfo();

    /**
     * 注销登录
     */
    @POST("user/logout")
    Observable<BaseResult<String>> logout(@Query("token") String token);

    /**
     * 发送验证码 {type: 100 注册 / 103 找回密码, phone}
     */
    @POST("user/verifyCode")
    Observable<BaseResult<String>> verifyCode(@Body RequestBody body);

    /**
     * 注册 {phoneId, phone, verifyCode, password}
     */
    @POST("user/register")
    Observable<BaseResult<String>> regist(@Body RequestBody body);

    /**
     * 找回密码 {phone, verifyCode, newPwd}
     */
    @POST("user/forgetPwd")
    Observable<BaseResult<String>> forgetPw(@Body RequestBody body);

    /**
     * 门锁开门记录，分页，max_id 为上一页最后一条记录的 id
     */
    @GET("door/events")
    Observable<BaseResult<DoorEvents>> getDoorEvents(@Query("gatewayMac") String gatewayMac, @Query("rfId") String rfId,
                                                     @Query("current") int current, @Query("size") int size,
                                                     @Query("max_id") long maxId);

    /**
     * 城市天气
     */
    @GET("weather")
    Observable<BaseResult<WeatherBean>> getWeather(@Query("cityName") String city);
}
