package sa.calmebex.com.aliiot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import sa.calmebex.com.R;

/**
 * 单品 tab: the sockets bound to the IoT account, each switched by a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketListTest extends SocketTestBase {

    @Test
    public void listsTheBoundSocketsAndSwitchesOne() throws Exception {
        mainScreen();
        // The account's empty list comes back once the tab has been laid out.
        CountDownLatch cloudBusy = holdCloud();
        final View tab = singleProductTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        cloudBusy.countDown();
        // No socket yet: the loader gives way to the empty view.
        waitFor("the empty list", () -> tab.findViewById(R.id.clLoading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.clEmpty).getVisibility());

        bindSocket("客厅插座");
        pullToRefresh(tab.findViewById(R.id.srlRefresh));
        final RecyclerView list = tab.findViewById(R.id.rvSocketModel);
        waitFor("the bound socket listed", () -> row(list, R.id.tvName, "客厅插座") != null);
        assertEquals(R.mipmap.socket_turn_off, icon(list));

        row(list, R.id.tvName, "客厅插座").performClick();
        waitFor("the socket switched on", () -> icon(list) == R.mipmap.socket_turn_on);
    }

    private static int icon(RecyclerView list) {
        ImageView icon = row(list, R.id.tvName, "客厅插座").findViewById(R.id.ivSocket);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The user's pull on the list, as SwipeRefreshLayout reports it to its listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
