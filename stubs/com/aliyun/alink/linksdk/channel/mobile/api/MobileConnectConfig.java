/* Stand-in for the vendor channel SDK's MobileConnectConfig (not served by any reachable registry); the in-memory
 * cloud needs none of it. */
package com.aliyun.alink.linksdk.channel.mobile.api;

public class MobileConnectConfig {
    public String appkey;
    public String securityGuardAuthcode;
    public boolean autoSelectChannelHost;
}
