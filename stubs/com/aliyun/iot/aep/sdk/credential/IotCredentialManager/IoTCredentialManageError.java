/* Stand-in for the vendor credential SDK's IoTCredentialManageError (not served by any reachable registry). */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

public class IoTCredentialManageError {
    public final String message;

    public IoTCredentialManageError(String message) {
        this.message = message;
    }
}
