/*
 * Opens 卧室空调 from the device tab and presses power, mode and then temperature-up seven times. It
 * checks the gateway's received codes against the codes the IR library builds for the same states.
 * code() computes the expected strings with the library for model 45, so the assertions follow
 * whatever the library encodes.
 */
package sa.calmebex.com.device.infrared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tasogo.RemoteLib.Remote_obj;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;

/**
 * The air-conditioner remote from the device tab: each change sends the code the IR library builds
 * for the model in the code database (卧室空调 is Gree model 00045) and the new state; the
 * temperature stops at 30℃.
 */
@RunWith(RobolectricTestRunner.class)
public class AirRemoteTest extends AppTestBase {

    @Before
    public void freshIrDatabase() {
        new File("/data/data/sa.calmebex.com/databases/getWay.db").delete();
    }

    /**
     * The state array is ordered power, mode, temp, wind, swing, and only the first code that
     * Creat_air_code returns is encoded. Temp is the library's index, not degrees: the first code
     * uses 8 and the last uses 14 while the screen shows 30℃.
     */
    private static String code(int power, int mode, int temp, int wind, int swing) {
        Remote_obj library = new Remote_obj();
        return library.Encode_str(library.Creat_air_code(45, 1, new int[]{power, mode, temp, wind, swing})[0]);
    }

    @Test
    public void sendsTheLibrarysCodeForEachStateUpTo30Degrees() throws Exception {
        connected();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        idle();
        row(main.findViewById(R.id.rlvIrRout), R.id.tvDeviceName, "卧室空调").performClick();
        Activity air = next(main);
        // controlBean stays null until the model has been read, and the keys need it to build
        // codes.
        waitFor("the model from the code database", () -> readField(air, "controlBean") != null);

        air.findViewById(R.id.rlAirSwitch).performClick();
        air.findViewById(R.id.tvMode).performClick();
        // Seven presses give only six temperature codes. Counting power and mode, index 2 holds
        // temp 9 and index 7 temp 14. The seventh press is past the limit, sends nothing and shows
        // the 范围限制 toast instead.
        for (int i = 0; i < 7; i++) {
            air.findViewById(R.id.rlAirUp).performClick();
        }
        waitFor("eight codes", () -> gatewayDevice.irSent().size() == 8);
        List<JsonObject> sent = gatewayDevice.irSent();
        assertEquals(code(1, 0, 8, 0, 1), sent.get(0).get("codeStr").getAsString());
        assertEquals(code(1, 1, 8, 0, 1), sent.get(1).get("codeStr").getAsString());
        assertEquals(code(1, 1, 14, 0, 1), sent.get(7).get("codeStr").getAsString());
        assertEquals(54, sent.get(7).get("control_type").getAsInt());
        assertEquals("30℃", ((TextView) air.findViewById(R.id.tvAirTemp)).getText().toString());
        assertEquals("范围限制", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The lookup goes to the superclass, which declares controlBean. A missing name throws
     * NoSuchFieldException.
     */
    private static Object readField(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getSuperclass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
