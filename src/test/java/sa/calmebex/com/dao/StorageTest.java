/*
 * Stores a gateway, one panel device and a door event through GateWayAndDeviceHolder. It reads
 * them back through a new greenDAO DaoSession, so the checks see what reached the database and not
 * objects the holder keeps. It also checks flags the holder sets while storing: the gateway is
 * marked selected and the device is marked stored. The door event is parsed from JSON by Gson and
 * then looked up in the holder by its rfId.
 */
package sa.calmebex.com.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.dao.Manager.DBHelper;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.gen.DaoSession;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.DoorEventBean;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.User;

/**
 * What the holder stores through greenDAO comes back from a fresh session.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void gatewayDeviceAndDoorEventComeBackFromAFreshSession() {
        GateWayAndDeviceHolder holder = GateWayAndDeviceHolder.getInstance();
        User user = new User();
        user.setPhone("13900000003");
        holder.setUser(user);
        Gateway gateway = new Gateway();
        gateway.mac = "6ef3a3459b12";
        gateway.name = "我的家";
        gateway.phoneNum = "13900000003";
        holder.addGateWay(gateway);

        Device light = new Device();
        light.devId = "1";
        light.rfId = "9B120001";
        light.devType_id = "1";
        light.devName = "客厅灯";
        List<Device> panels = new ArrayList<>();
        panels.add(light);
        holder.setPanelSwitchList(panels);
        // stroeDevice writes the panel list set just above, and the checks below expect it to mark
        // that device as stored.
        holder.stroeDevice();

        holder.parseDoorEvent(new Gson().fromJson("{\"eventType\":\"openDoorEvent\",\"rfId\":\"9B120005\","
                + "\"message\":\"指纹开门\",\"occurrenceTime\":\"2024-05-05 08:45:00\"}", DoorEventBean.class));

        // A new session starts with an empty identity scope, so loadAll reads rows from the
        // database and not entities cached by the holder's session.
        DaoSession fresh = DBHelper.getInstance(MyApp.getInstance()).getDaoMaster().newSession();
        Gateway storedGateway = fresh.getGatewayDao().loadAll().get(0);
        assertEquals("我的家", storedGateway.name);
        // The test never assigns isSelect, so a true value here was set by the holder while adding
        // the gateway.
        assertTrue(storedGateway.isSelect);
        Device storedDevice = fresh.getDeviceDao().loadAll().get(0);
        assertEquals("客厅灯", storedDevice.devName);
        assertTrue(storedDevice.isStroe);
        DoorEventBean storedEvent = fresh.getDoorEventBeanDao().loadAll().get(0);
        // getEnentType is the bean's own getter for the eventType field parsed above.
        assertEquals("openDoorEvent", storedEvent.getEnentType());
        assertEquals("9B120005", storedEvent.rfId);
        // Exactly one event must be recorded for that rfId.
        assertEquals(1, holder.getDoorEvent("9B120005").size());
    }
}
