/*
 * Signs in, binds the gateway, switches to wifi and opens the main screen, then waits until the
 * holder has devices before opening the third bar item. It checks that the camera pager has one
 * page and that each grid lists the expected names in order. names reads only the RecyclerView's
 * attached children, so it sees the rows laid out, not the whole adapter.
 */
package sa.calmebex.com.main.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;

/**
 * The 设备 tab sorts the gateway's devices into its camera pager and its lock, IR, curtain and
 * panel grids.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest extends AppTestBase {

    @Test
    public void showsTheGatewaysDevicesInItsGrids() throws Exception {
        signIn();
        bindGateway();
        useWifi();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        // The wait is on the holder's device list, so the grids are filled by the time the tab
        // opens.
        waitFor("the gateway's devices", () -> holder.getDevices().size() > 0);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        idle();

        assertEquals(1, ((ViewPager) main.findViewById(R.id.vpCamera)).getAdapter().getCount());
        assertEquals(Collections.singletonList("入户门锁"), names(main.findViewById(R.id.rlvDoor)));
        assertEquals(Arrays.asList("客厅电视", "卧室空调"), names(main.findViewById(R.id.rlvIrRout)));
        assertEquals(Collections.singletonList("客厅窗帘"), names(main.findViewById(R.id.rlvCurtain)));
        assertEquals(Arrays.asList("客厅灯", "卧室主灯", "卧室筒灯", "餐厅灯", "厨房灯", "走廊灯"), names(main.findViewById(R.id.rlvPanel)));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvDeviceName)).getText().toString());
        }
        return names;
    }
}
