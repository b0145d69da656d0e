/*
 * Reads the active network from the system ConnectivityManager through the application's global
 * context.
 */
package sa.calmebex.com.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sa.calmebex.com.MyApp;

/**
 * 网络状态查询。
 */
public class NetUtils {

    /**
     * 当前活动网络是否为 Wi-Fi
     */
    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApp.getInstance().getGlobalContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and counts as not connected. Mobile data and other network
        // types give false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
