/* Stand-in for the vendor thing-model SDK's TmpSdk (not served by any reachable registry): the stand-in panels talk
 * to the in-memory IoT cloud directly, so there is nothing to start. */
package com.aliyun.alink.linksdk.tmp;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;

public class TmpSdk {
    public static void init(Context context, TmpInitConfig config) {
    }
}
