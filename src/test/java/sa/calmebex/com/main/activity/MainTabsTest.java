/*
 * Taps the four bottom-bar entries in order, checking each label, and after each tap checks how
 * many fragments the fragment manager holds and which one is visible. The count grows by one per
 * new tab and stays at four when home is tapped again, so each tab is added once and reused. home
 * keeps the fragment visible after the first tap, and the final assertSame shows the same instance
 * comes back.
 */
package sa.calmebex.com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.main.fragment.DeviceFragment_;
import sa.calmebex.com.main.fragment.HomeFragment_;
import sa.calmebex.com.main.fragment.InfoFragment_;
import sa.calmebex.com.main.fragment.SingleProductFragment_;

/**
 * The main screen's four tabs: each is added once, then only shown and hidden as the bottom bar
 * switches.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestBase {

    @Test
    public void switchesTabs() throws Exception {
        signIn();
        MainActivity_ main = open(MainActivity_.class, null);
        ViewGroup bar = main.findViewById(R.id.bottom_bar);
        String[] titles = {"我家", "单品", "设备", "我的"};
        Class<?>[] tabs = {HomeFragment_.class, SingleProductFragment_.class, DeviceFragment_.class, InfoFragment_.class};
        Fragment home = null;
        for (int i = 0; i < tabs.length; i++) {
            // Each bar item holds its label as child 1.
            assertEquals(titles[i], ((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
            bar.getChildAt(i).performClick();
            idle();
            // Tab i is the (i + 1)th added; after the third tap (i = 2) three fragments exist and
            // only DeviceFragment_ is visible.
            assertOnlyShown(main, tabs[i], i + 1);
            // Only the fragment seen after the first tap is kept.
            home = home == null ? shown(main) : home;
        }
        bar.getChildAt(0).performClick();
        idle();
        assertOnlyShown(main, HomeFragment_.class, tabs.length);
        assertSame(home, shown(main));
    }

    private static void assertOnlyShown(MainActivity_ main, Class<?> tab, int added) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertEquals(added, fragments.size());
        for (Fragment fragment : fragments) {
            // The message names the fragment; it must be visible exactly when its class is the tab
            // just tapped.
            assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() == tab, !fragment.isHidden());
        }
    }

    private static Fragment shown(MainActivity_ main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        throw new AssertionError("no tab is shown");
    }
}
