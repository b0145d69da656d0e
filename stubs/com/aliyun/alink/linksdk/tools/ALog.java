/* Stand-in for the vendor tools SDK's ALog (not served by any reachable registry): writes to android.util.Log. */
package com.aliyun.alink.linksdk.tools;

import android.util.Log;

public class ALog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
