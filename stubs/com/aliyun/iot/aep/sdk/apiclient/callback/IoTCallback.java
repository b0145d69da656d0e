/* Stand-in for the vendor IoT API client's IoTCallback (not served by any reachable registry). Called on the
 * in-memory cloud's worker thread. */
package com.aliyun.iot.aep.sdk.apiclient.callback;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTCallback {
    /** The request could not be answered at all. */
    void onFailure(IoTRequest request, Exception e);

    /** The cloud answered; the response's code tells whether it succeeded. */
    void onResponse(IoTRequest request, IoTResponse response);
}
