/*
 * Maps Gateway objects to rows of the GATEWAY table and back for greenDAO. The fifteen columns
 * keep one position across the Properties ordinals, the CREATE TABLE list, the statement binds and
 * the cursor reads, and cursor position n matches bind index n + 1. Text fields are nullable and
 * bound only when set. The port, the user level and three boolean flags are NOT NULL and always
 * bound, with booleans as 1 or 0. Inserts leave a null id to SQLite, and updateKeyAfterInsert
 * copies the new row id back into the entity.
 */
package sa.calmebex.com.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import sa.calmebex.com.net.netty.bean.Gateway;

/**
 * DAO for table "GATEWAY". Columns follow the all-fields constructor of Gateway;<br/>
 * isOnline, isServer, key and phoneId are not stored.
 */
public class GatewayDao extends AbstractDao<Gateway, Long> {

    public static final String TABLENAME = "GATEWAY";

    /**
     * Properties of entity Gateway.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at ordinal 0 in column "_id"; readKey and bind index 1 both depend on this
         * position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Role = new Property(1, String.class, "role", false, "ROLE");
        public final static Property PhoneMac = new Property(2, String.class, "phoneMac", false, "PHONE_MAC");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property CheckCode = new Property(5, String.class, "checkCode", false, "CHECK_CODE");
        public final static Property Mac = new Property(6, String.class, "mac", false, "MAC");
        public final static Property Ip = new Property(7, String.class, "ip", false, "IP");
        /**
         * port is a primitive int, so PORT is INTEGER NOT NULL and is read back without a null
         * check.
         */
        public final static Property Port = new Property(8, int.class, "port", false, "PORT");
        /**
         * The three boolean properties starting here are stored as INTEGER 1 or 0 in NOT NULL
         * columns.
         */
        public final static Property IsSelect = new Property(9, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property IsSyncRemote = new Property(10, boolean.class, "isSyncRemote", false, "IS_SYNC_REMOTE");
        public final static Property IsDelete = new Property(11, boolean.class, "isDelete", false, "IS_DELETE");
        public final static Property UserLvl = new Property(12, int.class, "userLvl", false, "USER_LVL");
        public final static Property Macaddr = new Property(13, String.class, "macaddr", false, "MACADDR");
        public final static Property PhoneNum = new Property(14, String.class, "phoneNum", false, "PHONE_NUM");
    }


    public GatewayDao(DaoConfig config) {
        super(config);
    }

    public GatewayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if GATEWAY already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears only on the columns of primitive fields: PORT, IS_SELECT,
        // IS_SYNC_REMOTE, IS_DELETE and USER_LVL.
        db.execSQL("CREATE TABLE " + constraint + "\"GATEWAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROLE\" TEXT ," + // 1: role
                "\"PHONE_MAC\" TEXT ," + // 2: phoneMac
                "\"NAME\" TEXT ," + // 3: name
                "\"PASSWORD\" TEXT ," + // 4: password
                "\"CHECK_CODE\" TEXT ," + // 5: checkCode
                "\"MAC\" TEXT ," + // 6: mac
                "\"IP\" TEXT ," + // 7: ip
                "\"PORT\" INTEGER NOT NULL ," + // 8: port
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 9: isSelect
                "\"IS_SYNC_REMOTE\" INTEGER NOT NULL ," + // 10: isSyncRemote
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 11: isDelete
                "\"USER_LVL\" INTEGER NOT NULL ," + // 12: userLvl
                "\"MACADDR\" TEXT ," + // 13: macaddr
                "\"PHONE_NUM\" TEXT );"); // 14: phoneNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GATEWAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Gateway entity) {
        // The statement is reused, so earlier bindings are cleared and every null field skipped
        // below binds as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves index 1 empty, so an insert lets SQLite choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(2, role);
        }

        String phoneMac = entity.getPhoneMac();
        if (phoneMac != null) {
            stmt.bindString(3, phoneMac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }

        String checkCode = entity.getCheckCode();
        if (checkCode != null) {
            stmt.bindString(6, checkCode);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(7, mac);
        }

        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(8, ip);
        }
        // Primitive fields bind without a check; port goes to index 9 because its property ordinal
        // is 8.
        stmt.bindLong(9, entity.getPort());
        // For example, isSelect true binds 1L at index 10 and false binds 0L; readEntity maps any
        // nonzero value back to true.
        stmt.bindLong(10, entity.getIsSelect() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsSyncRemote() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsDelete() ? 1L: 0L);
        stmt.bindLong(13, entity.getUserLvl());

        String macaddr = entity.getMacaddr();
        if (macaddr != null) {
            stmt.bindString(14, macaddr);
        }

        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(15, phoneNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Gateway entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(2, role);
        }

        String phoneMac = entity.getPhoneMac();
        if (phoneMac != null) {
            stmt.bindString(3, phoneMac);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }

        String checkCode = entity.getCheckCode();
        if (checkCode != null) {
            stmt.bindString(6, checkCode);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(7, mac);
        }

        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(8, ip);
        }
        stmt.bindLong(9, entity.getPort());
        stmt.bindLong(10, entity.getIsSelect() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsSyncRemote() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsDelete() ? 1L: 0L);
        stmt.bindLong(13, entity.getUserLvl());

        String macaddr = entity.getMacaddr();
        if (macaddr != null) {
            stmt.bindString(14, macaddr);
        }

        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(15, phoneNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key lives in the first column of this entity's block, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Gateway readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. For example, with offset 2, port comes from column 10 and
        // the isDelete flag from column 13.
        Gateway entity = new Gateway( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // role
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phoneMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // checkCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mac
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ip
            cursor.getInt(offset + 8), // port
            cursor.getShort(offset + 9) != 0, // isSelect
            cursor.getShort(offset + 10) != 0, // isSyncRemote
            cursor.getShort(offset + 11) != 0, // isDelete
            cursor.getInt(offset + 12), // userLvl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // macaddr
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // phoneNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Gateway entity, int offset) {
        // Refills an existing Gateway from the same column positions the constructor path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRole(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCheckCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMac(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPort(cursor.getInt(offset + 8));
        // getShort(...) != 0 turns each stored flag back into a boolean.
        entity.setIsSelect(cursor.getShort(offset + 9) != 0);
        entity.setIsSyncRemote(cursor.getShort(offset + 10) != 0);
        entity.setIsDelete(cursor.getShort(offset + 11) != 0);
        entity.setUserLvl(cursor.getInt(offset + 12));
        entity.setMacaddr(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPhoneNum(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(Gateway entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so later updates and deletes by key
        // reach the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Gateway entity) {
        // Returns null for a null gateway and for one whose id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Gateway entity) {
        // A gateway with a null id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true for every Gateway, whatever its field values.
        return true;
    }

}
