package sa.calmebex.com.net.https.data.api;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import sa.calmebex.com.net.https.data.bean.BaseResult;
import sa.calmebex.com.net.netty.bean.GatewayBeanV2;

/**
 * 后台网关相关接口，请求体为 MapUtils 生成的 json。
 */
public interface DeviceApiService {

    /**
     * 添加网关 {phoneId, gatewayMac, userLvl, nickName, pwd}
     */
    @POST("device/gateway/add")
    Observable<BaseResult<String>> addGateway(@Body RequestBody body);

    /**
     * 同步添加网关，请求体同 addGateway
     */
    @POST("device/gateway/add")
    Call<BaseResult<String>> addGatewaySynch(@Body RequestBody body);

    /**
     * 同步删除网关 {phoneId, gatewayMac}
     */
    @POST("device/gateway/delete")
    Call<BaseResult<String>> deleteGatewaySynch(@Body RequestBody body);

    /**
     * 同步获取网关列表
     */
    @GET("device/gateway/list")
    Call<BaseResult<List<GatewayBeanV2>>> getGatewayListSynch();
}
