/*
 * Shows short toasts through the application context, so they need no activity.
 */
package sa.calmebex.com.utils;

import android.view.Gravity;
import android.widget.Toast;

import sa.calmebex.com.MyApp;

/**
 * Toast工具，使用Application的Context
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示
     */
    public static void showCenter(String msg) {
        Toast toast = Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT);
        // Zero offsets put it at the exact center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
