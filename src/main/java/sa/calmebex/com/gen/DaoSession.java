/*
 * Builds one greenDAO session over a database, giving each of four entity types, Device,
 * DoorEventBean, Gateway and User, its own DAO. The constructor copies each DAO's config from the
 * passed map, sets up its identity scope with the given type, creates the DAO, and then registers
 * it by entity class. The getters return the same DAO objects for the whole life of the session,
 * and clear empties the cached entities in all four scopes.
 */
package sa.calmebex.com.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.DoorEventBean;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.User;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceDaoConfig;
    private final DaoConfig doorEventBeanDaoConfig;
    private final DaoConfig gatewayDaoConfig;
    private final DaoConfig userDaoConfig;

    private final DeviceDao deviceDao;
    private final DoorEventBeanDao doorEventBeanDao;
    private final GatewayDao gatewayDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each config is cloned so that the identity scope set up here belongs to this session
        // alone; if a DAO class is missing from the map, get returns null and this line throws a
        // NullPointerException.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        doorEventBeanDaoConfig = daoConfigMap.get(DoorEventBeanDao.class).clone();
        doorEventBeanDaoConfig.initIdentityScope(type);

        gatewayDaoConfig = daoConfigMap.get(GatewayDao.class).clone();
        gatewayDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have their scopes, and each one keeps this
        // session.
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        doorEventBeanDao = new DoorEventBeanDao(doorEventBeanDaoConfig, this);
        gatewayDao = new GatewayDao(gatewayDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Registering maps each entity class to its DAO so that the base session's generic entity
        // methods can find it.
        registerDao(Device.class, deviceDao);
        registerDao(DoorEventBean.class, doorEventBeanDao);
        registerDao(Gateway.class, gatewayDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Afterwards, loads read from the database instead of returning cached objects, and the DAOs
     * stay usable.
     */
    public void clear() {
        deviceDaoConfig.clearIdentityScope();
        doorEventBeanDaoConfig.clearIdentityScope();
        gatewayDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DoorEventBeanDao getDoorEventBeanDao() {
        return doorEventBeanDao;
    }

    public GatewayDao getGatewayDao() {
        return gatewayDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
