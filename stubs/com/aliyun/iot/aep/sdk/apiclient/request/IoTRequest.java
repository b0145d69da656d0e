/* Stand-in for the vendor IoT API client's IoTRequest (not served by any reachable registry): an API path, its
 * version, the name of the auth provider to sign it with, and its parameters. */
package com.aliyun.iot.aep.sdk.apiclient.request;

import java.util.Map;

public class IoTRequest {
    private final String path;
    private final String apiVersion;
    private final String authType;
    private final Map<String, Object> params;

    IoTRequest(String path, String apiVersion, String authType, Map<String, Object> params) {
        this.path = path;
        this.apiVersion = apiVersion;
        this.authType = authType;
        this.params = params;
    }

    public String getPath() {
        return path;
    }

    public String getAuthType() {
        return authType;
    }

    /** May be null when the API takes no parameters. */
    public Map<String, Object> getParams() {
        return params;
    }
}
