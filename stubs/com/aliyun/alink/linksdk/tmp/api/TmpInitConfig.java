/* Stand-in for the vendor thing-model SDK's TmpInitConfig (not served by any reachable registry). */
package com.aliyun.alink.linksdk.tmp.api;

public class TmpInitConfig {
    public final int type;

    public TmpInitConfig(int type) {
        this.type = type;
    }
}
