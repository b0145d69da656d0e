/*
 * Reads the device's Android ID and the hardware address of the Wi-Fi access point it is connected
 * to.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * 手机标识与WiFi MAC
 */
public class PhoneMacUtil {

    /**
     * 本机的固定标识(ANDROID_ID)，作为phoneId发给后台和网关
     */
    public static String getNonOtherMac(Context context) {
        // The same value comes back on each call for this device and app.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 当前连接的WiFi的MAC(BSSID)
     */
    public static String getConnectedWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The access point's BSSID, which can be null when there is no Wi-Fi connection.
        return wifiManager.getConnectionInfo().getBSSID();
    }
}
