/*
 * Opens a local SQLite database of controller brands, controller types, controllers and their
 * button codes, and reads its rows into bean objects. createDatabase must run first: on first use
 * it copies the bundled raw database into the app's databases directory and returns the open
 * handle that every query method takes. Each query builds SQL against one of the four table names
 * held in the static fields. It walks the cursor from the first row to the last, copies named
 * columns into a new bean per row, and closes the cursor before returning.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.BrandBean;
import sa.calmebex.com.device.bean.ButtonBean;
import sa.calmebex.com.device.bean.ControlBean;
import sa.calmebex.com.device.bean.ControlTypeBean;

public class DBUtil {

    //A控制器品牌库
    private static String table_one = "brand_list";
    //B控制类型库
    private static String table_two = "control_type";
    //C控制器目录库
    private static String table_three = "control_list";
    //按键数据表
    private static String table_four = "button_data";

    /**
     * 创建数据库
     */
    public static SQLiteDatabase createDatabase(Context context) {

        File fp = Environment.getDataDirectory();    // 获取data目录
        // With a data directory of /data, the file becomes
        // /data/data/sa.calmebex.com/databases/getWay.db.
        String mainPath = "/data" + fp.getAbsolutePath() + "/sa.calmebex.com";
        String dbPath = mainPath + "/databases/";
        String myDataPath = dbPath + "getWay.db";
        try {
            File dbp = new File(myDataPath);
            // The bundled copy is written only when the file is absent. Later runs therefore keep
            // any changes made to the database, and a newer raw resource does not replace a file
            // already on the device.
            if (!dbp.exists()) {
                File dp = new File(dbPath);
                if (!dp.exists())
                    dp.mkdirs();
                if (dp.exists()) {
                    // 读入原来的数据表数据库作为输入流
                    InputStream myInput = context.getResources().openRawResource(R.raw.tsg_temp);
                    // 用输出流写到刚创建的数据库文件中
                    FileOutputStream myOutput = null;
                    try {
                        myOutput = new FileOutputStream(myDataPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // 数据库文件写入
                    byte[] buffer = new byte[200000];
                    int length = 0;
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    // 关闭流
                    myOutput.close();
                    myInput.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copy failures are only printed and the database is opened anyway; if no file was
        // written, openOrCreateDatabase creates an empty one at this path.
        return SQLiteDatabase.openOrCreateDatabase(myDataPath, null);
    }


    /**
     * 根据控制器类型ID查品牌列表
     */
    public static Object queryBranchList(SQLiteDatabase db, int id) {
        // Returns a List of BrandBean typed as Object, so callers must cast it; rows must match
        // control_type exactly.
        Cursor cursor = db.rawQuery("select * from " + table_one + " where " + "control_type = " + id, null);
        List<Object> mList = new ArrayList<>();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list comes back; every query below works the same way.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BrandBean info = new BrandBean();
            info.control_type = cursor.getInt(cursor.getColumnIndex("control_type"));
            info.ID = cursor.getInt(cursor.getColumnIndex("ID"));
            info.brand_ch = cursor.getString(cursor.getColumnIndex("brand_ch"));
            info.brand_en = cursor.getString(cursor.getColumnIndex("brand_en"));
            info.note = cursor.getString(cursor.getColumnIndex("note"));
            mList.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        return mList;
    }

    /**
     * 根据控制器类型ID和品牌名查控制器列表
     */
    public static List<ControlBean> queryDeviceList(SQLiteDatabase db, int type_id, String id) {
        // control_type must equal type_id, while brand_ch only has to contain the given text,
        // ignoring ASCII letter case: for id "So" the pattern %So% matches any brand name with so
        // in it.
        Cursor cursor = db.rawQuery("select * from " + table_three + " where " + "control_type = " + type_id + " and brand_ch like ?",
                new String[]{"%" + id + "%"});
        List<ControlBean> mList = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ControlBean info = new ControlBean();
            info.update_time = cursor.getString(cursor.getColumnIndex("update_time"));
            info.device_ID = cursor.getString(cursor.getColumnIndex("device_ID"));
            info.user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            info.define_ID = cursor.getString(cursor.getColumnIndex("define_ID"));
            info.brand_ch = cursor.getString(cursor.getColumnIndex("brand_ch"));
            info.brand_en = cursor.getString(cursor.getColumnIndex("brand_en"));
            info.control_type = cursor.getInt(cursor.getColumnIndex("control_type"));
            info.name_ch = cursor.getString(cursor.getColumnIndex("name_ch"));
            info.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
            info.control_model = cursor.getString(cursor.getColumnIndex("control_model"));
            info.control_version = cursor.getString(cursor.getColumnIndex("control_version"));
            info.come_from = cursor.getString(cursor.getColumnIndex("come_from"));
            info.note = cursor.getString(cursor.getColumnIndex("note"));

            mList.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        return mList;
    }

    /**
     * 查控制器类型
     */
    public static Object queryDeviceType(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table_two, null);
        List<Object> mList = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ControlTypeBean info = new ControlTypeBean();
            info.define_ID = cursor.getInt(cursor.getColumnIndex("define_ID"));
            info.ID = cursor.getInt(cursor.getColumnIndex("ID"));
            info.name_ch = cursor.getString(cursor.getColumnIndex("name_ch"));
            info.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
            // The table column is named ico_img, but its value goes into the bean's icon_img
            // field.
            info.icon_img = cursor.getString(cursor.getColumnIndex("ico_img"));
            info.template_file = cursor.getString(cursor.getColumnIndex("template_file"));
            mList.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        return mList;
    }

    /**
     * 根据控制器ID和序号查按键逻辑值
     */
    public static List<ButtonBean> queryButtonType(SQLiteDatabase db, String define_id, int type_id) {
        // LIKE with no wildcards added acts as equality on define_ID, except that ASCII case is
        // ignored and any % or _ inside define_id still acts as a wildcard. Only code_str is
        // filled in each bean.
        Cursor cursor = db.rawQuery("select * from " + table_four + " where " + "define_ID like ? and order_ID = " + type_id,
                new String[]{String.valueOf(define_id)});
        List<ButtonBean> mList = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ButtonBean info = new ButtonBean();
            info.code_str = cursor.getString(cursor.getColumnIndex("code_str"));

            mList.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        return mList;
    }

    /**
     * 查询控制器按键
     */
    public static List<ButtonBean> queryButtonType(SQLiteDatabase db, String define_id) {
        // Unlike the overload above, this matches define_ID exactly with any order_ID and fills
        // both code_str and order_ID.
        Cursor cursor = db.rawQuery("select * from " + table_four + " where " + "define_ID" + " == ?",
                new String[]{String.valueOf(define_id)});
        List<ButtonBean> mList = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ButtonBean info = new ButtonBean();
            info.code_str = cursor.getString(cursor.getColumnIndex("code_str"));
            info.order_ID = cursor.getInt(cursor.getColumnIndex("order_ID"));

            mList.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        return mList;
    }

    /**
     * 查询单个设备
     */
    public static ControlBean singleDevice(SQLiteDatabase db, String deviceID) {
        Cursor cursor = db.rawQuery("select * from " + table_three + " where " + " device_ID" + " == ?",
                new String[]{String.valueOf(deviceID)});

        // The bean is created before the loop. With no matching row its fields keep their
        // defaults, and with several matches each row overwrites the one before, leaving the final
        // row's values.
        ControlBean info = new ControlBean();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            info.update_time = cursor.getString(cursor.getColumnIndex("update_time"));
            info.device_ID = cursor.getString(cursor.getColumnIndex("device_ID"));
            info.user_name = cursor.getString(cursor.getColumnIndex("user_name"));
            info.define_ID = cursor.getString(cursor.getColumnIndex("define_ID"));
            info.brand_ch = cursor.getString(cursor.getColumnIndex("brand_ch"));
            info.brand_en = cursor.getString(cursor.getColumnIndex("brand_en"));
            info.control_type = cursor.getInt(cursor.getColumnIndex("control_type"));
            info.name_ch = cursor.getString(cursor.getColumnIndex("name_ch"));
            info.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
            info.control_model = cursor.getString(cursor.getColumnIndex("control_model"));
            info.control_version = cursor.getString(cursor.getColumnIndex("control_version"));
            info.come_from = cursor.getString(cursor.getColumnIndex("come_from"));
            info.note = cursor.getString(cursor.getColumnIndex("note"));
            cursor.moveToNext();
        }
        cursor.close();
        return info;
    }
}
