/*
 * Describes the Gateway entity to ObjectBox: its name, entity id 2, nine Property objects, the id
 * getter and the cursor factory. MyObjectBox registers __INSTANCE with the store builder.
 * GatewayCursor reads the property ids and the id getter from here, so every id must match the
 * Gateway section of MyObjectBox's model.
 */
package sa.calmebex.com.net.netty.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Gateway_ implements EntityInfo<Gateway> {

    public final static String __DB_NAME = "Gateway";
    /**
     * Must equal the id used for Gateway in MyObjectBox's model.
     */
    public final static int __ENTITY_ID = 2;
    public final static String __ENTITY_NAME = "Gateway";

    public final static Class<Gateway> __ENTITY_CLASS = Gateway.class;
    public final static CursorFactory<Gateway> __CURSOR_FACTORY = new GatewayCursor.Factory();
    @Internal
    final static GatewayIdGetter __ID_GETTER = new GatewayIdGetter();

    // Must be initialized before the properties, which reference it
    public final static Gateway_ __INSTANCE = new Gateway_();

    public final static io.objectbox.Property<Gateway> id = new io.objectbox.Property<Gateway>(Gateway_.__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static io.objectbox.Property<Gateway> role = new io.objectbox.Property<Gateway>(Gateway_.__INSTANCE, 1, 2, String.class, "role");
    public final static io.objectbox.Property<Gateway> phoneMac = new io.objectbox.Property<Gateway>(Gateway_.__INSTANCE, 2, 3, String.class, "phoneMac");
    /**
     * Ordinal and model id diverge from here on: name is ordinal 3 but id 7, and mac is ordinal 5
     * but id 4. GatewayCursor writes by id, so changing an id here without changing the model
     * would send a value to the wrong property.
     */
    public final static io.objectbox.Property<Gateway> name = new io.objectbox.Property<Gateway>(Gateway_.__INSTANCE, 3, 7, String.class, "name");
    public final static io.objectbox.Property<Gateway> password = new io.objectbox.Property<Gateway>(Gateway_.__INSTANCE, 4, 10, String.class, "password");
    public final static io.objectbox.Property<Gateway> mac = new io.objectbox.Property<Gateway>(Gateway_.__INSTANCE, 5, 4, String.class, "mac");
    public final static io.objectbox.Property<Gateway> ip = new io.objectbox.Property<Gateway>(Gateway_.__INSTANCE, 6, 5, String.class, "ip");
    /**
     * port is the only non-String field besides id. Its model entry uses type code 5, as User's
     * int sex does, rather than the 9 used for strings.
     */
    public final static io.objectbox.Property<Gateway> port = new io.objectbox.Property<Gateway>(Gateway_.__INSTANCE, 7, 6, int.class, "port");
    public final static io.objectbox.Property<Gateway> macaddr = new io.objectbox.Property<Gateway>(Gateway_.__INSTANCE, 8, 9, String.class, "macaddr");

    /**
     * Array order follows the ordinals 0 to 8, not the model ids.
     */
    public final static io.objectbox.Property<Gateway>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        role,
        phoneMac,
        name,
        password,
        mac,
        ip,
        port,
        macaddr
    };

    public final static io.objectbox.Property<Gateway> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return "Gateway"; }

    @Override
    public int getEntityId() { return 2; }

    @Override
    public Class<Gateway> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public String getDbName() { return "Gateway"; }

    @Override
    public io.objectbox.Property<Gateway>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public io.objectbox.Property<Gateway> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<Gateway> getIdGetter() { return __ID_GETTER; }
 
    @Override
    public CursorFactory<Gateway> getCursorFactory() { return __CURSOR_FACTORY; }
 
    @Internal
    static final class GatewayIdGetter implements IdGetter<Gateway> {
        @Override
        public long getId(Gateway object) {
            // A Gateway whose id is still null reports 0, the same key GatewayCursor sends for a
            // new object.
            Long id = object.id;
            return id != null ? id : 0;
        }
    }
}
