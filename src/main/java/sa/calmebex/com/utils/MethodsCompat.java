/*
 * Static wrappers over Android framework calls, each marked with the API level it needs; recreate,
 * setLayerType and setUiOptions skip the call on devices below that level, while the other three
 * call straight through.
 */
package sa.calmebex.com.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

public class MethodsCompat {

    @TargetApi(5)
    public static void overridePendingTransition(
            Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    @TargetApi(7)
    public static Bitmap getThumbnail(
            ContentResolver cr, long origId, int kind, BitmapFactory.Options options) {
        return MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
    }

    @TargetApi(8)
    public static File getExternalCacheDir(Context context) {
        // The framework returns null here when external storage is not available, so callers must
        // check.
        return context.getExternalCacheDir();
    }

    /**
     * SDK >= 11 recreate
     *
     * @param activity
     */
    @TargetApi(11)
    public static void recreate(Activity activity) {
        // On older devices nothing happens, so the activity is not rebuilt and the caller gets no
        // signal of that.
        if (Build.VERSION.SDK_INT >= 11) {
            activity.recreate();
        }
    }

    /**
     * SDK >= 11 setLayerType
     *
     * @param view
     * @param layerType
     * @param paint
     */
    @TargetApi(11)
    public static void setLayerType(View view, int layerType, Paint paint) {
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(layerType, paint);
        }
    }

    @TargetApi(14)
    public static void setUiOptions(Window window, int options) {
        if (Build.VERSION.SDK_INT >= 14) {
            window.setUiOptions(options);
        }
    }


}
