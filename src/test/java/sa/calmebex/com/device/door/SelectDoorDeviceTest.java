/*
 * Reaches the panel chooser through the lock screen's link button. Its ChoosePanelAdapter lists
 * every panel from holder and keeps the chosen panels in getInfoList. Choosing all, setting all on
 * and confirming sends the links to the lock in gatewayDevice; opening the door then switches each
 * linked panel on, which the test sees through holder's panel statuses.
 */
package sa.calmebex.com.device.door;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.scene.adapter.ChoosePanelAdapter;
import sa.calmebex.com.net.netty.bean.Device;

/**
 * Open-door linkage from the lock screen: the lock's links (512) start empty; choosing every panel
 * switched on and confirming stores them (511); opening the door then switches them on, and the
 * screen shows them chosen when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDoorDeviceTest extends DoorTestBase {

    @Test
    public void linksEveryPanelToTheDoorAndOpeningSwitchesThemOn() throws Exception {
        Activity lock = openLock();
        String rfId = holder.doorList().get(0).rfId;
        int panels = holder.panelDevices().size();
        lock.findViewById(R.id.ivLink).performClick();
        Activity link = next(lock);
        ChoosePanelAdapter adapter = (ChoosePanelAdapter) ((RecyclerView) link.findViewById(R.id.rlvSceneDevice)).getAdapter();
        // The list fills in after the lock's reply about its links arrives, with one row per
        // panel.
        waitFor("the panels", () -> adapter.getItemCount() == panels);
        // No panel is chosen while the lock has no stored links.
        assertEquals(0, adapter.getInfoList().size());

        link.findViewById(R.id.tvChooseAll).performClick();
        // Choose-all selects every panel and choose-all-on sets each chosen panel to on; the
        // title's right button confirms the choice.
        link.findViewById(R.id.tvChooseAllOn).performClick();
        link.findViewById(R.id.tvTitleRight).performClick();
        waitFor("the links to be set", link::isFinishing);
        assertEquals("开门联动已设置", ShadowToast.getTextOfLatestToast());
        assertEquals(panels, gatewayDevice.lock(rfId).links.size());

        lock.findViewById(R.id.hivDoorOpen).performClick();
        // The wait passes only once every panel's status is 1; any panel still off keeps it going.
        waitFor("the linked panels on", () -> {
            for (Device device : holder.panelDevices()) {
                if (device.devStatus != 1) {
                    return false;
                }
            }
            return true;
        });

        lock.findViewById(R.id.ivLink).performClick();
        Activity again = next(lock);
        ChoosePanelAdapter shown = (ChoosePanelAdapter) ((RecyclerView) again.findViewById(R.id.rlvSceneDevice)).getAdapter();
        // When reopened, the chooser shows the stored links as chosen, and the loop below requires
        // each one to have action 1.
        waitFor("the stored links", () -> shown.getInfoList().size() == panels);
        List<Device> chosen = shown.getInfoList();
        for (Device device : chosen) {
            assertEquals(device.devName, 1, device.action);
        }
    }
}
