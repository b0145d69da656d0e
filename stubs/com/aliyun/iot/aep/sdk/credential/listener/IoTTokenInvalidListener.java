/* Stand-in for the vendor credential SDK's IoTTokenInvalidListener (not served by any reachable registry). Called on
 * the in-memory cloud's worker thread. */
package com.aliyun.iot.aep.sdk.credential.listener;

public interface IoTTokenInvalidListener {
    void onIoTTokenInvalid();
}
