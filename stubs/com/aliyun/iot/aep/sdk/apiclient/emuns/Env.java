/* Stand-in for the vendor IoT API client's Env (not served by any reachable registry): the cloud environment. */
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Env {
    RELEASE
}
