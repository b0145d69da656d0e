/* Stand-in for the vendor provisioning SDK's LocalDeviceMgr (not served by any reachable registry): asks a
 * provisioned socket on the phone's network for its bind token, kept by the in-memory IoT cloud (StandInCloud). */
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;

public class LocalDeviceMgr {

    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    /** A socket that was provisioned answers at once; any other is not on the network, and that fails at once. */
    public void getDeviceToken(Context context, final String productKey, final String deviceName, int timeoutMillis,
                               int intervalMillis, final IOnDeviceTokenGetListener listener) {
        final StandInCloud cloud = StandInCloud.get();
        cloud.post(() -> {
            String token = cloud.localToken(productKey, deviceName);
            if (token != null) {
                listener.onSuccess(token);
            } else {
                listener.onFail("device " + deviceName + " is not on this network");
            }
        });
    }
}
