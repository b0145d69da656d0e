/* Stand-in for the vendor IoT API client's auth provider hook (not served by any reachable registry): what signs
 * requests whose auth type names it. */
package com.aliyun.iot.aep.sdk.apiclient;

public interface IoTAuthProvider {
    /** The IoT token sent with a request, or null when the provider holds none. */
    String getIoTToken();
}
