/* Stand-in for the vendor credential SDK's IoTCredentialManageImpl (not served by any reachable registry): holds
 * the IoT token of the in-memory cloud's (StandInCloud) session as of the last refresh, and tells its listener when
 * the cloud refuses that token (after a logout or a newer login), dropping the token then, so the listener hears of
 * it once. It never invalidates a token by itself. */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;

public class IoTCredentialManageImpl implements IoTCredentialManage {

    private static IoTCredentialManageImpl instance;

    private volatile IoTCredentialData credential;
    private volatile IoTTokenInvalidListener tokenInvalidListener;

    private IoTCredentialManageImpl() {
        StandInCloud.get().watchTokens(token -> {
            IoTCredentialData held = credential;
            IoTTokenInvalidListener listener = tokenInvalidListener;
            if (held != null && token.equals(held.iotToken) && listener != null) {
                credential = null;
                listener.onIoTTokenInvalid();
            }
        });
    }

    /** Creates the manager once; the in-memory cloud serves a single app, so the key is not checked. */
    public static synchronized void init(String appKey) {
        if (instance == null) {
            instance = new IoTCredentialManageImpl();
        }
    }

    /** The manager, or null before init. */
    public static synchronized IoTCredentialManage getInstance(Application application) {
        return instance;
    }

    @Override
    public void asyncRefreshIoTCredential(final IoTCredentialListener listener) {
        final StandInCloud cloud = StandInCloud.get();
        final String token = cloud.iotToken();
        if (token != null) {
            credential = new IoTCredentialData(token);
        }
        final IoTCredentialData refreshed = credential;
        cloud.post(() -> {
            if (token != null) {
                listener.onRefreshIoTCredentialSuccess(refreshed);
            } else {
                listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError("no open session"));
            }
        });
    }

    @Override
    public void setIotTokenInvalidListener(IoTTokenInvalidListener listener) {
        tokenInvalidListener = listener;
    }

    @Override
    public String getIoTToken() {
        IoTCredentialData held = credential;
        return held == null ? null : held.iotToken;
    }
}
