/*
 * Maps Device objects to rows of the DEVICE table and back for greenDAO. Each column has one fixed
 * position, shared by the Properties ordinals, the CREATE TABLE list, the statement binds and the
 * cursor reads, and cursor position n is bind index n + 1. Writes go through bindValues, which
 * binds object fields only when they are non-null. After an insert, updateKeyAfterInsert copies
 * the row id into the entity. Reads either build a new Device through its all-fields constructor
 * or refill an existing one through setters, so adding or moving a column means changing all of
 * these places together.
 */
package sa.calmebex.com.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import sa.calmebex.com.net.netty.bean.Device;

/**
 * DAO for table "DEVICE". Columns follow the all-fields constructor of Device;<br/>
 * isSlecte, controlType and defineId are not stored.
 */
public class DeviceDao extends AbstractDao<Device, Long> {

    /**
     * Table name; the SQL strings below spell it out as a literal instead of reading this
     * constant, so a rename must touch both.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag set; it maps to the "_id" column at ordinal
         * 0, which readKey and bind index 1 both rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DevId = new Property(1, String.class, "devId", false, "DEV_ID");
        public final static Property DevName = new Property(2, String.class, "devName", false, "DEV_NAME");
        public final static Property RfId = new Property(3, String.class, "rfId", false, "RF_ID");
        public final static Property DevType_id = new Property(4, String.class, "devType_id", false, "DEV_TYPE_ID");
        /**
         * Primitive int fields such as this one are declared NOT NULL in the table, so the cursor
         * reads them without an isNull check.
         */
        public final static Property OnLine = new Property(5, int.class, "onLine", false, "ON_LINE");
        public final static Property DevStatus = new Property(6, int.class, "devStatus", false, "DEV_STATUS");
        public final static Property PictureName = new Property(7, String.class, "pictureName", false, "PICTURE_NAME");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property Action = new Property(9, int.class, "action", false, "ACTION");
        public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property BaseObId = new Property(11, int.class, "baseObId", false, "BASE_OB_ID");
        public final static Property DevPictureName = new Property(12, String.class, "devPictureName", false, "DEV_PICTURE_NAME");
        public final static Property SYNCode = new Property(13, String.class, "SYNCode", false, "SYNCODE");
        public final static Property DevType = new Property(14, String.class, "devType", false, "DEV_TYPE");
        public final static Property DevUID = new Property(15, String.class, "devUID", false, "DEV_UID");
        public final static Property DevMac = new Property(16, String.class, "devMac", false, "DEV_MAC");
        public final static Property DevPassWord = new Property(17, String.class, "devPassWord", false, "DEV_PASS_WORD");
        /**
         * Integer rather than int, so ORDER_ID and IS_ENABLED are the only nullable INTEGER
         * columns besides the key, and both are read back behind a null check.
         */
        public final static Property OrderId = new Property(18, Integer.class, "orderId", false, "ORDER_ID");
        public final static Property GateMac = new Property(19, String.class, "gateMac", false, "GATE_MAC");
        public final static Property IsEnabled = new Property(20, Integer.class, "isEnabled", false, "IS_ENABLED");
        /**
         * A Java boolean kept in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property IsStroe = new Property(21, boolean.class, "isStroe", false, "IS_STROE");
    }


    public DeviceDao(DaoConfig config) {
        super(config);
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing DEVICE table is left untouched; with false the CREATE
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite assign the key when a null id is inserted. The NOT NULL
        // columns are exactly the primitive fields of Device.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEV_ID\" TEXT ," + // 1: devId
                "\"DEV_NAME\" TEXT ," + // 2: devName
                "\"RF_ID\" TEXT ," + // 3: rfId
                "\"DEV_TYPE_ID\" TEXT ," + // 4: devType_id
                "\"ON_LINE\" INTEGER NOT NULL ," + // 5: onLine
                "\"DEV_STATUS\" INTEGER NOT NULL ," + // 6: devStatus
                "\"PICTURE_NAME\" TEXT ," + // 7: pictureName
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"ACTION\" INTEGER NOT NULL ," + // 9: action
                "\"CREATE_TIME\" TEXT ," + // 10: createTime
                "\"BASE_OB_ID\" INTEGER NOT NULL ," + // 11: baseObId
                "\"DEV_PICTURE_NAME\" TEXT ," + // 12: devPictureName
                "\"SYNCODE\" TEXT ," + // 13: SYNCode
                "\"DEV_TYPE\" TEXT ," + // 14: devType
                "\"DEV_UID\" TEXT ," + // 15: devUID
                "\"DEV_MAC\" TEXT ," + // 16: devMac
                "\"DEV_PASS_WORD\" TEXT ," + // 17: devPassWord
                "\"ORDER_ID\" INTEGER ," + // 18: orderId
                "\"GATE_MAC\" TEXT ," + // 19: gateMac
                "\"IS_ENABLED\" INTEGER ," + // 20: isEnabled
                "\"IS_STROE\" INTEGER NOT NULL );"); // 21: isStroe
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Statements are reused between entities, so old bindings are cleared first. A field
        // skipped below because it is null then binds as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so the insert writes NULL into _id and SQLite picks
        // the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(2, devId);
        }

        String devName = entity.getDevName();
        if (devName != null) {
            stmt.bindString(3, devName);
        }

        String rfId = entity.getRfId();
        if (rfId != null) {
            stmt.bindString(4, rfId);
        }

        String devType_id = entity.getDevType_id();
        if (devType_id != null) {
            stmt.bindString(5, devType_id);
        }
        // onLine is an int, so it is bound without a check; the same holds for every primitive
        // column below.
        stmt.bindLong(6, entity.getOnLine());
        stmt.bindLong(7, entity.getDevStatus());

        String pictureName = entity.getPictureName();
        if (pictureName != null) {
            stmt.bindString(8, pictureName);
        }
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getAction());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
        stmt.bindLong(12, entity.getBaseObId());

        String devPictureName = entity.getDevPictureName();
        if (devPictureName != null) {
            stmt.bindString(13, devPictureName);
        }

        String SYNCode = entity.getSYNCode();
        if (SYNCode != null) {
            stmt.bindString(14, SYNCode);
        }

        String devType = entity.getDevType();
        if (devType != null) {
            stmt.bindString(15, devType);
        }

        String devUID = entity.getDevUID();
        if (devUID != null) {
            stmt.bindString(16, devUID);
        }

        String devMac = entity.getDevMac();
        if (devMac != null) {
            stmt.bindString(17, devMac);
        }

        String devPassWord = entity.getDevPassWord();
        if (devPassWord != null) {
            stmt.bindString(18, devPassWord);
        }

        Integer orderId = entity.getOrderId();
        if (orderId != null) {
            // The Integer is unboxed into bindLong only after the null check, so a null orderId
            // stays NULL instead of throwing on unboxing.
            stmt.bindLong(19, orderId);
        }

        String gateMac = entity.getGateMac();
        if (gateMac != null) {
            stmt.bindString(20, gateMac);
        }

        Integer isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            stmt.bindLong(21, isEnabled);
        }
        // For example, isStroe true binds 1 and false binds 0; readEntity turns any nonzero stored
        // value back into true.
        stmt.bindLong(22, entity.getIsStroe() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(2, devId);
        }

        String devName = entity.getDevName();
        if (devName != null) {
            stmt.bindString(3, devName);
        }

        String rfId = entity.getRfId();
        if (rfId != null) {
            stmt.bindString(4, rfId);
        }

        String devType_id = entity.getDevType_id();
        if (devType_id != null) {
            stmt.bindString(5, devType_id);
        }
        stmt.bindLong(6, entity.getOnLine());
        stmt.bindLong(7, entity.getDevStatus());

        String pictureName = entity.getPictureName();
        if (pictureName != null) {
            stmt.bindString(8, pictureName);
        }
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getAction());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }
        stmt.bindLong(12, entity.getBaseObId());

        String devPictureName = entity.getDevPictureName();
        if (devPictureName != null) {
            stmt.bindString(13, devPictureName);
        }

        String SYNCode = entity.getSYNCode();
        if (SYNCode != null) {
            stmt.bindString(14, SYNCode);
        }

        String devType = entity.getDevType();
        if (devType != null) {
            stmt.bindString(15, devType);
        }

        String devUID = entity.getDevUID();
        if (devUID != null) {
            stmt.bindString(16, devUID);
        }

        String devMac = entity.getDevMac();
        if (devMac != null) {
            stmt.bindString(17, devMac);
        }

        String devPassWord = entity.getDevPassWord();
        if (devPassWord != null) {
            stmt.bindString(18, devPassWord);
        }

        Integer orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(19, orderId);
        }

        String gateMac = entity.getGateMac();
        if (gateMac != null) {
            stmt.bindString(20, gateMac);
        }

        Integer isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            stmt.bindLong(21, isEnabled);
        }
        stmt.bindLong(22, entity.getIsStroe() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns start, so the key sits at offset
        // + 0; with offset 0 that is the first column of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. For example, with offset 5, devId comes from
        // cursor column 6 and isStroe from column 26.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // devId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rfId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // devType_id
            cursor.getInt(offset + 5), // onLine
            cursor.getInt(offset + 6), // devStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pictureName
            cursor.getInt(offset + 8), // type
            cursor.getInt(offset + 9), // action
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createTime
            cursor.getInt(offset + 11), // baseObId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // devPictureName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // SYNCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // devType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // devUID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // devMac
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // devPassWord
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // orderId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // gateMac
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // isEnabled
            cursor.getShort(offset + 21) != 0 // isStroe
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing Device in place instead of creating one, reading from the same
        // positions the constructor path uses, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRfId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevType_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOnLine(cursor.getInt(offset + 5));
        entity.setDevStatus(cursor.getInt(offset + 6));
        entity.setPictureName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setAction(cursor.getInt(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBaseObId(cursor.getInt(offset + 11));
        entity.setDevPictureName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSYNCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDevType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDevUID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDevMac(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDevPassWord(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The isNull check keeps a NULL ORDER_ID as a null Integer instead of leaving the result
        // to getInt.
        entity.setOrderId(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setGateMac(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsEnabled(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // getShort(...) != 0 reads the stored 1 or 0 back as true or false.
        entity.setIsStroe(cursor.getShort(offset + 21) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it into the entity lets a later
        // update or delete of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Device entity) {
        // Returns null both for a null entity and for one never inserted, since that entity's id
        // is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true: every Device is reported to the library as updatable, whatever its field
        // values.
        return true;
    }

}
