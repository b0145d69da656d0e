/*
 * Signs in, binds one gateway and adds a second one for the same phone to the holder, so two homes
 * exist before MainActivity_ opens. The title first shows the added home, which is what makes the
 * later switch visible. After the pick, the test checks four places: the title, the isSelect flags
 * on the test's own Gateway objects, the database rows, and the device list filled from the new
 * connection.
 */
package sa.calmebex.com.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.DBHelper;
import sa.calmebex.com.gen.GatewayDao;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.utils.AesEncryptUtil;

/**
 * Two homes, the current one out of reach: a tap on the home name opens SelectGateDialog, and
 * picking the other home makes it current and stored as chosen, connects to its gateway and shows
 * its devices.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchGatewayTest extends AppTestBase {

    @Test
    public void pickingAnotherHomeConnectsToItsGateway() throws Exception {
        signIn();
        Gateway home = bindGateway();
        Gateway away = new Gateway();
        away.mac = "0a0b0c0d0e0f";
        away.name = "爸妈家";
        // The password field holds the MD5 of GATEWAY_PASSWORD, not the plain text.
        away.password = AesEncryptUtil.md5(GATEWAY_PASSWORD);
        away.port = 13270;
        away.phoneNum = PHONE;
        holder.addGateWay(away);
        useWifi();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        final TextView title = main.findViewById(R.id.tvHomeName);
        // The added home is the current one before the tap, so a title of "我的家" afterwards can
        // only come from the switch.
        assertEquals("爸妈家", title.getText().toString());

        title.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView homes = dialog.findViewById(R.id.rlvPopGateway);
        // Row 0 of the dialog's list is the other home, the one returned by bindGateway.
        assertEquals("我的家", ((TextView) homes.getChildAt(0).findViewById(R.id.tvDeviceName)).getText().toString());
        homes.getChildAt(0).performClick();
        idle();
        // Picking a row also closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals("我的家", title.getText().toString());
        // Both flags are read on the instances the test created, so the switch has to change these
        // objects themselves.
        assertTrue(home.isSelect);
        assertFalse(away.isSelect);
        // The choice is stored: the next start restores it.
        List<Gateway> selected = DBHelper.getInstance(MyApp.getInstance()).getDaoMaster().newSession().getGatewayDao()
                .queryBuilder().where(GatewayDao.Properties.IsSelect.eq(true)).list();
        // Exactly one selected row: the switch has to clear the old home's flag in the database as
        // well as set the new one.
        assertEquals(1, selected.size());
        assertEquals(home.mac, selected.get(0).mac);

        final RecyclerView devices = main.findViewById(R.id.rlvDevice);
        // The rows come from the new connection, so the count of six is awaited with waitFor
        // rather than checked at once.
        waitFor("the home's devices", () -> devices.getChildCount() == 6);
        assertEquals(home, holder.getCurrentWay());
        assertTrue(home.isOnline);
    }
}
