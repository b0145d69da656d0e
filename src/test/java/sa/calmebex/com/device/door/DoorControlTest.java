/*
 * Drives one lock screen through its battery, opening, event and lock-switch steps against
 * gatewayDevice and holder, and waits on each asynchronous reply with waitFor before asserting.
 * The battery widget ev is checked through power and color, which read its private fields by
 * reflection, so the assertions follow the widget's own values rather than what it draws. Each
 * step builds on the one before: the app's opening and the pushed pry event end up in one stored
 * list, and the second lock exists only after send delivers addDevice.
 */
package sa.calmebex.com.device.door;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.DoorEventBean;

/**
 * The gateway's lock opens from the device tab: the battery reading (402, then 419 pushes for this
 * lock only), opening (407, its 411 event stored with the lock's pushed events), and switching to
 * another lock.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorControlTest extends DoorTestBase {

    @Test
    public void opensFromTheDeviceTabShowsBatteryOpensAndSwitchesLocks() throws Exception {
        final Activity lock = openLock();
        final String lockRf = holder.doorList().get(0).rfId;
        final View ev = lock.findViewById(R.id.ev);
        assertEquals("入户门锁", ((TextView) lock.findViewById(R.id.tvDoorName)).getText().toString());
        // The battery reading arrives after the screen opens, and the widget stays hidden until
        // then.
        waitFor("the battery reading", () -> ev.getVisibility() == View.VISIBLE);
        assertEquals(0.8f, power(ev), 0.001f);

        lock.findViewById(R.id.hivDoorOpen).performClick();
        waitFor("the door to open", () -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        gatewayDevice.pushDoorEvent(lockRf, "pryDoorEvent", "门锁被撬", null);
        // Waiting for two events covers both the one reported for the app's opening and the pushed
        // pry event, so the push is stored before the list is read.
        waitFor("both events stored", () -> holder.getDoorEvent(lockRf).size() == 2);
        assertEquals("remoteOpen", gatewayDevice.doorEvents().get(0).get("userAction").getAsString());
        List<DoorEventBean> stored = holder.getEventBeanBoxAll();
        assertEquals("openDoorEvent", stored.get(0).getEnentType());
        assertEquals("pryDoorEvent", stored.get(1).getEnentType());
        assertEquals("门锁被撬", stored.get(1).message);

        gatewayDevice.setBattery(lockRf, 4);
        // The widget keeps the battery as a fraction of 100, so a reading of 4 becomes 0.04; at
        // that low level its main colour turns red.
        waitFor("the low battery push", () -> power(ev) == 0.04f);
        assertEquals(Color.RED, color(ev));

        // A second lock pairs; switching to it shows its own battery, green again.
        gatewayDevice.offerDevice("5", 1);
        send("addDevice", null);
        waitFor("the second lock", () -> holder.doorList().size() == 2);
        final Device second = holder.doorList().get(1);

        // Tapping the lock's name opens a dialog listing the locks; idle lets the dialog show
        // before its list is read.
        lock.findViewById(R.id.tvDoorName).performClick();
        idle();
        RecyclerView doors = ShadowDialog.getLatestDialog().findViewById(R.id.rlvPopGateway);
        assertEquals(2, doors.getChildCount());
        doors.getChildAt(1).performClick();
        waitFor("the second lock's battery", () -> power(ev) == 0.8f);
        assertEquals(second.devName, ((TextView) lock.findViewById(R.id.tvDoorName)).getText().toString());
        // On a full battery the widget's main colour goes back to green.
        assertEquals(Color.parseColor("#4CAF50"), color(ev));
    }

    private static float power(View ev) throws Exception {
        return (float) field(ev, "power");
    }

    private static int color(View ev) throws Exception {
        return (int) field(ev, "mainColor");
    }

    /**
     * getDeclaredField finds only fields declared on the widget's exact class, not inherited ones,
     * so that class must declare power and mainColor itself.
     */
    private static Object field(View ev, String name) throws Exception {
        Field field = ev.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ev);
    }
}
