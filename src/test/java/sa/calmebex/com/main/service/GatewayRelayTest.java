package sa.calmebex.com.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.net.netty.bean.Gateway;
import standin.gateway.GatewayDevice;

/**
 * With Wi-Fi on but no answer to discovery, ConnectCenter connects through the relay host.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayRelayTest extends AppTestBase {

    @Test
    public void fallsBackToTheRelayWhenDiscoveryGetsNoAnswer() throws Exception {
        // A gateway that does not answer discovery.
        gatewayDevice.stop();
        gatewayDevice = new GatewayDevice().start(0, GatewayDevice.TCP_PORT);
        signIn();
        final Gateway gateway = bindGateway();
        useWifi();
        ConnectCenter.getInstance().startConnect();
        // Robolectric's clock stands still: let the 1200 ms discovery wait run out.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        waitFor("devices", () -> holder.getDevices().size() > 0);
        assertEquals(null, gateway.ip);
        assertTrue(gateway.isOnline);
    }
}
