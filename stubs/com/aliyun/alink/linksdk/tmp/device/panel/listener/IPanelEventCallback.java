/* Stand-in for the vendor thing-model SDK's IPanelEventCallback (not served by any reachable registry). Called on
 * the in-memory IoT cloud's worker thread. */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    /** A push about the device iotId; data is JSON text. */
    void onNotify(String iotId, String topic, Object data);
}
