/*
 * Signs in, opens the 我的 tab and checks its header and row count. It then checks that a gateway
 * row without a connected gateway only shows a toast. Last, it opens 设置 twice, flipping both
 * switches each time: SharedPreferenceUtil and JPushInterface have to show the first flips, and
 * the second flips have to restore the starting state.
 */
package sa.calmebex.com.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.user.activity.SettingActivity_;
import sa.calmebex.com.utils.SharedPreferenceUtil;

/**
 * 我的 tab of the main screen: its menu rows and the two switches of 设置.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTestBase {

    @Test
    public void menuRowsOpenTheirScreensAndSettingsSwitchesStick() throws Exception {
        signIn();
        MainActivity_ main = open(MainActivity_.class, null);
        ViewGroup bottomBar = main.findViewById(R.id.bottom_bar);
        bottomBar.getChildAt(3).performClick();
        idle();
        RecyclerView menu = main.findViewById(R.id.rlvInfo);
        // The header shows the signed-in phone number.
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.tvTip)).getText().toString());
        // The 我的 menu has six rows.
        assertEquals(6, menu.getAdapter().getItemCount());

        shadowOf(main).clearNextStartedActivities();
        // No gateway online: the gateway rows only say so.
        row(menu, R.id.tvDeviceName, "设备管理").performClick();
        // No connection was made in this test, so 设备管理 only shows the toast and starts nothing.
        assertEquals("没有连接网关", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Camera play on mobile data starts off, lock push on; a tap flips each, and settings
        // opened again show what was stored, so a second tap flips them back.
        row(menu, R.id.tvDeviceName, "设置").performClick();
        Activity settings = next(main);
        assertTrue(settings instanceof SettingActivity_);
        // Row 0 is camera play on mobile data and row 1 is lock push.
        flip(settings, 0);
        flip(settings, 1);
        assertTrue(SharedPreferenceUtil.isAllowPlayWithNetwork(MyApp.getInstance()));
        assertTrue(JPushInterface.isPushStopped(MyApp.getInstance()));
        // Finishing the screen makes the second opening read stored values instead of reusing this
        // screen's state.
        settings.finish();

        row(menu, R.id.tvDeviceName, "设置").performClick();
        settings = next(main);
        flip(settings, 0);
        flip(settings, 1);
        // Both values are back to where they started: play off, push running.
        assertFalse(SharedPreferenceUtil.isAllowPlayWithNetwork(MyApp.getInstance()));
        assertFalse(JPushInterface.isPushStopped(MyApp.getInstance()));
    }

    /**
     * Clicks the swSetting switch inside the row at that adapter position. The row has to be laid
     * out, or findViewHolderForAdapterPosition returns null.
     */
    private static void flip(Activity settings, int row) {
        RecyclerView switches = settings.findViewById(R.id.rvSettings);
        switches.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.swSetting).performClick();
    }
}
