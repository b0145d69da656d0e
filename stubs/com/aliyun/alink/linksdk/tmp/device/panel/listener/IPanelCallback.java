/* Stand-in for the vendor thing-model SDK's IPanelCallback (not served by any reachable registry). Called on the
 * in-memory IoT cloud's worker thread. */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    /** success: the cloud answered; value is its JSON reply text ({"code", "data" or "localizedMsg"}). */
    void onComplete(boolean success, Object value);
}
