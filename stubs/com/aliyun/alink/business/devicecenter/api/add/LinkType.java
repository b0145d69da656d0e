/* Stand-in for the vendor provisioning SDK's LinkType (not served by any reachable registry): how Wi-Fi details
 * reach the device. */
package com.aliyun.alink.business.devicecenter.api.add;

public enum LinkType {
    ALI_BROADCAST("broadcast");

    private final String name;

    LinkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
