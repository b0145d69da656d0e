/*
 * After connecting, the test has gatewayDevice push one door event for the holder's lock. It waits
 * until the holder has stored it, then checks it three ways: the stored bean, the row in the
 * all-messages list, and the security list opened from the centre. The notify list, also opened
 * from the centre, must stay empty, so the event is filed only under security.
 */
package sa.calmebex.com.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.message.activity.MessageNotifyActivity_;
import sa.calmebex.com.message.activity.MessageSecurityActivity_;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.DoorEventBean;

/**
 * A door event pushed by the gateway (411) is stored and listed by the message screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestBase {

    @Test
    public void pushedDoorEventIsStoredAndListed() throws Exception {
        connected();
        // The last type "5" device supplies the lock's rfId. The push arguments that follow are
        // the rfId, the event type, the title text and the user name.
        String lock = null;
        for (Device device : holder.getDevices()) {
            if ("5".equals(device.devType_id)) {
                lock = device.rfId;
            }
        }
        gatewayDevice.pushDoorEvent(lock, "openDoorEvent", "指纹开门", "爸爸");
        // A total of exactly one in the event box also requires that nothing else was stored
        // before the push.
        waitFor("the door event", () -> holder.getEventBeanBoxAll().size() == 1);
        // Stored with the pushed type under enentType.
        List<DoorEventBean> stored = holder.getDoorEvent(lock);
        assertEquals(1, stored.size());
        assertEquals("openDoorEvent", stored.get(0).getEnentType());

        MessageCenterActivity_ center = open(MessageCenterActivity_.class, null);
        assertEquals("指纹开门", title((RecyclerView) center.findViewById(R.id.rlvAllMsg), 0));

        center.findViewById(R.id.llSecurity).performClick();
        // The click is followed by reading the screen it started, which is then checked for its
        // type.
        Activity security = next(center);
        assertTrue(security instanceof MessageSecurityActivity_);
        RecyclerView list = security.findViewById(R.id.rlvSecurityMsg);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("指纹开门", ((TextView) row.findViewById(R.id.tvMsgTitle)).getText().toString());
        assertEquals("爸爸", ((TextView) row.findViewById(R.id.tvMsgUser)).getText().toString());
        // The right title button opens a popup. Robolectric records the latest PopupWindow on the
        // application, which is read on the next line.
        security.findViewById(R.id.tvTitleRight).performClick();
        assertTrue(shadowOf(MyApp.getInstance()).getLatestPopupWindow().isShowing());

        center.findViewById(R.id.llNotify).performClick();
        Activity notify = next(center);
        assertTrue(notify instanceof MessageNotifyActivity_);
        // A count of zero shows the door event is not listed among notifications.
        assertEquals(0, ((RecyclerView) notify.findViewById(R.id.rlvNotifyMsg)).getAdapter().getItemCount());
    }

    /**
     * Reads the tvMsgTitle text of the row at that adapter position.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so only rows
     * already on screen can be read.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvMsgTitle)).getText().toString();
    }
}
