/* Stand-in for the vendor channel SDK's IMobileConnectListener (not served by any reachable registry). */
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileConnectListener {
    void onConnectStateChange(MobileConnectState state);
}
