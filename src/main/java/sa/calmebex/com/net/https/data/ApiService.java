/*
 * Retrofit declarations for the account and product calls and for three ways to download a file.
 * The POST calls resolve their paths against the client's base URL and emit one BaseResult
 * wrapping a String. The downloads take a full URL through @Url, which replaces the base URL, and
 * @Streaming leaves the body unbuffered, so the caller must read and close it.
 */
package sa.calmebex.com.net.https.data;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import sa.calmebex.com.net.https.data.bean.BaseResult;

public interface ApiService {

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
