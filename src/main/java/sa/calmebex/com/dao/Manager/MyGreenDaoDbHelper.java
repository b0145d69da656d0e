/*
 * Opens the greenDAO database with a custom upgrade path. On an SQLite upgrade it first calls the
 * parent upgrade. When the version has increased, it then passes the Device, User and Gateway DAO
 * classes to GreenDaoCompatibleUpdateHelper. A callback logs whether that update succeeded or
 * failed. The Database form of onUpgrade is left empty on purpose.
 */
package sa.calmebex.com.dao.Manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

import sa.calmebex.com.gen.DaoMaster;
import sa.calmebex.com.gen.DeviceDao;
import sa.calmebex.com.gen.GatewayDao;
import sa.calmebex.com.gen.UserDao;

/**
 * 定义数据库升级策略
 */

public class MyGreenDaoDbHelper extends DaoMaster.DevOpenHelper {

    private static final String TAG = "MyGreenDaoDbHelper";

    public MyGreenDaoDbHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * DBHelper uses this three-argument form and passes a null CursorFactory.
     */
    public MyGreenDaoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 进行版本升级
     *
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // In greenDAO the SQLiteDatabase form of onUpgrade forwards to the Database form, which
        // DevOpenHelper would use to drop and recreate every table. Because that form is
        // overridden as empty below, this super call leaves the old tables in place for the
        // compatible update.
        super.onUpgrade(db, oldVersion, newVersion);
        Log.e(TAG, "----" + oldVersion + "---先前和更新之后的版本---" + newVersion + "----");
        // The compatible update runs only when the version went up.
        if (oldVersion < newVersion) {
            Log.e(TAG, "进行数据库升级");
            GreenDaoCompatibleUpdateHelper helper = new GreenDaoCompatibleUpdateHelper();
            // Both callback methods only write to the log and never throw, so a failure is
            // reported through onFailedLog rather than stopping onUpgrade from inside the
            // callback.
            helper.setCallBack(new GreenDaoCompatibleUpdateHelper.GreenDaoCompatibleUpdateCallBack() {
                        @Override
                        public void onFinalSuccess() {
                            Log.e(TAG, "进行数据库升级 ===> 成功");
                        }

                        @Override
                        public void onFailedLog(String reset) {
                            Log.e(TAG, "升级失败日志 ===> " + reset);
                        }
                    })
                    //传入需要兼容的所有dao
                    .compatibleUpdate(db,DeviceDao.class, UserDao.class ,GatewayDao.class);
            Log.e(TAG, "进行数据库升级--完成");
        }
    }

    /**
     * 进行版本升级，具体升级策略由开发人员定义
     *
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }
}
