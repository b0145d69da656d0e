/*
 * Loads a device's image by file name from the app's private files directory.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 设备图片存放在应用files目录下，按文件名读取
 */
public class SaveImageToRaw {

    private final Context context;

    public SaveImageToRaw(Context context) {
        this.context = context;
    }

    /**
     * 读取图片，文件不存在时为null
     */
    public Bitmap getImage(String fileName) {
        // decodeFile gives null both for a missing file and for one that is not an image.
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getPath());
    }
}
