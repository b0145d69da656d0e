package sa.calmebex.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.login.activity.LoginActivity_;
import sa.calmebex.com.main.activity.MainActivity_;

/**
 * Forced offline by the IoT cloud: once the account signs in on another phone, the cloud
 * refuses the token the main screen registered, and the app's next IoT call (the 单品 tab's socket
 * list) ends in the offline dialog and the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IotTokenInvalidTest extends AppTestBase {

    @Test
    public void aRefusedIotTokenLeadsBackToTheLoginScreen() throws Exception {
        signIn();
        LogoutTest.openIotSession();
        MainActivity_ main = open(MainActivity_.class, null);
        waitFor("the IoT credential", () -> StandInCloud.get().iotToken().equals(
                IoTCredentialManageImpl.getInstance(MyApp.getInstance()).getIoTToken()));

        StandInCloud.get().login();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        waitFor("the offline dialog", () -> !LogoutTest.offlineDialogs().isEmpty());
        // Both refused calls of the tab (channel binding and socket list) have been answered: still one dialog.
        final boolean[] answered = new boolean[1];
        StandInCloud.get().post(() -> answered[0] = true);
        waitFor("the cloud", () -> answered[0]);
        idle();
        assertEquals(1, LogoutTest.offlineDialogs().size());
        assertNull(holder.getUser());
        assertFalse(IoTAPIClientImpl.getInstance().hasIoTAUthProvider("iotAuth"));

        Dialog dialog = LogoutTest.offlineDialogs().get(0);
        dialog.findViewById(R.id.tvCommonPositive).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
