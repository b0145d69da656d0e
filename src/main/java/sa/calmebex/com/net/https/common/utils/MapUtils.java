/*
 * Builds the parameter maps for the app's HTTP requests, with one static factory per call, each
 * returning a new HashMap keyed by the field names the server expects. Values are boxed as
 * Integer, Long or String, and some password fields are passed through MD5Utils.MD5 before being
 * stored. No state is shared between calls, so callers may add to or change a returned map without
 * affecting later ones.
 */
package sa.calmebex.com.net.https.common.utils;

import java.util.HashMap;

import sa.calmebex.com.net.netty.bean.Gateway;

public class MapUtils {

    public static HashMap<Object, Object> setVerifyMap(int type, String phone) {
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("type", type);
        paramMap.put("phone", phone);
        return paramMap;
    }

    public static HashMap<Object, Object> setWeatherMap(String cityName) {
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("cityName", cityName);
        return paramMap;
    }

    public static HashMap<Object, Object> setRegisterMap(String phoneId, String phone, String password, String verifyCode) {
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("phoneId", phoneId);
        paramMap.put("phone", phone);
        paramMap.put("verifyCode", verifyCode);
        // Only the password goes through MD5Utils.MD5; phoneId, phone and verifyCode are stored as
        // given.
        paramMap.put("password", MD5Utils.MD5(password));
        return paramMap;
    }

    public static HashMap<Object, Object> setGetDoorMap(String gatewayMac, int current, int size, long maxId) {
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("gatewayMac", gatewayMac);
        paramMap.put("current", current);
        paramMap.put("size", size);
        // The id cursor uses the key max_id, unlike the camel-case current and size paging keys.
        paramMap.put("max_id", maxId);
        return paramMap;
    }

    /**
     * Both newPwd and oldPwd are stored as given, without the MD5Utils.MD5 step that forgetMap
     * applies.
     */
    public static HashMap<Object, Object> setForgetMap(String phone, String newPwd, String verifyCode, String oldPwd) {
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("phone", phone);
        paramMap.put("verifyCode", verifyCode);
        paramMap.put("newPwd", newPwd);
        paramMap.put("oldPwd", oldPwd);
        return paramMap;
    }

    public static HashMap<Object, Object> forgetMap(String phone, String verifyCode, String newPwd) {
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("phone", phone);
        paramMap.put("verifyCode", verifyCode);
        paramMap.put("newPwd", MD5Utils.MD5(newPwd));
        return paramMap;
    }

    /**
     * OAuth2-style password grant: the user's credentials are combined with fixed grant_type,
     * client_id and client_secret values, and here the password is not passed through
     * MD5Utils.MD5.
     */
    public static HashMap<Object, Object> setLoginMap(String phoneId, String username, String password) {
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("phoneId", phoneId);
        paramMap.put("username", username);
        paramMap.put("password", password);
        paramMap.put("grant_type", "password");
        paramMap.put("client_id", "app");
        paramMap.put("client_secret", "CLIENT_SECRET_PLACEHOLDER");
        return paramMap;
    }

    /**
     * Refresh-token grant that reuses the fixed client_id and client_secret values from
     * setLoginMap.
     */
    public static HashMap<Object, Object> setRefreshTokenMap(String refreshToken) {
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("grant_type", "refresh_token");
        paramMap.put("client_id", "app");
        paramMap.put("client_secret", "CLIENT_SECRET_PLACEHOLDER");
        paramMap.put("refresh_token", refreshToken);
        return paramMap;
    }

    /**
     * Takes no input; every call returns the same fixed authorization-code request fields.
     */
    public static HashMap<Object, Object> setCodeMap() {
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("response_type", "code");
        paramMap.put("client_id", "CLIENT_ID_PLACEHOLDER");
        paramMap.put("redirect_uri", "none");
        return paramMap;
    }

    /**
     * Gateway fields are renamed for the server: mac becomes gatewayMac, name becomes nickName and
     * password becomes pwd; a null gateway throws NullPointerException.
     */
    public static HashMap<Object, Object> setAddGatewayMap(Gateway gateway,String phoneId){
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("phoneId", phoneId);
        paramMap.put("gatewayMac", gateway.mac);
        paramMap.put("userLvl", gateway.userLvl);
        paramMap.put("nickName", gateway.name);
        paramMap.put("pwd", gateway.password);
        return paramMap;
    }

    /**
     * Only the gateway's MAC and the phoneId identify the gateway to delete.
     */
    public static HashMap<Object, Object> setDeleteGatewayMap(Gateway gateway,String phoneId){
        HashMap<Object, Object> paramMap = new HashMap<>();
        paramMap.put("phoneId", phoneId);
        paramMap.put("gatewayMac", gateway.mac);
        return paramMap;
    }
}
