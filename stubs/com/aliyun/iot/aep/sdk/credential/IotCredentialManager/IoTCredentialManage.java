/* Stand-in for the vendor credential SDK's IoTCredentialManage (not served by any reachable registry). */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;

public interface IoTCredentialManage {
    /** Fetches a fresh IoT token for the open session; listener is called on the cloud's worker thread. */
    void asyncRefreshIoTCredential(IoTCredentialListener listener);

    /** listener is told when the cloud refuses the token this manager holds. */
    void setIotTokenInvalidListener(IoTTokenInvalidListener listener);

    /** The IoT token held since the last refresh, or null before one succeeded. */
    String getIoTToken();
}
