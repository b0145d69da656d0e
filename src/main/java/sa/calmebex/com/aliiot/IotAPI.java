/*
 * Wraps calls to the cloud IoT API gateway: each public method fills a parameter map, stores the
 * API path and version in shared fields and calls send, which builds an IoTRequest with the
 * "iotAuth" auth type from those fields. send passes the outcome to the caller's IoTApiCallback,
 * turning transport exceptions and every non-200 response code into onFailure. The two timer
 * methods build a nested scene document holding one timer trigger and one PowerSwitch action.
 */
package sa.calmebex.com.aliiot;

import android.app.Activity;
import android.util.Log;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IotAPI {

    /**
     * Client obtained from the SDK factory when the wrapper is constructed and shared by every
     * request this instance sends.
     */
    private IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();

    private String iotAuth = "iotAuth";
    /**
     * path and version are overwritten by each public method right before send, which reads them
     * while building the request, so they only describe the most recent call.
     */
    private String version;
    private String path;
    private Activity context;


    public IotAPI(Activity context) {
        this.context = context;
    }

    /**
     * onFailure receives -1 for a ConnectException, 0 for any other exception, or the response
     * code when the server answers with something other than 200; onSuccess is reached only for
     * code 200.
     */
    public static interface IoTApiCallback {
        public void onFailure(int errCode, String errMessage);
        public void onSuccess(IoTRequest request, IoTResponse response);
    }

    /**
     * 查询云端用户与设备的绑定关系
     * @param pageNo
     * @param pageSize
     */
    public void getListBindingByAccount(int pageNo, int pageSize, IoTApiCallback ioTApiCallback){
        // pageNo and pageSize are passed through as given; no range check happens here.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        this.version = "1.0.2";
        this.path = "/uc/listBindingByAccount";
        send(params, ioTApiCallback);
    }

    /**
     * 设置设备或Group的备注名称
     * @param iotId
     * @param nickName
     */
    public void setDeviceNickName(String iotId, String nickName, IoTApiCallback ioTApiCallback){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("nickName", nickName);
        this.version = "1.0.2";
        this.path = "/uc/setDeviceNickName";
        send(params, ioTApiCallback);

    }

    /**
     * 获取当前appkey下面的设备信息(ProductKey等)
     */
    public void getListByAppKey(IoTApiCallback ioTApiCallback){
        // This endpoint takes no parameters, so the one-argument send builds the request without
        // setParams.
        this.version = "1.1.3";
        this.path = "/thing/productInfo/getByAppKey";
        send(ioTApiCallback);
    }

    /**
     * 绑定设备
     * @param productKey
     * @param deviceName
     * @param token
     */
    public void bindDevice(String productKey, String deviceName, String token, IoTApiCallback ioTApiCallback){
        // The three binding values are sent as given, with no local validation.
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("token", token);

        this.version = "1.0.3";
        this.path = "/awss/token/user/bind";
        send(params, ioTApiCallback);
    }

    /**
     * 创建设备物模型定时
     * @param cron  Cron表达式
     * @param description  场景描述
     * @param iotId  设备Id
     * @param value  值（0代表关闭，1代表打开）
     */
    public void setTimer(String cron, String iotId, int value, String description, IoTApiCallback ioTApiCallback){

        // The trigger is a logical/or group holding a single trigger/timer item; the cron string
        // is sent as a Linux cron evaluated in the fixed Asia/Shanghai time zone, whatever the
        // phone's own zone is.
        Map compareValueMap = new HashMap();
        compareValueMap.put("cron", cron);
        compareValueMap.put("cronType", "linux");
        compareValueMap.put("timezoneID", "Asia/Shanghai");

        Map triggerMap = new HashMap();
        triggerMap.put("params", compareValueMap);
        triggerMap.put("uri", "trigger/timer");

        List uriList = new ArrayList();
        uriList.add(triggerMap);

        Map uriCompareValueMap = new HashMap();
        uriCompareValueMap.put("items", uriList);
        uriCompareValueMap.put("uri", "logical/or");

        // The action writes value into the device's PowerSwitch property through
        // action/device/setProperty; compareValue 1 and compareType == are fixed and do not depend
        // on value.
        Map actionCompareValueMap = new HashMap();
        actionCompareValueMap.put("compareValue", 1);
        actionCompareValueMap.put("iotId", iotId);
        actionCompareValueMap.put("compareType", "==");
        actionCompareValueMap.put("propertyName", "PowerSwitch");
        actionCompareValueMap.put("propertyValue", value);

        Map actionMap = new HashMap();
        actionMap.put("params", actionCompareValueMap);
        actionMap.put("uri", "action/device/setProperty");

        List actionList = new ArrayList();
        actionList.add(actionMap);


        // The timer is created enabled, with the literal name and icon "none"; triggers holds the
        // single or-group map, while actions is a list.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("enable", true);
        params.put("description", description);
        params.put("name", "none");
        params.put("icon", "none");
        params.put("triggers", uriCompareValueMap);
        params.put("actions", actionList);

        this.version = "1.0.2";
        this.path = "/scene/timing/create";
        send(params, ioTApiCallback);

    }


    /**
     * 获取设备物模型定时列表
     * @param devId 设备Id
     * @param pageNo 页码
     * @param pageSize
     */
    public void getTimingList(String devId, int pageNo, int pageSize, IoTApiCallback ioTApiCallback){
        // The devId argument is sent under the key iotId.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", devId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        this.version = "1.0.2";
        this.path = "/scene/timing/list/get";
        send(params, ioTApiCallback);
    }

    /**
     * 删除设备物模型定时
     * @param iotId 设备Id
     * @param sceneId 定时任务Id
     */
    public void deleteTiming(String iotId, String sceneId, IoTApiCallback ioTApiCallback){
        // The timer to remove is identified by sceneId together with its device's iotId.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("sceneId", sceneId);
        this.version = "1.0.2";
        this.path = "/scene/timing/delete";
        send(params,ioTApiCallback);
    }

    /**
     * 更新设备物模型定时
     * @param iotId  设备Id
     * @param sceneId 定时任务Id
     * @param enable  开启或关闭
     * @param value  值（0代表关闭，1代表打开）
     * @param description  Cron表达式
     */
    public void enableTiming(String iotId, String sceneId, boolean enable, int value, String description, IoTApiCallback ioTApiCallback){

        // Rebuilds the whole scene instead of patching one field: the description argument is
        // placed under cron, and the trigger and action maps repeat the layout from setTimer, so a
        // change to one layout has to be mirrored in the other.
        Map compareValueMap = new HashMap();
        compareValueMap.put("cron", description);
        compareValueMap.put("cronType", "linux");
        compareValueMap.put("timezoneID", "Asia/Shanghai");

        Map triggerMap = new HashMap();
        triggerMap.put("params", compareValueMap);
        triggerMap.put("uri", "trigger/timer");

        List uriList = new ArrayList();
        uriList.add(triggerMap);

        Map uriCompareValueMap = new HashMap();
        uriCompareValueMap.put("items", uriList);
        uriCompareValueMap.put("uri", "logical/or");

        Map actionCompareValueMap = new HashMap();
        actionCompareValueMap.put("compareValue", 1);
        actionCompareValueMap.put("iotId", iotId);//设置设备
        actionCompareValueMap.put("compareType", "==");
        actionCompareValueMap.put("propertyName", "PowerSwitch");
        actionCompareValueMap.put("propertyValue", value);

        Map actionMap = new HashMap();
        actionMap.put("params", actionCompareValueMap);
        actionMap.put("uri", "action/device/setProperty");

        List actionList = new ArrayList();
        actionList.add(actionMap);


        // Unlike setTimer, sceneId selects the existing timer, enable comes from the caller, and
        // no description key is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("sceneId", sceneId);
        params.put("enable", enable);
        params.put("name", "none"); //名字
        params.put("icon", "none"); //图标地址
        params.put("actions", actionList);
        params.put("triggers", uriCompareValueMap);

        this.version = "1.0.2";
        this.path = "/scene/timing/update";
        Log.e("2222222222", params.toString());
        send(params, ioTApiCallback);

    }

    /**
     * 查询云端用户与设备的绑定关系-根据设备
     * @param devId 设备Id
     * @param pageNo 页码
     * @param pageSize
     */
    public void listBindingByDev(String devId, int pageNo, int pageSize, IoTApiCallback ioTApiCallback){
        // devId is sent under the key iotId; this query lists bindings for one device instead of
        // for the account.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", devId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        this.version = "1.0.2";
        this.path = "/uc/listBindingByDev";
        send(params, ioTApiCallback);
    }

    /**
     * 解绑设备
     * @param iotId
     * @param ioTApiCallback
     */
    public void unbindAccountAndDev(String iotId, IoTApiCallback ioTApiCallback){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        this.version = "1.0.2";
        this.path = "/uc/unbindAccountAndDev";
        send(params, ioTApiCallback);
    }

    /**
     * 获取智能开关的设备信息
     * @param iotId
     * @param ioTApiCallback
     */
    public void getSocketDetail(String iotId, IoTApiCallback ioTApiCallback){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        this.version = "1.0.2";
        this.path = "/thing/info/get";
        send(params, ioTApiCallback);
    }

    /**
     * 获取智能开关的最新固件信息
     * @param iotId
     * @param ioTApiCallback
     */
    public void getFirmware(String iotId,IoTApiCallback ioTApiCallback){
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        this.version = "1.0.2";
        this.path = "/thing/ota/info/queryByUser";
        send(params, ioTApiCallback);
    }


    /**
     * 升级智能开关固件信息
     * @param iotId
     * @param ioTApiCallback
     */
    public void UpgradeFirmware(String iotId,IoTApiCallback ioTApiCallback){
        Map<String, Object> params = new HashMap<>();
        // The batch endpoint takes a list of ids, so the single iotId is wrapped in a one-element
        // list under iotIds.
        List list = new ArrayList();
        list.add(iotId);
        params.put("iotIds", list);
        this.version = "1.0.2";
        this.path = "/thing/ota/batchUpgradeByUser";
        send(params, ioTApiCallback);
    }

    /**
     * Passing null makes send take the branch that skips setParams.
     */
    private void send(IoTApiCallback callback){
        send(null, callback);
    }

    /**
     * Reads path and version at the moment it is called, so the calling method must set both
     * fields first.
     */
    private void send(Map<String, Object> params, IoTApiCallback callback){

        IoTRequest request;
        // Only a null map skips setParams; an empty map still goes through setParams.
        if(params == null) {
            request = new IoTRequestBuilder()
                    .setPath(path)
                    .setApiVersion(version)
                    .setAuthType(iotAuth)
                    .build();
        } else {
            request = new IoTRequestBuilder()
                    .setPath(path)
                    .setApiVersion(version)
                    .setAuthType(iotAuth)
                    .setParams(params)
                    .build();
        }

        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

                // A ConnectException is reported as -1 so callers can tell a failed connection
                // from other exceptions, which get 0; e.getMessage() may be null in either case.
                if(e instanceof ConnectException){
                    callback.onFailure(-1,e.getMessage());
                }else{
                    callback.onFailure(0,e.getMessage());
                }

            }
            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Only code 200 counts as success; a reply with code 401, for example, reaches
                // onFailure(401, message) with the server's message even though the transport
                // succeeded.
                if(ioTResponse.getCode()==200){
                    callback.onSuccess(ioTRequest,ioTResponse);
                }else{
                    callback.onFailure(ioTResponse.getCode(),ioTResponse.getMessage());
                }


            }
        });
    }
}
