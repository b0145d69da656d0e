/* Stand-in for the vendor channel SDK's MobileConnectState (not served by any reachable registry). */
package com.aliyun.alink.linksdk.channel.mobile.api;

public enum MobileConnectState {
    DISCONNECTED,
    CONNECTED
}
