/*
 * Starts the lock's password screen directly, with an intent that carries the action and a command
 * bean holding the lock's current manage password. The six-digit PasswordView is edited by sending
 * key events through key. The lock record in gatewayDevice is read before and after, so the test
 * can show that the change reached the lock.
 */
package sa.calmebex.com.device.door;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.door.activity.DoorSettingActivity_;
import sa.calmebex.com.device.door.bean.DoorCommandBean;
import sa.calmebex.com.device.widget.password.PasswordView;

/**
 * The lock's manage password when its screen is started with the current one: a password short of
 * six digits is refused; six digits go to the lock (405) and close the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorSettingTest extends AppTestBase {

    @Test
    public void changesTheManagePassword() throws Exception {
        connected();
        DoorCommandBean doorBean = new DoorCommandBean();
        doorBean.rfId = holder.doorList().get(0).rfId;
        doorBean.managePassword = gatewayDevice.lock(doorBean.rfId).managePassword;
        Activity setting = open(DoorSettingActivity_.class, new Intent(MyApp.getInstance(), DoorSettingActivity_.class)
                .putExtra("action", "upDoorMangerPw").putExtra("doorBean", doorBean));
        PasswordView password = setting.findViewById(R.id.passwordView);
        // The view starts out filled with the current password from the intent's bean.
        assertEquals("123456", password.getPassword());

        // Two deletes leave 1234, only four digits, so the button refuses it and sends nothing.
        key(password, KeyEvent.KEYCODE_DEL);
        key(password, KeyEvent.KEYCODE_DEL);
        setting.findViewById(R.id.btUpdateDoorPw).performClick();
        assertEquals("密码不合法，请重新输入", ShadowToast.getTextOfLatestToast());

        // Two eights make 123488, six digits; the screen finishes only after the lock answers, so
        // the test waits on isFinishing.
        key(password, KeyEvent.KEYCODE_8);
        key(password, KeyEvent.KEYCODE_8);
        setting.findViewById(R.id.btUpdateDoorPw).performClick();
        waitFor("the lock's answer", setting::isFinishing);
        assertEquals("管理密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123488", gatewayDevice.lock(doorBean.rfId).managePassword);
    }

    /**
     * Sends only a key-down event, and as the asserted passwords show, that is enough for the view
     * to take a digit or a deletion.
     */
    private static void key(PasswordView view, int code) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }
}
