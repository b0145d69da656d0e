/* Stand-in for the vendor channel SDK's IMobileDownstreamListener (not served by any reachable registry). Called on
 * the in-memory IoT cloud's worker thread. */
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileDownstreamListener {
    /** A push on a topic this listener handles; data is JSON text. */
    void onCommand(String topic, String data);

    boolean shouldHandle(String topic);
}
