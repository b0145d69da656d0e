/* Stand-in for the vendor thing-model SDK's DevService (not served by any reachable registry). */
package com.aliyun.alink.linksdk.tmp.service;

import com.aliyun.alink.linksdk.tmp.data.SubDevInfo;

public class DevService {
    /** The stand-in panels ask the in-memory cloud, which already holds the binding, so there is nothing to note. */
    public static void notifySubDeviceBinded(SubDevInfo info) {
    }
}
