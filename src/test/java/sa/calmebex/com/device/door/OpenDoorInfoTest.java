/*
 * Seeds the backend with 25 records for the gateway's first lock across two past days, then opens
 * the door once from the app so that today also has a record. The records screen's
 * ExpandableListAdapter is read directly: its groups are days, newest first, and its children are
 * the records of each day, newest first. Paging is driven through the SmartRefreshLayout, and the
 * main looper is advanced before each paging action.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.DoorEventBean;

/**
 * The lock's open records from the backend: an opening from the app shows under today; the newest
 * page of 20 is grouped by day; loading more adds the older records once each; refreshing starts
 * again from the newest page.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorInfoTest extends DoorTestBase {

    @Test
    public void pagesTheLocksRecordsGroupedByDay() throws Exception {
        Activity lock = openLock();
        String mac = holder.getCurrentWay().mac, rfId = holder.doorList().get(0).rfId;
        // Fifteen finger openings on the first day, at 08:00 through 08:14.
        for (int i = 0; i < 15; i++) {
            backend.addDoorEvent(mac, rfId, "openDoorEvent", "指纹开门", "爸爸", "fingerOpen", String.format("2024-05-01 08:%02d:00", i));
        }
        // Ten card records on the second day, at 21:00 through 21:09; the last one is a pry event,
        // which makes it the newest of the seeded records.
        for (int i = 0; i < 10; i++) {
            backend.addDoorEvent(mac, rfId, i == 9 ? "pryDoorEvent" : "openDoorEvent", i == 9 ? "门锁被撬" : "门卡开门", null, "cardOpen", String.format("2024-05-02 21:%02d:00", i));
        }
        // The opening from the app reaches the backend through the gateway's report.
        lock.findViewById(R.id.hivDoorOpen).performClick();
        waitFor("the door to open", () -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        lock.findViewById(R.id.ivMsg).performClick();
        Activity records = next(lock);
        ExpandableListView expand = records.findViewById(R.id.expand);
        ExpandableListAdapter adapter = expand.getExpandableListAdapter();
        // There are 26 records and a page holds 20, so the first page has today's 1, the second
        // day's 10 and the newest 9 of the first day, giving three groups.
        waitFor("the first page", () -> adapter.getGroupCount() == 3);
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date()),
                ((TextView) adapter.getGroupView(0, true, null, expand).findViewById(R.id.groupTitle)).getText().toString());
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals("手机远程开门", ((TextView) adapter.getChildView(0, 0, false, null, expand).findViewById(R.id.tvEventContent)).getText().toString());
        assertEquals("2024年05月02日", ((TextView) adapter.getGroupView(1, true, null, expand).findViewById(R.id.groupTitle)).getText().toString());
        // Groups are ordered newest day first.
        assertEquals("2024年05月01日", ((TextView) adapter.getGroupView(2, true, null, expand).findViewById(R.id.groupTitle)).getText().toString());
        assertEquals(10, adapter.getChildrenCount(1));
        assertEquals(9, adapter.getChildrenCount(2));
        // A day's first child is its latest record, here the pry event at 21:09.
        View newest = adapter.getChildView(1, 0, false, null, expand);
        assertEquals("门锁被撬", ((TextView) newest.findViewById(R.id.tvEventContent)).getText().toString());
        assertEquals("21:09", ((TextView) newest.findViewById(R.id.tvEventTime)).getText().toString());

        SmartRefreshLayout refresh = records.findViewById(R.id.srlFresh);
        // Moves the main looper's clock two seconds ahead so that delayed work scheduled within
        // that time runs before paging.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        // The second page holds the 6 older records, 08:05 back to 08:00, so the first day grows
        // from 9 to 15 without a new group and without any record appearing twice.
        waitFor("the older records", () -> adapter.getChildrenCount(2) == 15);
        assertEquals(3, adapter.getGroupCount());
        // The last child of that day is its oldest record.
        assertEquals("08:00", ((DoorEventBean) adapter.getChild(2, 14)).getDetailHour());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        // Refreshing replaces the list with the newest page, so the first day drops back to 9
        // records.
        waitFor("the newest page again", () -> adapter.getGroupCount() == 3 && adapter.getChildrenCount(2) == 9);
        assertEquals(10, adapter.getChildrenCount(1));
    }
}
