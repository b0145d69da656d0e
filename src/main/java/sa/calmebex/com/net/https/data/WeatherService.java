/*
 * Retrofit declarations for two weather queries plus the same account, product and download calls
 * as ApiService. The weather calls send their arguments as query parameters and map the body
 * straight to WeatherNow or WeatherBean rather than to BaseResult.
 */
package sa.calmebex.com.net.https.data;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import sa.calmebex.com.net.https.data.bean.BaseResult;
import sa.calmebex.com.net.https.data.bean.WeatherBean;
import sa.calmebex.com.net.https.data.bean.WeatherNow;

/**
 * The second argument of getWeatherNow, though named weatherUrl, is sent as the key query
 * parameter and not used as a URL.
 */
public interface WeatherService {

    /**
     * 实况天气数据
     *
     * @param weatherUrl
     * @param location
     * @return
     */
    @GET(weatherUrl6)
    Observable<WeatherNow> getWeatherNow(@Query("location") String location, @Query("key") String weatherUrl);


    /**
     * 天气API
     *
     * @param city 城市
     * @param key
     * @return
     */
    @POST(weatherUrl)
    Observable<WeatherBean> getWeather(@Query("city") String city, @Query("key") String key);

    /**
     * Interface fields are implicitly public static final compile-time constants, which lets the
     * annotations above use them. The leading slash makes Retrofit resolve the path from the host
     * root, dropping any path in the base URL.
     */
    String weatherUrl = "/v5/weather";
    String weatherUrl6 = "/s6/weather/now";

    /**
     * 注销登陆
     */
    @POST("memberLogout")
    Observable<BaseResult<String>> logout();

    /**
     * 获取用户信息
     *
     * @return
     */
    @POST("getMemberInfo")
    Observable<BaseResult<String>> getMemberInfo();

    /**
     * 获取商品列表
     *
     * @return
     */
    @POST("getCateProduct")
    Observable<BaseResult<String>> getCateProduct();

    /**
     * 下载文件，不带进度
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Flowable<ResponseBody> download2(@Url String url);

    /**
     * 下载文件
     *
     * @param url
     * @return
     */

    @Streaming
    @GET
    Flowable<Response<ResponseBody>> download(@Url String url);
}
