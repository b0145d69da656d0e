/*
 * Describes the DoorEventBean entity to ObjectBox: its name, entity id 5, six Property objects,
 * the id getter and the cursor factory. MyObjectBox registers __INSTANCE with the BoxStoreBuilder.
 * DoorEventBeanCursor reads the property ids and __ID_GETTER from here, so the entity and property
 * ids must match the DoorEventBean section of the model built in MyObjectBox.
 */
package sa.calmebex.com.net.netty.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DoorEventBean_ implements EntityInfo<DoorEventBean> {

    public final static String __DB_NAME = "DoorEventBean";
    /**
     * Must equal the entity id given to DoorEventBean in MyObjectBox's model, where 5 is also the
     * last entity id.
     */
    public final static int __ENTITY_ID = 5;
    public final static String __ENTITY_NAME = "DoorEventBean";

    public final static Class<DoorEventBean> __ENTITY_CLASS = DoorEventBean.class;
    public final static CursorFactory<DoorEventBean> __CURSOR_FACTORY = new DoorEventBeanCursor.Factory();
    @Internal
    final static DoorEventBeanIdGetter __ID_GETTER = new DoorEventBeanIdGetter();

    // Must be initialized before the properties, which reference it
    public final static DoorEventBean_ __INSTANCE = new DoorEventBean_();

    /**
     * The arguments are the owning info, the ordinal, the model property id, the Java type and the
     * name. The trailing true and name mark this property as the id. For each property here the
     * model id is the ordinal plus one, and the cursor writes with the model id.
     */
    public final static io.objectbox.Property<DoorEventBean> id = new io.objectbox.Property<DoorEventBean>(DoorEventBean_.__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static io.objectbox.Property<DoorEventBean> enentType = new io.objectbox.Property<DoorEventBean>(DoorEventBean_.__INSTANCE, 1, 2, String.class, "enentType");
    public final static io.objectbox.Property<DoorEventBean> message = new io.objectbox.Property<DoorEventBean>(DoorEventBean_.__INSTANCE, 2, 3, String.class, "message");
    public final static io.objectbox.Property<DoorEventBean> userName = new io.objectbox.Property<DoorEventBean>(DoorEventBean_.__INSTANCE, 3, 4, String.class, "userName");
    public final static io.objectbox.Property<DoorEventBean> userAction = new io.objectbox.Property<DoorEventBean>(DoorEventBean_.__INSTANCE, 4, 5, String.class, "userAction");
    public final static io.objectbox.Property<DoorEventBean> occurrenceTime = new io.objectbox.Property<DoorEventBean>(DoorEventBean_.__INSTANCE, 5, 6, String.class, "occurrenceTime");

    /**
     * Array order follows the ordinals 0 through 5.
     */
    public final static io.objectbox.Property<DoorEventBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        enentType,
        message,
        userName,
        userAction,
        occurrenceTime
    };

    public final static io.objectbox.Property<DoorEventBean> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return "DoorEventBean"; }

    @Override
    public int getEntityId() { return 5; }

    @Override
    public Class<DoorEventBean> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public String getDbName() { return "DoorEventBean"; }

    @Override
    public io.objectbox.Property<DoorEventBean>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public io.objectbox.Property<DoorEventBean> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<DoorEventBean> getIdGetter() { return __ID_GETTER; }
 
    @Override
    public CursorFactory<DoorEventBean> getCursorFactory() { return __CURSOR_FACTORY; }
 
    @Internal
    static final class DoorEventBeanIdGetter implements IdGetter<DoorEventBean> {
        @Override
        public long getId(DoorEventBean object) {
            // The id is a boxed Long, so an object that was never stored reports 0, the key
            // DoorEventBeanCursor sends for a new object.
            Long id = object.id;
            return id != null ? id : 0;
        }
    }
}
