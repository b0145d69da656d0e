/*
 * Walks the temporary-password screen reached from the lock screen and reads the lock's list of
 * received temporary passwords, stored, from gatewayDevice. The toast count marks each step: one
 * after the refused paste, two after the lock answers the generated password, and three after the
 * SMS share sends it to the lock again. Every sharing step depends on the generate step having
 * filled the PasswordView first.
 */
package sa.calmebex.com.device.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.password.PasswordView;

/**
 * A temporary password from the lock screen: nothing to share before one is generated; generating
 * sends it to the lock (402 addTemPassword); it goes to the clipboard, to an SMS (sent to the lock
 * again first), and to WeChat, which reports failure where WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorTemporaryTest extends DoorTestBase {

    @Test
    public void generatesSendsAndSharesATemporaryPassword() throws Exception {
        Activity lock = openLock();
        List<JsonObject> stored = gatewayDevice.lock(holder.doorList().get(0).rfId).temporaryPasswords;
        lock.findViewById(R.id.ivTemporary).performClick();
        Activity temp = next(lock);
        ClipboardManager clipboard = (ClipboardManager) temp.getSystemService(Context.CLIPBOARD_SERVICE);

        temp.findViewById(R.id.btPast).performClick();
        // Before a password is generated, paste shows a prompt and leaves the clipboard empty.
        assertEquals("请先生成临时密码", ShadowToast.getTextOfLatestToast());
        assertFalse(clipboard.hasPrimaryClip());

        temp.findViewById(R.id.btRandom).performClick();
        // The prompt was the first toast, so a second toast means the lock has answered.
        waitFor("the lock's answer", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("临时密码已生效", ShadowToast.getTextOfLatestToast());
        String password = ((PasswordView) temp.findViewById(R.id.passwordView)).getPassword();
        // The pattern asks for six digits with no leading zero, so 482913 passes and 082913 fails.
        assertTrue(password, password.matches("[1-9][0-9]{5}"));
        assertEquals(password, stored.get(0).get("temporaryPassword").getAsString());
        assertEquals(1, stored.get(0).get("limitCount").getAsInt());
        // limitTime is stored as a string, while limitCount is a number.
        assertEquals("60", stored.get(0).get("limitTime").getAsString());

        temp.findViewById(R.id.btPast).performClick();
        assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        temp.findViewById(R.id.btNotePast).performClick();
        // The SMS share starts a SENDTO intent with an empty smsto: recipient and the password as
        // its body. The third toast and a second stored entry show the password was sent to the
        // lock again.
        Intent sms = shadowOf(temp).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(password, sms.getStringExtra("sms_body"));
        waitFor("the lock's second answer", () -> ShadowToast.shownToastCount() == 3);
        assertEquals(2, stored.size());

        temp.findViewById(R.id.btWeChatPast).performClick();
        // idle lets the failure toast post before it is read.
        idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
