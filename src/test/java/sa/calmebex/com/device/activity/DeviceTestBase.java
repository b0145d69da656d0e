package sa.calmebex.com.device.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;

/**
 * The device screens' tests: the app connected to the stand-in gateway, its main screen open, and
 * ways to find a row by its text and to wait for the screen a reply opens.
 */
abstract class DeviceTestBase extends AppTestBase {

    /**
     * Signed in, connected and on the main screen's 我家 tab.
     */
    protected MainActivity_ home() throws Exception {
        connected();
        return open(MainActivity_.class, new Intent());
    }

    /**
     * A device paired with the gateway as the add screen pairs one: pairing mode (301), then the
     * device's own pairing button; returns once the 410 push has reached the holder.
     */
    protected void pair(String type, int switches) throws Exception {
        final int before = holder.getDevices().size();
        String key = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(key, null);
        NettyClient.getInstance().send(CommandBuild.allBuild(holder.getCurrentWay().mac, PhoneMacUtil.getNonOtherMac(MyApp.getInstance()), "addDevice", key, null));
        gatewayDevice.offerDevice(type, switches);
        waitFor("the paired device", () -> holder.getDevices().size() == before + switches);
    }

    /**
     * 我的 → 设备管理.
     */
    protected Activity deviceManager(MainActivity_ main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        idle();
        ((View) text(main.getWindow().getDecorView(), "设备管理").getParent()).performClick();
        return next(main);
    }

    /**
     * The screen of the given class once the app's thread has started it from {@code from}.
     */
    protected static Activity nextWhenStarted(final Activity from, final Class<?> screen) throws Exception {
        waitFor(screen.getSimpleName(), () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName());
        });
        return next(from);
    }

    /**
     * The management list's row (its SwipeLayout) showing this device name.
     */
    protected static View row(Activity activity, String name) {
        return (View) text(activity.getWindow().getDecorView(), name).getParent().getParent();
    }

    /**
     * Taps a category's icon on the add screen.
     */
    protected static void category(Activity add, String name) {
        ((View) text(add.getWindow().getDecorView(), name).getParent()).findViewById(R.id.ivDevice).performClick();
    }

    /**
     * Shows a tab of the management screen.
     */
    protected static void tab(Activity manager, String title) {
        text(manager.findViewById(R.id.managerIndicator), title).performClick();
        idle();
    }

    /**
     * Taps the positive button of the CommonDialog on top.
     */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvCommonPositive).performClick();
        idle();
    }
}
