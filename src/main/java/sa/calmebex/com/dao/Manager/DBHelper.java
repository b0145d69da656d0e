/*
 * Keeps one process-wide helper that opens the greenDAO database and hands out its session and
 * DAOs. getInstance creates the helper on the first call, and its constructor opens the database
 * through MyGreenDaoDbHelper and builds a session. A failed open leaves the master and session
 * null, so later getters try again. The DAO getters go through requireSession, which throws if the
 * database still cannot be opened.
 */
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

    /**
     * The Context passed to the first getInstance call is the one kept; Context arguments in later
     * calls are ignored while this is set.
     */
    private static DBHelper Instance = null;

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public Context mContext;

    public DBHelper(Context c) {
        mContext = c;
        getDaoMaster();
        getDaoSession();
    }

    public static DBHelper getInstance(Context c) {
        if (Instance == null) {
            Instance = new DBHelper(c);
        }
        return Instance;
    }

    /**
     * This only clears the static reference, so the next getInstance builds a new helper and opens
     * the database again.
     */
    public void finish() {
        Instance = null;
    }

    public DaoMaster getDaoMaster() {
        if (null == daoMaster) {
            try {
                // getWritableDatabase may run onCreate or onUpgrade on the first open; any
                // exception is caught below, which leaves daoMaster null so a later call retries.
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
            // If opening failed again, daoSession stays null and this returns null instead of
            // throwing.
            if (null != daoMaster) {
                daoSession = daoMaster.newSession();
            }
        }
        return daoSession;
    }

    /**
     * 获取DAO
     */
    public DeviceDao getDeviceDao(){return requireSession().getDeviceDao();}

    /**
     * Turns the null that getDaoSession returns after a failed open into an IllegalStateException,
     * so the DAO getters never return null because the session is missing.
     */
    private DaoSession requireSession() {
        DaoSession session = getDaoSession();
        if (session == null) {
            throw new IllegalStateException("Database could not be opened");
        }
        return session;
    }

    /**
     * These getters retry opening the database if needed. If it still cannot be opened, they throw
     * IllegalStateException.
     */
    public UserDao getUserDao(){return requireSession().getUserDao();}

    public GatewayDao getGateWayDao(){return requireSession().getGatewayDao();}

    public DoorEventBeanDao getDoorEventDao(){return requireSession().getDoorEventBeanDao();}
}
