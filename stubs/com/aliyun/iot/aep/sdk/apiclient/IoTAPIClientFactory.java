/* Stand-in for the vendor IoT API client's IoTAPIClientFactory (not served by any reachable registry). */
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {
    /** The process-wide client. */
    public IoTAPIClient getClient() {
        return IoTAPIClientImpl.getInstance();
    }
}
