/* Stand-in for the vendor IoT API client's IoTAPIClient (not served by any reachable registry). */
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTAPIClient {
    /** Sends request to the cloud; callback is called on the cloud's worker thread. */
    void send(IoTRequest request, IoTCallback callback);
}
