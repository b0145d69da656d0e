/* Stand-in for the vendor channel SDK's MobileChannel (not served by any reachable registry): the phone's push
 * channel to the in-memory IoT cloud (StandInCloud). Once connected, every push of the cloud reaches the downstream
 * listeners that handle its topic, on the cloud's worker thread. */
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.content.Context;

import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileChannel {

    private static final MobileChannel INSTANCE = new MobileChannel();

    private final List<IMobileDownstreamListener> downstreamListeners = new CopyOnWriteArrayList<>();
    private final List<IMobileConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private volatile MobileConnectState state = MobileConnectState.DISCONNECTED;

    private MobileChannel() {
        StandInCloud.get().subscribe((iotId, topic, data) -> {
            if (state != MobileConnectState.CONNECTED) {
                return;
            }
            for (IMobileDownstreamListener listener : downstreamListeners) {
                if (listener.shouldHandle(topic)) {
                    listener.onCommand(topic, data);
                }
            }
        });
    }

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    /** Connects to the cloud; listener and the registered connect listeners hear the new state. */
    public void startConnect(Context context, MobileConnectConfig config, final IMobileConnectListener listener) {
        StandInCloud.get().post(() -> {
            state = MobileConnectState.CONNECTED;
            listener.onConnectStateChange(state);
            for (IMobileConnectListener connectListener : connectListeners) {
                connectListener.onConnectStateChange(state);
            }
        });
    }

    /** The app always passes true; every listener is kept until it is unregistered. */
    public void registerDownstreamListener(boolean keep, IMobileDownstreamListener listener) {
        downstreamListeners.add(listener);
    }

    /** Removes that very listener object. */
    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        downstreamListeners.remove(listener);
    }

    public void registerConnectListener(boolean keep, IMobileConnectListener listener) {
        connectListeners.add(listener);
    }

    public void unRegisterConnectListener(IMobileConnectListener listener) {
        connectListeners.remove(listener);
    }

    /** Ties the channel to the account whose IoT token is given; a token the cloud refuses fails. */
    public void bindAccount(final String iotToken, final IMobileRequestListener listener) {
        final StandInCloud cloud = StandInCloud.get();
        cloud.post(() -> {
            if (cloud.checkToken(iotToken)) {
                listener.onSuccess("account bound");
            } else {
                listener.onFailure(new AError(401, "iot token is invalid"));
            }
        });
    }
}
