/* Stand-in for the vendor thing-model SDK's SubDevInfo (not served by any reachable registry). */
package com.aliyun.alink.linksdk.tmp.data;

public class SubDevInfo {
    public String productKey;
    public String deviceName;
    public String iotId;
}
