/*
 * Reads the app's version name and tells tablets from phones by screen size.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * 应用版本与设备类型
 */
public class PackageUtils {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version name when the package lookup fails.
            return "";
        }
    }

    /**
     * 屏幕尺寸为large及以上时视为平板
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, and those size values rise from small to extra large,
        // so both large and extra large count.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
