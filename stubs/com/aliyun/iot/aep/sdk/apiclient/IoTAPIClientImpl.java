/* Stand-in for the vendor IoT API client's IoTAPIClientImpl (not served by any reachable registry): sends each
 * request to the in-memory cloud (StandInCloud), signed by the auth provider registered under its auth type, and
 * answers on the cloud's worker thread. */
package com.aliyun.iot.aep.sdk.apiclient;

import android.content.Context;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Env;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IoTAPIClientImpl implements IoTAPIClient {

    /** Where and how the client talks to the cloud; the in-memory cloud needs none of it. */
    public static class InitializeConfig {
        public String host;
        public Env apiEnv;
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;
    }

    private static final IoTAPIClientImpl INSTANCE = new IoTAPIClientImpl();

    private final Map<String, IoTAuthProvider> authProviders = new ConcurrentHashMap<>();
    private InitializeConfig config;

    public static IoTAPIClientImpl getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitializeConfig config) {
        this.config = config;
    }

    public void registerIoTAuthProvider(String authType, IoTAuthProvider provider) {
        authProviders.put(authType, provider);
    }

    public void unregisterIoTAuthProvider(String authType) {
        authProviders.remove(authType);
    }

    public boolean hasIoTAUthProvider(String authType) {
        return authProviders.containsKey(authType);
    }

    /**
     * A request without an auth type goes out with the open session's token; one with an auth type needs a
     * provider registered under it and carries that provider's token.
     */
    @Override
    public void send(final IoTRequest request, final IoTCallback callback) {
        final StandInCloud cloud = StandInCloud.get();
        cloud.post(() -> {
            String token;
            if (request.getAuthType() == null) {
                token = cloud.iotToken();
            } else {
                IoTAuthProvider provider = authProviders.get(request.getAuthType());
                if (provider == null) {
                    callback.onFailure(request,
                            new IllegalStateException("no auth provider registered for " + request.getAuthType()));
                    return;
                }
                token = provider.getIoTToken();
            }
            IoTResponse response;
            try {
                response = cloud.call(request.getPath(), request.getParams(), token);
            } catch (RuntimeException e) {
                callback.onFailure(request, e);
                return;
            }
            callback.onResponse(request, response);
        });
    }
}
