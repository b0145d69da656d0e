/*
 * Starts the older temporary-password screen for the first lock and sends one password of each
 * kind through mark, reading each request in the order the lock in gatewayDevice stored it. mark
 * counts the toasts before clicking and waits for exactly one more, the lock's answer, so each
 * send is confirmed before the next kind is chosen. The kind and count are set by clicking rows
 * and moving the picker dialogs' wheels.
 */
package sa.calmebex.com.device.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.door.activity.TempActivity_;
import sa.calmebex.com.device.widget.wheel.DatePickerView;
import sa.calmebex.com.device.widget.wheel.ex.WheelView;
import sa.calmebex.com.net.netty.bean.Device;

/**
 * The older temporary-password screen, when started for the lock: an incomplete password is
 * refused; single use sends 1, cyclic the picked count, permanent 256; the expiry goes as days
 * from today; a door event closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TempActivityTest extends AppTestBase {

    @Test
    public void sendsEachKindOfTemporaryPasswordAndClosesOnADoorEvent() throws Exception {
        connected();
        Device door = holder.doorList().get(0);
        Activity temp = open(TempActivity_.class, new Intent(MyApp.getInstance(), TempActivity_.class).putExtra("device", door));
        List<JsonObject> stored = gatewayDevice.lock(door.rfId).temporaryPasswords;
        // Single use is selected at start, so the count row is hidden.
        assertTrue(temp.findViewById(R.id.rlSingle).isSelected());
        assertEquals(View.GONE, temp.findViewById(R.id.rlCount).getVisibility());

        temp.findViewById(R.id.btMarkPw).performClick();
        // No password has been entered yet, so marking is refused.
        assertEquals("密码不合法", ShadowToast.getTextOfLatestToast());
        temp.findViewById(R.id.btRandom).performClick();
        mark(temp);
        assertEquals(1, stored.get(0).get("limitCount").getAsInt());
        // A single-use password is sent with count 1, and its limitTime is stored as the string 3.
        assertEquals("3", stored.get(0).get("limitTime").getAsString());

        temp.findViewById(R.id.rlCir).performClick();
        assertEquals(View.VISIBLE, temp.findViewById(R.id.rlCount).getVisibility());
        temp.findViewById(R.id.tvCount).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The count picker shows only its wheel; the date picker is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.datePicker).getVisibility());
        ((WheelView) picker.findViewById(R.id.wheelPicker)).setSelectedItemPosition(3, false);
        // Wheel position 3 gives a count of 5, which tvCount shows before the password is sent.
        picker.findViewById(R.id.btCompete).performClick();
        assertFalse(picker.isShowing());
        assertEquals("5", ((TextView) temp.findViewById(R.id.tvCount)).getText().toString());
        mark(temp);
        assertEquals(5, stored.get(1).get("limitCount").getAsInt());

        temp.findViewById(R.id.rlPermanent).performClick();
        temp.findViewById(R.id.tvTime).performClick();
        DatePickerView date = ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
        assertEquals(View.VISIBLE, date.getVisibility());
        // Moving the year wheel to position 1 changes the expiry date in tvTime, which is read
        // back after the move.
        date.getYearWv().setSelectedItemPosition(1, false);
        String expiry = ((TextView) temp.findViewById(R.id.tvTime)).getText().toString();
        mark(temp);
        // A permanent password is sent with count 256.
        assertEquals(256, stored.get(2).get("limitCount").getAsInt());
        // limitTime is the expiry as whole days from today, so an expiry ten days ahead is sent as
        // 10.
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(expiry))), stored.get(2).get("limitTime").getAsString());

        // A door event pushed for this lock closes the screen; idle lets its toast post before it
        // is read.
        gatewayDevice.pushDoorEvent(door.rfId, "openDoorEvent", "临时密码开门", null);
        waitFor("the screen to close", temp::isFinishing);
        idle();
        assertEquals("临时密码开门", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes the toast count first so the wait looks for one new toast rather than a fixed total.
     */
    private static void mark(Activity temp) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        temp.findViewById(R.id.btMarkPw).performClick();
        waitFor("the lock's answer", () -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("临时密码已生效", ShadowToast.getTextOfLatestToast());
    }
}
