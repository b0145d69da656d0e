package sa.calmebex.com.dao.Manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.gen.DaoMaster;

/**
 * 数据库升级兼容：把传入的dao的表改名为临时表，删除并重建全部表，再把新旧两版共有的列拷回，最后删掉临时表
 */
public class GreenDaoCompatibleUpdateHelper {

    public interface GreenDaoCompatibleUpdateCallBack {
        void onFinalSuccess();

        void onFailedLog(String reset);
    }

    private GreenDaoCompatibleUpdateCallBack callBack;

    /**
     * Must be set before compatibleUpdate, which calls it on both success and failure; it returns
     * this so the two calls can be chained.
     */
    public GreenDaoCompatibleUpdateHelper setCallBack(GreenDaoCompatibleUpdateCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @SafeVarargs
    public final void compatibleUpdate(SQLiteDatabase sqliteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDatabase);
        try {
            List<String> tables = new ArrayList<>();
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                String table = new DaoConfig(db, daoClass).tablename;
                //旧版本没有这张表就不用迁移
                if (getColumns(db, table).isEmpty()) {
                    continue;
                }
                // Removes any leftover temp table first, so the rename cannot collide with it.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
                tables.add(table);
            }

            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, false);

            for (String table : tables) {
                List<String> columns = getColumns(db, table);
                // Keeps only the columns found in both the new table and the old copy. For
                // example, old (A,B,C) and new (A,C,D) copy A and C, and D gets its column
                // default.
                columns.retainAll(getColumns(db, table + "_TEMP"));
                if (!columns.isEmpty()) {
                    String names = "\"" + TextUtils.join("\",\"", columns) + "\"";
                    db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_TEMP\"");
                }
                // The temp copy is dropped even when no column was shared, so in that case its old
                // rows are discarded.
                db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
            }
            callBack.onFinalSuccess();
        } catch (Exception e) {
            // The first failing SQL statement stops the run and its text goes to onFailedLog;
            // statements already run stay applied.
            callBack.onFailedLog(e.toString());
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return columns;
    }
}
