/* Stand-in for the vendor IoT API client's IoTRequestBuilder (not served by any reachable registry). */
package com.aliyun.iot.aep.sdk.apiclient.request;

import java.util.Map;

/**
 * Chained setters collect the path, API version, auth type and parameters, and build passes them
 * unchanged to a new IoTRequest.
 */
public class IoTRequestBuilder {
    private String path;
    private String apiVersion;
    private String authType;
    private Map<String, Object> params;

    public IoTRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public IoTRequestBuilder setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    public IoTRequestBuilder setAuthType(String authType) {
        this.authType = authType;
        return this;
    }

    public IoTRequestBuilder setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public IoTRequest build() {
        return new IoTRequest(path, apiVersion, authType, params);
    }
}
