/* Stand-in for the vendor login SDK's logout callback (not served by any reachable registry). */
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {
    void onLogoutSuccess();
}
