package sa.calmebex.com.device.door;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.door.activity.DoorUserManagerActivity_;
import sa.calmebex.com.net.netty.bean.Device;
import standin.gateway.GatewayDevice;

/**
 * The lock's users when their screen is started: named and unnamed users (417); a user's
 * fingerprints and cards (418); renaming a fingerprint and the user (416), an empty name refused;
 * a card enrolled at the lock (415 push) shows up and is renamed by its id; the list shows the new
 * name on return.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorUserTest extends AppTestBase {

    @Test
    public void listsTheLocksUsersAndRenamesAUserAndAFingerprint() throws Exception {
        connected();
        Device door = holder.doorList().get(0);
        GatewayDevice.LockUser father = gatewayDevice.lock(door.rfId).users.get(0);
        ActivityController<DoorUserManagerActivity_> controller = Robolectric.buildActivity(DoorUserManagerActivity_.class,
                new Intent(MyApp.getInstance(), DoorUserManagerActivity_.class).putExtra("dev", door)).setup();
        Activity users = controller.get();
        RecyclerView known = users.findViewById(R.id.rlvKnownUser), unknown = users.findViewById(R.id.rlvUnKnownUser);
        waitFor("the lock's users", () -> known.getAdapter().getItemCount() == 2);
        assertEquals(1, unknown.getAdapter().getItemCount());
        assertEquals("爸爸", name(known, 0));
        assertEquals("妈妈", name(known, 1));

        known.getChildAt(0).performClick();
        Activity detail = next(users);
        RecyclerView fingers = detail.findViewById(R.id.rlvKnownUser);
        waitFor("his fingerprint", () -> fingers.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, detail.findViewById(R.id.tvCardManager).getVisibility());
        EditText finger = fingers.getChildAt(0).findViewById(R.id.tvEditName);
        assertEquals("右手食指", finger.getText().toString());
        finger.setText("食指");
        finger.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the fingerprint renamed", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("食指", father.fingerprintList.get(0).keyName);

        EditText userName = detail.findViewById(R.id.etDoorUserName);
        userName.setText("");
        userName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("用户昵称不能为空", ShadowToast.getTextOfLatestToast());
        userName.setText("老爸");
        userName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the user renamed", () -> "老爸".equals(father.userName));

        gatewayDevice.addLockKey(door.rfId, "1", false, "门卡3");
        RecyclerView cards = detail.findViewById(R.id.rlvUnKnownUser);
        waitFor("his new card", () -> cards.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvCardManager).getVisibility());
        // With a fingerprint and a card, the rename names the card it means.
        EditText card = cards.getChildAt(0).findViewById(R.id.tvEditName);
        card.setText("备用卡");
        card.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the card renamed", () -> "备用卡".equals(father.doorCardList.get(0).keyName));
        assertEquals("食指", father.fingerprintList.get(0).keyName);

        detail.finish();
        controller.pause().resume();
        waitFor("the new name listed", () -> "老爸".equals(name(known, 0)));
    }

    /** The name on a row of the list, after a layout pass binds the rows to its latest data. */
    private static String name(RecyclerView list, int position) {
        lay(list);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvDeviceName)).getText().toString();
    }
}
