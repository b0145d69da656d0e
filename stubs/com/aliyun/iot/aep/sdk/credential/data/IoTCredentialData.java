/* Stand-in for the vendor credential SDK's IoTCredentialData (not served by any reachable registry). */
package com.aliyun.iot.aep.sdk.credential.data;

public class IoTCredentialData {
    public final String iotToken;

    public IoTCredentialData(String iotToken) {
        this.iotToken = iotToken;
    }
}
