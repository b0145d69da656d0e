/*
 * Builds the binary ObjectBox model for three entities and returns a BoxStoreBuilder with their
 * EntityInfo singletons already registered. getModel gives each entity an id and UID pair and each
 * property a type code, id and flags. It also records the last entity, index and relation ids. All
 * of these must agree with DoorEventBean_, Gateway_, User_ and their cursors. The returned builder
 * still has to be built into a BoxStore.
 */
package sa.calmebex.com.net.netty.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * A starting point to access ObjectBox.
 */
public class MyObjectBox {

    /** Builder with all entities of this model registered. */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        
        // Each call hands over an EntityInfo, whose cursor factory and property metadata the store
        // uses for that entity.
        builder.entity(DoorEventBean_.__INSTANCE);
        builder.entity(Gateway_.__INSTANCE);
        builder.entity(User_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id is 5 because DoorEventBean uses 5, the highest of the ids in use (5,
        // 2 and 4).
        modelBuilder.lastEntityId(5, 4004980834135484771L);
        // Index 1 is the only index. It is the one declared on Gateway's mac property, with the
        // same UID.
        modelBuilder.lastIndexId(1, 3476986250168384490L);
        modelBuilder.lastRelationId(0, 0L);

// ENTITY MODEL
// current entity ID: 5 / UID: 4004980834135484771
ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DoorEventBean");
entityBuilder.id(5, 4004980834135484771L).lastPropertyId(6, 4241661704368592725L);
entityBuilder.flags(1);
// Type code 6 goes with the long id, and 9 with every String property.
entityBuilder.property("id", 6).id(1, 5170769739610071717L).flags(5);
entityBuilder.property("enentType", 9).id(2, 8696792227326872487L);
entityBuilder.property("message", 9).id(3, 5183864415254850933L);
entityBuilder.property("userName", 9).id(4, 5147055024888243656L);
entityBuilder.property("userAction", 9).id(5, 4317272803580497190L);
entityBuilder.property("occurrenceTime", 9).id(6, 4241661704368592725L);
entityBuilder.entityDone(); // DoorEventBean

// ENTITY MODEL
// current entity ID: 2 / UID: 6382117116690903514
entityBuilder = modelBuilder.entity("Gateway");
// lastPropertyId is 10, the highest property id in use (password), although Gateway has nine
// properties.
entityBuilder.id(2, 6382117116690903514L).lastPropertyId(10, 784346153585051172L);
entityBuilder.flags(1);
entityBuilder.property("id", 6).id(1, 3252250407298510024L).flags(5);
entityBuilder.property("role", 9).id(2, 7766109834244322783L);
entityBuilder.property("phoneMac", 9).id(3, 4979294087146331259L);
entityBuilder.property("name", 9).id(7, 6450115142190676588L);
entityBuilder.property("password", 9).id(10, 784346153585051172L);
// mac is the only property in this model with an index, linked to the index id 1 declared above.
entityBuilder.property("mac", 9).id(4, 1975425345402739022L).flags(2048).indexId(1, 3476986250168384490L);
entityBuilder.property("ip", 9).id(5, 9106201842620415082L);
// Type code 5 with flags 4 matches the int port field; User's sex uses the same pair.
entityBuilder.property("port", 5).id(6, 1452376225160778541L).flags(4);
entityBuilder.property("macaddr", 9).id(9, 2239191622965722432L);
entityBuilder.entityDone(); // Gateway

// ENTITY MODEL
// current entity ID: 4 / UID: 1458222015909452848
entityBuilder = modelBuilder.entity("User");
// lastPropertyId 8 is sex's id, the highest of User's contiguous ids 1 to 8.
entityBuilder.id(4, 1458222015909452848L).lastPropertyId(8, 1360738092408415453L);
entityBuilder.flags(1);
entityBuilder.property("id", 6).id(1, 4739937298773342905L).flags(5);
entityBuilder.property("token", 9).id(2, 2905673413199570501L);
entityBuilder.property("username", 9).id(3, 6509509658330489791L);
entityBuilder.property("photo", 9).id(4, 4828293852460640279L);
entityBuilder.property("name", 9).id(5, 7735739307792287001L);
entityBuilder.property("phone", 9).id(6, 1916731101431353530L);
entityBuilder.property("birth", 9).id(7, 3050967539242667818L);
entityBuilder.property("sex", 5).id(8, 1360738092408415453L).flags(4);
entityBuilder.entityDone(); // User


        return modelBuilder.build();
    }
}
