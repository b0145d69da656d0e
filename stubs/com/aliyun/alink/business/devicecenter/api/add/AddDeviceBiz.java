/* Stand-in for the vendor provisioning SDK's AddDeviceBiz (not served by any reachable registry): gives a Wi-Fi
 * socket of the chosen product the phone's Wi-Fi, after which it comes on line in the in-memory IoT cloud
 * (StandInCloud) under its own device name. Listener calls run on the cloud's worker thread. */
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;

public class AddDeviceBiz {

    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();

    private volatile DeviceInfo device;
    private volatile IAddDeviceListener listener;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    /** The device to provision: its product key and link type are used. */
    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    /** Checks the product, then waits at step 1 for toggleProvision. */
    public void startAddDevice(Context context, final IAddDeviceListener listener) {
        this.listener = listener;
        final DeviceInfo target = device;
        final StandInCloud cloud = StandInCloud.get();
        cloud.post(() -> {
            if (target == null || !cloud.hasProduct(target.productKey)) {
                DCErrorCode error = new DCErrorCode("PRODUCT_UNKNOWN", "no such product under this app");
                listener.onPreCheck(false, error);
                listener.onProvisionedResult(false, null, error);
                return;
            }
            listener.onPreCheck(true, null);
            listener.onProvisionPrepare(1);
        });
    }

    /** Sends the Wi-Fi name and password to the device being added. */
    public void toggleProvision(final String ssid, String password, int timeoutSeconds) {
        final IAddDeviceListener current = listener;
        final DeviceInfo target = device;
        final StandInCloud cloud = StandInCloud.get();
        cloud.post(() -> {
            current.onProvisioning();
            if (ssid == null || ssid.isEmpty()) {
                current.onProvisionedResult(false, null, new DCErrorCode("NO_WIFI", "no Wi-Fi name given"));
                return;
            }
            current.onProvisionStatus(ProvisionStatus.DEVICE_JOINED_WIFI);
            DeviceInfo provisioned = new DeviceInfo();
            provisioned.productKey = target.productKey;
            provisioned.deviceName = cloud.provision(target.productKey);
            provisioned.linkType = target.linkType;
            current.onProvisionedResult(true, provisioned, null);
        });
    }

    public void stopAddDevice() {
        listener = null;
        device = null;
    }
}
