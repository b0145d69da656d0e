/* Stand-in for the vendor thing-model SDK's PanelDevice (not served by any reachable registry): reads and sets one
 * bound socket's properties on the in-memory IoT cloud (StandInCloud) and hands the cloud's pushes about it to the
 * subscribed event callbacks. Callbacks run on the cloud's worker thread. */
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;

import org.json.JSONException;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PanelDevice {

    /** Event callbacks by iotId; subscribing the same callback twice keeps one. */
    private static final Map<String, Set<IPanelEventCallback>> EVENT_CALLBACKS = new ConcurrentHashMap<>();

    static {
        StandInCloud.get().subscribe((iotId, topic, data) -> {
            Set<IPanelEventCallback> callbacks = EVENT_CALLBACKS.get(iotId);
            if (callbacks != null) {
                for (IPanelEventCallback callback : callbacks) {
                    callback.onNotify(iotId, topic, data);
                }
            }
        });
    }

    private final String iotId;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public void init(Context context, IPanelCallback callback) {
        request("init", null, callback);
    }

    public void getStatus(IPanelCallback callback) {
        request("status", null, callback);
    }

    /** Answers {"code":200,"data":{"PowerSwitch":{"value":n,"time":ms},...}}. */
    public void getProperties(IPanelCallback callback) {
        request("get", null, callback);
    }

    /** params: {"iotId", "items":{name: value}}. */
    public void setProperties(String params, IPanelCallback callback) {
        request("set", params, callback);
    }

    /** eventCallback hears every push about this device; resultCallback, which may be null, hears the subscription. */
    public void subAllEvents(IPanelEventCallback eventCallback, final IPanelCallback resultCallback) {
        EVENT_CALLBACKS.computeIfAbsent(iotId, key -> Collections.newSetFromMap(new ConcurrentHashMap<>()))
                .add(eventCallback);
        if (resultCallback != null) {
            request("init", null, resultCallback);
        }
    }

    /** Fails without an open session on the cloud or when params cannot be read. */
    private void request(final String action, final String params, final IPanelCallback callback) {
        final StandInCloud cloud = StandInCloud.get();
        cloud.post(() -> {
            String reply;
            try {
                reply = cloud.panel(iotId, action, params);
            } catch (JSONException | RuntimeException e) {
                callback.onComplete(false, e.getMessage());
                return;
            }
            if (reply == null) {
                callback.onComplete(false, "not logged in");
            } else {
                callback.onComplete(true, reply);
            }
        });
    }
}
