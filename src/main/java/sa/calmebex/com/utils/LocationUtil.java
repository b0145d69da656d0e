/*
 * Reports whether location is available, counting it on when either the GPS or the network
 * provider is enabled.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtil {

    /**
     * 检查定位服务是否开启
     *
     * @param context
     * @return
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); //地理位置服务
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//gps是否开启
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);//网络是否开启
        // Either provider alone is enough; false only when both are off.
        if (gps || network) {
            return true;
        }

        return false;
    }
}
