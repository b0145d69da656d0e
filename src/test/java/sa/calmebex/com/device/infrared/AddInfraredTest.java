/*
 * Walks the add-device flow for a 海尔 TV. It starts from the home tab's "+" popup and goes through
 * the categories, remote types and brands to the search screen. The search runs over all of the
 * brand's remotes and then steps one further, and the chosen remote's power key is tried. The
 * remote is then saved and named, and the named device is checked on gatewayDevice. A second test
 * only opens three older IR screens and checks their titles. Before each test getWay.db is
 * deleted, and readField reads the search screen's state from fields declared in its superclass.
 */
package sa.calmebex.com.device.infrared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.AirControlActivity_;
import sa.calmebex.com.device.activity.InfraredAddLogoActivity_;
import sa.calmebex.com.device.activity.SelectRFDeviceMainActivity_;
import sa.calmebex.com.device.activity.TVControlActivity_;
import sa.calmebex.com.device.infrared.activity.ControlTVTestActivity_;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.netty.bean.Device;
import standin.gateway.GatewayDevice;

/**
 * Adding a TV by its brand from the home tab's "+" menu: the library's candidate remotes are tried on the TV (403), one is
 * tried key by key, saved (306) and named (303). The older IR screens open when started.
 */
@RunWith(RobolectricTestRunner.class)
public class AddInfraredTest extends AppTestBase {

    @Before
    public void freshIrDatabase() {
        new File("/data/data/sa.calmebex.com/databases/getWay.db").delete();
    }

    /**
     * The lookup goes to the superclass because the opened activity's own class does not declare
     * these fields. getDeclaredField throws NoSuchFieldException for a wrong name, and
     * setAccessible lets a private field be read.
     */
    private static Object readField(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getSuperclass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void findsTheTvsCodesSavesAndNamesIt() throws Exception {
        connected();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        main.findViewById(R.id.ivAddDevice).performClick();
        idle();
        // The "+" icon opens a popup window rather than an activity, so the add-device entry is
        // found through the latest popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popTvAddDevice).performClick();
        Activity categories = next(main);
        RecyclerView all = categories.findViewById(R.id.rlClassifyDevice);
        // The category list is laid out first so that its rows exist as children for the loop
        // below.
        lay(all);
        for (int i = 0; i < all.getChildCount(); i++) {
            // contentEquals is used because getText returns a CharSequence, which equals would not
            // match against a String.
            if ("红外家电".contentEquals(((TextView) all.getChildAt(i).findViewById(R.id.tvClassifyName)).getText())) {
                all.getChildAt(i).findViewById(R.id.ivDevice).performClick();
            }
        }
        Activity remotes = next(categories);
        assertEquals(SelectRFDeviceMainActivity_.class, remotes.getClass());
        row(remotes.findViewById(R.id.rlvRFDevice), R.id.tvDeviceName, "红外遥控器").performClick();
        Activity types = next(remotes);
        RecyclerView typeList = types.findViewById(R.id.rlvRFType);
        // The types load after the screen opens, so the test waits for the adapter to report the
        // four types the test data yields before clicking one.
        waitFor("the appliance types", () -> typeList.getAdapter().getItemCount() == 4);
        row(typeList, R.id.tvDeviceName, "电视").performClick();
        Activity brands = next(types);
        RecyclerView brandList = brands.findViewById(R.id.rlvBranch);
        waitFor("the brands", () -> brandList.getAdapter().getItemCount() == 4);
        row(brandList, R.id.tvDeviceName, "海尔").performClick();
        Activity search = next(brands);
        // mControls stays null until the brand's remotes have loaded, and its size is the number
        // of remotes the search will step through.
        waitFor("the brand's remotes", () -> readField(search, "mControls") != null);

        // A search that has gone through every remote, then a step right, wraps to the first.
        final int remotesFound = ((List<?>) readField(search, "mControls")).size();
        search.findViewById(R.id.bt_start_search).performClick();
        // The search stops once position equals the number of remotes. For example, with 5 remotes
        // position ends at 5.
        waitFor("the search's end", () -> (int) readField(search, "position") == remotesFound);
        search.findViewById(R.id.rlRight).performClick();
        idle();
        // One step right from the end wraps to index 0, so one code per remote plus one for this
        // step has gone out. With 5 remotes that is 6 codes.
        assertEquals("0", ((TextView) search.findViewById(R.id.tvTimeCounts)).getText().toString());
        waitFor("the codes tried", () -> gatewayDevice.irSent().size() == remotesFound + 1);
        // sent is the index in irSent() where the codes from the test screen begin.
        final int sent = remotesFound + 1;

        // A second step right selects index 1, and that remote is the one btNext takes to the test
        // screen.
        search.findViewById(R.id.rlRight).performClick();
        idle();
        assertEquals("1", ((TextView) search.findViewById(R.id.tvTimeCounts)).getText().toString());
        search.findViewById(R.id.btNext).performClick();
        Activity test = next(search);
        assertEquals(ControlTVTestActivity_.class, test.getClass());
        ViewPager pager = test.findViewById(R.id.tabViewPager);
        waitFor("the remote's keys", () -> pager.getAdapter() != null);
        test.findViewById(R.id.ivPowerBg).performClick();
        // A single power press sends two codes, found at indices sent and sent + 1.
        waitFor("two codes", () -> gatewayDevice.irSent().size() == sent + 2);
        assertEquals("A55A03010A0E", gatewayDevice.irSent().get(sent).get("codeStr").getAsString());
        assertEquals("A55A03010105", gatewayDevice.irSent().get(sent + 1).get("codeStr").getAsString());
        // The test screen is finished so that the save button is pressed on the search screen
        // beneath it.
        test.finish();

        search.findViewById(R.id.bt_save).performClick();
        // The first RF device is taken as the IR blaster whose id addresses the saved remote on
        // gatewayDevice.
        Device blaster = holder.getrfList().get(0);
        waitFor("306", () -> shadowOf(search).peekNextStartedActivity() != null);
        Activity name = next(search);
        ((EditText) name.findViewById(R.id.etDeviceName)).setText("卧室电视");
        name.findViewById(R.id.btUpdateNext).performClick();
        // The name is set with 303 after the save, so the wait polls the device stored under
        // define id 3 until it carries the new name.
        waitFor("303", () -> "卧室电视".equals(gatewayDevice.device(blaster.rfId, "3").devName));
        GatewayDevice.Dev tv = gatewayDevice.device(blaster.rfId, "3");
        assertEquals(50, tv.controlType);
        assertEquals("3", tv.defineId);
    }

    @Test
    public void theOlderInfraredScreensOpen() throws Exception {
        connected();
        Activity tv = open(TVControlActivity_.class, TVControlActivity_.intent(MyApp.getInstance()).device(holder.getIrDeviceList().get(0)).get());
        assertEquals(holder.getIrDeviceList().get(0).devName, ((TextView) tv.findViewById(R.id.tvHomeName)).getText().toString());
        Activity ac = open(AirControlActivity_.class, AirControlActivity_.intent(MyApp.getInstance()).get());
        assertEquals("智能空调", ((TextView) ac.findViewById(R.id.tvHomeName)).getText().toString());
        Activity logos = open(InfraredAddLogoActivity_.class, InfraredAddLogoActivity_.intent(MyApp.getInstance()).get());
        assertEquals(MyApp.getInstance().getString(R.string.string_add_device_logo), ((TextView) logos.findViewById(R.id.tvHomeName)).getText().toString());
    }
}
