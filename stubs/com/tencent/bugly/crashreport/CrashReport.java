/* Stand-in for the Bugly SDK's CrashReport (not served by any reachable registry; the served SDK
 * reports to its own servers, which no run may reach): remembers whether reporting is on and
 * reports nowhere. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static boolean initialized;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        initialized = true;
        if (isDebug) Log.d("CrashReport", "crash reporting on for " + appId + " (reports nowhere)");
    }

    public static void closeCrashReport() {
        initialized = false;
    }
}
