/*
 * Builds a custom TV remote by learning one key. The flow runs from the remote list through the
 * 自定义 type to the edit screen, and power opens the learning screen. A signal is then fed to the
 * blaster through irSignal, the key is saved and the remote is named. The saved remote is opened
 * again and must send only the learned code. The IR device list grows from two to three, which
 * marks the save.
 */
package sa.calmebex.com.device.infrared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.SelectRFDeviceMainActivity_;
import sa.calmebex.com.device.infrared.activity.ControlTVActivity_;
import sa.calmebex.com.device.infrared.activity.CustomTVButtonDetailActivity_;
import sa.calmebex.com.net.netty.bean.Device;

/**
 * Learning a custom TV remote on the IR blaster: edit mode, 413, the key's code arrives as 420,
 * saved (317) under a name; the new remote then sends the learned code.
 */
@RunWith(RobolectricTestRunner.class)
public class TVLearnTest extends AppTestBase {

    @Before
    public void freshIrDatabase() {
        new File("/data/data/sa.calmebex.com/databases/getWay.db").delete();
    }

    @Test
    public void learnsAKeyAndTheSavedRemoteSendsIt() throws Exception {
        connected();
        gatewayDevice.autoLearnMillis = 0;
        // category(6) opens the remote list directly, with no pass through the main screen.
        Activity remotes = open(SelectRFDeviceMainActivity_.class, SelectRFDeviceMainActivity_.intent(MyApp.getInstance()).category(6).get());
        row(remotes.findViewById(R.id.rlvRFDevice), R.id.tvDeviceName, "红外遥控器").performClick();
        Activity types = next(remotes);
        RecyclerView typeList = types.findViewById(R.id.rlvRFType);
        waitFor("the appliance types", () -> typeList.getAdapter().getItemCount() == 4);
        row(typeList, R.id.tvDeviceName, "自定义").performClick();
        Activity brands = next(types);
        RecyclerView brandList = brands.findViewById(R.id.rlvBranch);
        // The 自定义 type offers a single brand entry, 电视.
        waitFor("the brands", () -> brandList.getAdapter().getItemCount() == 1);
        row(brandList, R.id.tvDeviceName, "电视").performClick();
        Activity edit = next(brands);
        assertEquals(ControlTVActivity_.class, edit.getClass());

        edit.findViewById(R.id.iv_power).performClick();
        waitFor("413", () -> shadowOf(edit).peekNextStartedActivity() != null);
        Activity learn = next(edit);
        assertEquals(CustomTVButtonDetailActivity_.class, learn.getClass());
        Device blaster = holder.getrfList().get(0);
        // The code is fed only after the learning screen is open, and the save button becoming
        // enabled shows that the code reached it.
        gatewayDevice.irSignal(blaster.rfId, "5AA5C0DE01");
        waitFor("the learned code (420)", () -> learn.findViewById(R.id.btnSave).isEnabled());
        learn.findViewById(R.id.btnSave).performClick();
        // Cancelling on the edit screen, after the learned key is saved, leads on to the naming
        // screen.
        edit.findViewById(R.id.btn_cancel).performClick();
        Activity name = next(edit);
        ((EditText) name.findViewById(R.id.etDeviceName)).setText("卧室电视");
        name.findViewById(R.id.btUpdateNext).performClick();
        waitFor("317", () -> holder.getIrDeviceList().size() == 3);
        // The new remote is appended after the two existing IR devices, at index 2.
        Device custom = holder.getIrDeviceList().get(2);
        assertEquals("卧室电视", custom.devName);
        assertEquals(1, gatewayDevice.learnedKeys(blaster.rfId, custom.devId).size());
        Activity remote = open(ControlTVActivity_.class, ControlTVActivity_.intent(MyApp.getInstance()).device(custom).get());
        ViewPager pager = remote.findViewById(R.id.tabViewPager);
        waitFor("the learned keys (319)", () -> pager.getAdapter() != null);
        remote.findViewById(R.id.iv_mute).performClick();
        // Mute is pressed first but was never learned, so only the power press should produce a
        // code, hence a single sent entry.
        remote.findViewById(R.id.iv_power).performClick();
        waitFor("403", () -> gatewayDevice.irSent().size() > 0);
        List<JsonObject> sent = gatewayDevice.irSent();
        assertEquals(1, sent.size());
        assertEquals("5AA5C0DE01", sent.get(0).get("codeStr").getAsString());
        // Learned codes go out with control_type 30, unlike the 54 used by the air-conditioner
        // remote.
        assertEquals(30, sent.get(0).get("control_type").getAsInt());
    }
}
