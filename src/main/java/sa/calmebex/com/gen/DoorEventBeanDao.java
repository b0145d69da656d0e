/*
 * Maps DoorEventBean objects to rows of DOOR_EVENT_BEAN and back for greenDAO. All nine columns
 * keep one position across the Properties ordinals, the CREATE TABLE list, the statement binds and
 * the cursor reads, and cursor position n matches bind index n + 1. Every column except the key is
 * nullable TEXT, so each bind checks for null and each read tests isNull. Inserts get their id
 * from SQLite, and updateKeyAfterInsert copies it back into the entity.
 */
package sa.calmebex.com.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import sa.calmebex.com.net.netty.bean.DoorEventBean;

/**
 * DAO for table "DOOR_EVENT_BEAN". Columns follow the all-fields constructor of DoorEventBean;<br/>
 * gatewayMac and eventType are not stored.
 */
public class DoorEventBeanDao extends AbstractDao<DoorEventBean, Long> {

    public static final String TABLENAME = "DOOR_EVENT_BEAN";

    /**
     * Properties of entity DoorEventBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; the Long type lets an event that has not been saved
         * carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EnentType = new Property(1, String.class, "enentType", false, "ENENT_TYPE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property UserAction = new Property(4, String.class, "userAction", false, "USER_ACTION");
        public final static Property OccurrenceTime = new Property(5, String.class, "occurrenceTime", false, "OCCURRENCE_TIME");
        public final static Property RfId = new Property(6, String.class, "rfId", false, "RF_ID");
        public final static Property DetailDate = new Property(7, String.class, "detailDate", false, "DETAIL_DATE");
        public final static Property DetailHour = new Property(8, String.class, "detailHour", false, "DETAIL_HOUR");
    }


    public DoorEventBeanDao(DaoConfig config) {
        super(config);
    }

    public DoorEventBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing DOOR_EVENT_BEAN table fails instead of
        // being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is INTEGER. Occurrence times, dates and hours are all stored as TEXT, so any
        // ordering on them in SQL compares strings.
        db.execSQL("CREATE TABLE " + constraint + "\"DOOR_EVENT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ENENT_TYPE\" TEXT ," + // 1: enentType
                "\"MESSAGE\" TEXT ," + // 2: message
                "\"USER_NAME\" TEXT ," + // 3: userName
                "\"USER_ACTION\" TEXT ," + // 4: userAction
                "\"OCCURRENCE_TIME\" TEXT ," + // 5: occurrenceTime
                "\"RF_ID\" TEXT ," + // 6: rfId
                "\"DETAIL_DATE\" TEXT ," + // 7: detailDate
                "\"DETAIL_HOUR\" TEXT );"); // 8: detailHour
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOOR_EVENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DoorEventBean entity) {
        // Clears bindings left by the previous entity on this reused statement, so a null field
        // skipped below ends up as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String enentType = entity.getEnentType();
        if (enentType != null) {
            // enentType is property 1, so it binds at index 2; each later field follows the same
            // ordinal-plus-one rule, up to detailHour at index 9.
            stmt.bindString(2, enentType);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String userAction = entity.getUserAction();
        if (userAction != null) {
            stmt.bindString(5, userAction);
        }

        String occurrenceTime = entity.getOccurrenceTime();
        if (occurrenceTime != null) {
            stmt.bindString(6, occurrenceTime);
        }

        String rfId = entity.getRfId();
        if (rfId != null) {
            stmt.bindString(7, rfId);
        }

        String detailDate = entity.getDetailDate();
        if (detailDate != null) {
            stmt.bindString(8, detailDate);
        }

        String detailHour = entity.getDetailHour();
        if (detailHour != null) {
            stmt.bindString(9, detailHour);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DoorEventBean entity) {
        // Counterpart of the DatabaseStatement overload for Android's SQLiteStatement; the two
        // must bind the same indices in the same order.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String enentType = entity.getEnentType();
        if (enentType != null) {
            stmt.bindString(2, enentType);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }

        String userAction = entity.getUserAction();
        if (userAction != null) {
            stmt.bindString(5, userAction);
        }

        String occurrenceTime = entity.getOccurrenceTime();
        if (occurrenceTime != null) {
            stmt.bindString(6, occurrenceTime);
        }

        String rfId = entity.getRfId();
        if (rfId != null) {
            stmt.bindString(7, rfId);
        }

        String detailDate = entity.getDetailDate();
        if (detailDate != null) {
            stmt.bindString(8, detailDate);
        }

        String detailHour = entity.getDetailHour();
        if (detailHour != null) {
            stmt.bindString(9, detailHour);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the row, which starts at
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DoorEventBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. For example, with offset 0, message comes from column 2
        // and detailHour from column 8.
        DoorEventBean entity = new DoorEventBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // enentType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userAction
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // occurrenceTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rfId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // detailDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // detailHour
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DoorEventBean entity, int offset) {
        // Overwrites every stored field of an existing event, its id included, from the same
        // columns the constructor path reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnentType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserAction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOccurrenceTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRfId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDetailDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDetailHour(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(DoorEventBean entity, long rowId) {
        // Copies the SQLite row id into the event, so the object can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DoorEventBean entity) {
        // Returns null for a null entity as well as for an event never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DoorEventBean entity) {
        // A null id means the event has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true for every DoorEventBean, whatever its field values.
        return true;
    }

}
