/* Stand-in for the vendor provisioning SDK's DeviceInfo (not served by any reachable registry): a device to
 * provision or bind. Serializable, as the app passes it as an intent extra. */
package com.aliyun.alink.business.devicecenter.api.add;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    public String productKey;
    public String deviceName;
    /** A LinkType's name. */
    public String linkType;
    public String token;
}
