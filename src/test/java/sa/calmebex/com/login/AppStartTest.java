/*
 * Starts the app as the launcher would, with the real MyApp and no test base. It checks that the
 * first screen is the login screen with the terms dialog over it. Both windows are rendered
 * through Screens, and the test searches the resulting text.
 */
package sa.calmebex.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.Screens;
import sa.calmebex.com.login.activity.LoginActivity_;

/**
 * The program's start: the launcher activity of the manifest, under the real MyApp. Run alone
 * (README) it prints the first screen as text and saves it as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsOnTheLoginScreenWithTheTermsDialog() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // The launch intent comes from the manifest, so the test follows whichever activity is
        // declared there.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // `setup` creates, starts and resumes the activity. The idle then runs the work it posted,
        // including showing the terms dialog.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity_.class, activity.getClass());

        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // The text returned covers the activity's window and the dialog's window, so strings from
        // either one can be found.
        String screen = Screens.show("start", activity.getWindow().getDecorView(), terms.getWindow().getDecorView());
        assertTrue(screen.contains("《用户协议》"));
        assertTrue(screen.contains("同意并继续"));
    }
}
