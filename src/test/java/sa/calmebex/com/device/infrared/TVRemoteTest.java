/*
 * Opens 客厅电视 from the device tab and presses power on the first page and the third key on the
 * nine-key menu page. The first code sent must be the library's. The second must equal the first
 * key learned for that device on gatewayDevice. irDevice and menuKey throw an AssertionError
 * rather than return null when nothing matches.
 */
package sa.calmebex.com.device.infrared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.device.infrared.activity.ControlTVActivity_;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.netty.bean.Device;

/**
 * The remote of the gateway's TV, opened from the device tab: a key from the IR code library and
 * a key learned on the gateway (319) both go out as 403.
 */
@RunWith(RobolectricTestRunner.class)
public class TVRemoteTest extends AppTestBase {

    @Before
    public void freshIrDatabase() {
        new File("/data/data/sa.calmebex.com/databases/getWay.db").delete();
    }

    Device irDevice(String name) {
        // A linear search by devName that returns the first match, so duplicate names resolve to
        // the earliest device in the list.
        for (Device device : holder.getIrDeviceList()) {
            if (name.equals(device.devName)) {
                return device;
            }
        }
        throw new AssertionError("no IR device " + name);
    }

    /** A key of the remote's 菜单 page (the grid of nine), by position. */
    static View menuKey(ViewPager pager, int position) {
        // Only pages the ViewPager has created are children. A page is recognised by a gvTVButton
        // grid holding nine items, and position is the child index within that grid.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.gvTVButton);
            if (grid != null && grid.getCount() == 9) {
                return grid.getChildAt(position);
            }
        }
        throw new AssertionError("no 菜单 page");
    }

    @Test
    public void opensFromTheDeviceTabAndSendsLibraryAndLearnedKeys() throws Exception {
        connected();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        idle();
        row(main.findViewById(R.id.rlvIrRout), R.id.tvDeviceName, "客厅电视").performClick();
        Activity tv = next(main);
        assertEquals(ControlTVActivity_.class, tv.getClass());
        ViewPager pager = tv.findViewById(R.id.tabViewPager);
        waitFor("the learned keys (319)", () -> pager.getAdapter() != null);

        tv.findViewById(R.id.iv_power).performClick();
        // The pager is moved to page 1 and the window is laid out, so the menu grid's children
        // exist before menuKey looks for them.
        pager.setCurrentItem(1);
        idle();
        lay(tv.getWindow().getDecorView());
        menuKey(pager, 2).findViewById(R.id.ivButtonBg).performClick();

        waitFor("both keys sent", () -> gatewayDevice.irSent().size() == 2);
        List<JsonObject> sent = gatewayDevice.irSent();
        Device device = irDevice("客厅电视");
        assertEquals("A55A01010103", sent.get(0).get("codeStr").getAsString());
        // The JsonElement values are compared by content, so the learned code must match exactly
        // what was sent.
        assertEquals(gatewayDevice.learnedKeys(device.rfId, device.devId).get(0).get("codeStr"), sent.get(1).get("codeStr"));
    }
}
