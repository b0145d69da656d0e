package sa.calmebex.com.device.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.calmebex.com.R;
import standin.gateway.GatewayDevice;

/**
 * Adding a device that is named on the rename screen (303): the category pages stay as they are
 * when revisited, and a power curtain is added from the 其他 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AddByNameTest extends DeviceTestBase {

    @Test
    public void addsAPowerCurtainFromTheOtherTabAndNamesItOnTheRenameScreen() throws Exception {
        connected();
        FragmentActivity add = open(AddDeviceActivity_.class, new Intent());
        View tabs = add.findViewById(R.id.moreTabIndicator);
        text(tabs, "其他").performClick();
        settle(add.findViewById(R.id.tabViewPager));
        text(tabs, "全部").performClick();
        settle(add.findViewById(R.id.tabViewPager));
        // The 全部 page, dropped by the pager and built again, lists its nine categories once.
        assertEquals(9, page(add, 0).getAdapter().getItemCount());
        text(tabs, "其他").performClick();
        settle(add.findViewById(R.id.tabViewPager));
        category(add, "窗帘电机");
        Activity search = next(add);
        search.findViewById(R.id.btn_search_device).performClick();
        gatewayDevice.offerDevice("9", 1);

        Activity rename = nextWhenStarted(search, UpdateDeviceNameActivity_.class);
        EditText name = rename.findViewById(R.id.etDeviceName);
        assertEquals("窗帘", name.getText().toString());
        name.setText("卧室窗帘");
        rename.findViewById(R.id.btUpdateNext).performClick();

        Activity complete = nextWhenStarted(rename, CompleteActivity_.class);
        assertEquals("恭喜你，设备 卧室窗帘 添加成功！", ((TextView) complete.findViewById(R.id.tvComplete)).getText().toString());
        List<GatewayDevice.Dev> devices = gatewayDevice.devices();
        assertEquals("卧室窗帘", devices.get(devices.size() - 1).devName);
        assertEquals("卧室窗帘", holder.getDevices().get(holder.getDevices().size() - 1).devName);
    }

    /**
     * Runs the pager's scroll to its end, as the frames drawn on a device do; at the end the pager
     * drops the pages beyond its limit.
     */
    private static void settle(ViewPager pager) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView page(FragmentActivity add, int position) {
        for (Fragment fragment : add.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("intent_int_position") == position && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rlClassifyDevice);
            }
        }
        return null;
    }
}
