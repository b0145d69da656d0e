package sa.calmebex.com.device.door;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.DoorEventBean;

/**
 * The lock's open records from the backend: the newest page of 20, grouped by day; loading more
 * adds the older records once each; refreshing starts again from the newest page.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorInfoTest extends DoorTestBase {

    @Test
    public void pagesTheLocksRecordsGroupedByDay() throws Exception {
        Activity lock = openLock();
        String mac = holder.getCurrentWay().mac, rfId = holder.doorList().get(0).rfId;
        for (int i = 0; i < 15; i++) {
            backend.addDoorEvent(mac, rfId, "openDoorEvent", "指纹开门", "爸爸", "fingerOpen", String.format("2024-05-01 08:%02d:00", i));
        }
        for (int i = 0; i < 10; i++) {
            backend.addDoorEvent(mac, rfId, i == 9 ? "pryDoorEvent" : "openDoorEvent", i == 9 ? "门锁被撬" : "门卡开门", null, "cardOpen", String.format("2024-05-02 21:%02d:00", i));
        }
        lock.findViewById(R.id.ivMsg).performClick();
        Activity records = next(lock);
        ExpandableListView expand = records.findViewById(R.id.expand);
        ExpandableListAdapter adapter = expand.getExpandableListAdapter();
        waitFor("the first page", () -> adapter.getGroupCount() == 2);
        assertEquals("2024年05月02日", ((TextView) adapter.getGroupView(0, true, null, expand).findViewById(R.id.groupTitle)).getText().toString());
        assertEquals("2024年05月01日", ((TextView) adapter.getGroupView(1, true, null, expand).findViewById(R.id.groupTitle)).getText().toString());
        assertEquals(10, adapter.getChildrenCount(0));
        assertEquals(10, adapter.getChildrenCount(1));
        View newest = adapter.getChildView(0, 0, false, null, expand);
        assertEquals("门锁被撬", ((TextView) newest.findViewById(R.id.tvEventContent)).getText().toString());
        assertEquals("21:09", ((TextView) newest.findViewById(R.id.tvEventTime)).getText().toString());

        SmartRefreshLayout refresh = records.findViewById(R.id.srlFresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        waitFor("the older records", () -> adapter.getChildrenCount(1) == 15);
        assertEquals(2, adapter.getGroupCount());
        assertEquals("08:00", ((DoorEventBean) adapter.getChild(1, 14)).getDetailHour());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        waitFor("the newest page again", () -> adapter.getGroupCount() == 2 && adapter.getChildrenCount(1) == 10);
        assertEquals(10, adapter.getChildrenCount(0));
    }
}
