/* Stand-in for the vendor provisioning SDK's ProvisionStatus (not served by any reachable registry). */
package com.aliyun.alink.business.devicecenter.api.add;

public enum ProvisionStatus {
    /** The device has joined the Wi-Fi it was given. */
    DEVICE_JOINED_WIFI
}
