/* Stand-in for the vendor login SDK's ILoginCallback (not served by any reachable registry). */
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String error);
}
