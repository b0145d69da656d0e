/*
 * Describes the User entity to ObjectBox: its name, entity id 4, eight Property objects, the id
 * getter and the cursor factory. MyObjectBox registers __INSTANCE with the store builder.
 * UserCursor reads the property ids and the id getter from here, so ids must agree with the User
 * section of MyObjectBox's model.
 */
package sa.calmebex.com.net.netty.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class User_ implements EntityInfo<User> {

    public final static String __DB_NAME = "User";
    /**
     * Must equal the id given to User in MyObjectBox's model.
     */
    public final static int __ENTITY_ID = 4;
    public final static String __ENTITY_NAME = "User";

    public final static Class<User> __ENTITY_CLASS = User.class;
    public final static CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();
    @Internal
    final static UserIdGetter __ID_GETTER = new UserIdGetter();

    // Must be initialized before the properties, which reference it
    public final static User_ __INSTANCE = new User_();

    /**
     * For every User property the model id is the ordinal plus one. For example, sex is ordinal 7
     * and id 8, which matches lastPropertyId 8 in the model.
     */
    public final static io.objectbox.Property<User> id = new io.objectbox.Property<User>(User_.__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static io.objectbox.Property<User> token = new io.objectbox.Property<User>(User_.__INSTANCE, 1, 2, String.class, "token");
    public final static io.objectbox.Property<User> username = new io.objectbox.Property<User>(User_.__INSTANCE, 2, 3, String.class, "username");
    public final static io.objectbox.Property<User> photo = new io.objectbox.Property<User>(User_.__INSTANCE, 3, 4, String.class, "photo");
    public final static io.objectbox.Property<User> name = new io.objectbox.Property<User>(User_.__INSTANCE, 4, 5, String.class, "name");
    public final static io.objectbox.Property<User> phone = new io.objectbox.Property<User>(User_.__INSTANCE, 5, 6, String.class, "phone");
    public final static io.objectbox.Property<User> birth = new io.objectbox.Property<User>(User_.__INSTANCE, 6, 7, String.class, "birth");
    /**
     * sex is the only non-String field besides id; UserCursor passes it with its id every time.
     */
    public final static io.objectbox.Property<User> sex = new io.objectbox.Property<User>(User_.__INSTANCE, 7, 8, int.class, "sex");

    /**
     * Array order follows the ordinals 0 to 7.
     */
    public final static io.objectbox.Property<User>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
        id,
        token,
        username,
        photo,
        name,
        phone,
        birth,
        sex
    };

    public final static io.objectbox.Property<User> __ID_PROPERTY = id;

    @Override
    public String getEntityName() { return "User"; }

    @Override
    public int getEntityId() { return 4; }

    @Override
    public Class<User> getEntityClass() { return __ENTITY_CLASS; }

    @Override
    public String getDbName() { return "User"; }

    @Override
    public io.objectbox.Property<User>[] getAllProperties() { return __ALL_PROPERTIES; }

    @Override
    public io.objectbox.Property<User> getIdProperty() { return __ID_PROPERTY; }

    @Override
    public IdGetter<User> getIdGetter() { return __ID_GETTER; }
 
    @Override
    public CursorFactory<User> getCursorFactory() { return __CURSOR_FACTORY; }
 
    @Internal
    static final class UserIdGetter implements IdGetter<User> {
        @Override
        public long getId(User object) {
            // A User whose id is still null reports 0, the key a never-stored object is put with.
            Long id = object.id;
            return id != null ? id : 0;
        }
    }
}
