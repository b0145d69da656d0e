/* Stand-in for the vendor credential SDK's IoTCredentialProviderImpl (not served by any reachable registry): signs
 * API requests with the IoT token the credential manager holds. */
package com.aliyun.iot.aep.sdk.credential;

import com.aliyun.iot.aep.sdk.apiclient.IoTAuthProvider;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;

public class IoTCredentialProviderImpl implements IoTAuthProvider {
    private final IoTCredentialManage manager;

    public IoTCredentialProviderImpl(IoTCredentialManage manager) {
        this.manager = manager;
    }

    @Override
    public String getIoTToken() {
        return manager.getIoTToken();
    }
}
