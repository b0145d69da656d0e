package sa.calmebex.com.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.netty.bean.Gateway;
import standin.gateway.GatewayDevice;

/**
 * The home tab when the gateway can't be had: out of reach, it shows 网关连接失败 after the connect
 * timeout; back but with another password, 重新连接 ends in the same panel (107 refused, 101); reset
 * so that it no longer knows the phone (107 refused, 102), the home is dropped from both tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeConnectFailureTest extends AppTestBase {

    @Test
    public void anUnreachableOrRefusingGatewayIsShownAsSuch() throws Exception {
        signIn();
        // Stored as synced, as the add flow leaves it; the backend no longer holds this home.
        Gateway home = bindGateway();
        home.isSyncRemote = true;
        holder.upDateGateWay(home);
        gatewayDevice.stop();
        useWifi();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        // Robolectric's clock stands still: let the discovery wait, then the connect timeout, run out.
        later(1300);
        later(20000);
        final View failed = main.findViewById(R.id.rlNonNet);
        waitFor("the failure panel", () -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.clLoading).getVisibility());

        gatewayDevice = new GatewayDevice().start(GatewayDevice.UDP_PORT, GatewayDevice.TCP_PORT);
        gatewayDevice.bind(PHONE, "000000");
        main.findViewById(R.id.tvTry).performClick();
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.clLoading).getVisibility());
        waitFor("the failure panel again", () -> failed.getVisibility() == View.VISIBLE);
        assertEquals(0, holder.getDevices().size());

        gatewayDevice.stop();
        gatewayDevice = new GatewayDevice().start(GatewayDevice.UDP_PORT, GatewayDevice.TCP_PORT);
        main.findViewById(R.id.tvTry).performClick();
        final TextView title = main.findViewById(R.id.tvHomeName);
        waitFor("the home dropped", () -> "无网关".equals(title.getText().toString()));
        assertEquals(null, holder.getCurrentWay());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlNonGate).getVisibility());
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        idle();
        assertEquals("创建家庭", ((TextView) main.findViewById(R.id.tvSmartTry)).getText().toString());
    }

    private static void later(long millis) throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
