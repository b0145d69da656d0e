/*
 * Stores lists as JSON strings in named SharedPreferences files and reads them back with Gson.
 * saveData accepts a list of any element type, but getData always parses the stored text as a list
 * of Device.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.net.netty.bean.Device;

public class DataUtils {

    //保存列表数据
    public static <T> void saveData(List<T> data, String spName, String key, Context context) {
        // Mode 0 keeps the file private to the app. apply writes to disk in the background, but a
        // read right after it already sees the new value in memory.
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        //将新设备列表转成json格式，再存入到SP里
        Gson newGson = new Gson();
        String jsonAllData = newGson.toJson(data);
        editor.putString(key, jsonAllData);

        editor.apply();

    }

    //获取数据列表
    public static List<Device> getData(String spName, String key, Context context) {
        //获取当前SP保存的所有数据
        SharedPreferences sp = context.getSharedPreferences(spName, 0);
        //获取存入的数据
        List<Device> mList = new ArrayList<>();
        String json = sp.getString(key, null);
        // A key that was never saved gives a new empty list rather than null.
        if (json == null) {
            //说明尚未保存任何数据
            return mList;
        } else {
            Log.e("JSON",json + "ssss" + new TypeToken<List<Device>>() {}.getType());
            //说明保存有数据
            Gson gson = new Gson();
            //json转List<Device>
            return gson.fromJson(json, new TypeToken<List<Device>>() {
            }.getType());
        }

    }

    //默认SP名称
    public static final String DEFAULT_SP_NAME = "DEFAULT_SP_NAME";
}
