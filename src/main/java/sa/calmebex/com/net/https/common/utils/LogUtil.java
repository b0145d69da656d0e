/*
 * Sends an error message and its throwable to Logcat under one fixed tag.
 */
package sa.calmebex.com.net.https.common.utils;

import android.util.Log;

/**
 * 网络层日志。
 */
public class LogUtil {
    private static final String TAG = "http";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
