/* Stand-in for the vendor provisioning SDK's IAddDeviceListener (not served by any reachable registry). Called on
 * the in-memory IoT cloud's worker thread. */
package com.aliyun.alink.business.devicecenter.api.add;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public interface IAddDeviceListener {
    /** error is null when the check passed. */
    void onPreCheck(boolean passed, DCErrorCode error);

    /** At step 1 the Wi-Fi details are awaited through toggleProvision. */
    void onProvisionPrepare(int currentStep);

    void onProvisioning();

    void onProvisionStatus(ProvisionStatus status);

    /** On success device names the provisioned device and error is null. */
    void onProvisionedResult(boolean success, DeviceInfo device, DCErrorCode error);
}
