/* Stand-in for the vendor provisioning SDK's IOnDeviceTokenGetListener (not served by any reachable registry). Called
 * on the in-memory IoT cloud's worker thread. */
package com.aliyun.alink.business.devicecenter.api.discovery;

public interface IOnDeviceTokenGetListener {
    void onSuccess(String token);

    void onFail(String message);
}
