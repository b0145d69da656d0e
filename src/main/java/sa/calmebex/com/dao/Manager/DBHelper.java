package sa.calmebex.com.dao.Manager;

import android.content.Context;

import sa.calmebex.com.gen.DaoMaster;
import sa.calmebex.com.gen.DaoSession;
import sa.calmebex.com.gen.DeviceDao;
import sa.calmebex.com.gen.DoorEventBeanDao;
import sa.calmebex.com.gen.GatewayDao;
import sa.calmebex.com.gen.UserDao;

/**
 * 数据库管理类
 */
public class DBHelper {

    private static DBHelper Instance = null;

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public Context mContext;

    public DBHelper(Context c) {
        mContext = c;
        getDaoMaster();
        getDaoSession();
    }

    /**
     * Lazy singleton, not synchronized. Only the first caller's Context is kept, and it stays for
     * the life of the instance.
     */
    public static DBHelper getInstance(Context c) {
        if (Instance == null) {
            Instance = new DBHelper(c);
        }
        return Instance;
    }

    /**
     * Clears only the static reference. The next getInstance builds a new helper, while callers
     * still holding the old one keep using it.
     */
    public void finish() {
        Instance = null;
    }

    public DaoMaster getDaoMaster() {
        if (null == daoMaster) {
            try {
                // Changing the file name opens a different, empty database.
                DaoMaster.OpenHelper helper = new MyGreenDaoDbHelper(mContext,"Jeyou.db",null);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (null == daoSession) {
            if (null == daoMaster) {
                daoMaster = getDaoMaster();
            }
            if (null != daoMaster) {
                daoSession = daoMaster.newSession();
            }
        }
        return daoSession;
    }

    /**
     * 获取DAO
     */
    public DeviceDao getDeviceDao(){return daoSession.getDeviceDao();}

    /**
     * These getters read daoSession directly. If opening the database failed, they throw
     * NullPointerException.
     */
    public UserDao getUserDao(){return daoSession.getUserDao();}

    public GatewayDao getGateWayDao(){return daoSession.getGatewayDao();}

    public DoorEventBeanDao getDoorEventDao(){return daoSession.getDoorEventBeanDao();}
}
