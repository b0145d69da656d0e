/*
 * Runs the full connection through connected(), then drives one device round trip. A panelCommand
 * for an off light is sent over NettyClient, and the test waits for the device's status to change
 * in the app's holder. It then checks that gatewayDevice's own record agrees.
 */
package sa.calmebex.com.main.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.device.bean.PanelDevice;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;

/**
 * ConnectCenter finds the stand-in gateway by UDP discovery, exchanges the AES key and fills the
 * holder; a panel command changes a device and the 410 push updates the holder.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayConnectTest extends AppTestBase {

    @Test
    public void findsTheGatewayByUdpThenSyncsAndControlsADevice() throws Exception {
        final Gateway gateway = connected();
        // The discovery answer gave the gateway's address.
        assertEquals("127.0.0.1", gateway.ip);

        // Keeps the last type "1" device whose status is 0, so the command turns an off light on.
        // If there is none, target stays null and the test stops at the first use of target.
        Device light = null;
        for (Device device : holder.getDevices()) {
            if ("1".equals(device.devType_id) && device.devStatus == 0) {
                light = device;
            }
        }
        final Device target = light;
        PanelDevice panelDevice = new PanelDevice();
        panelDevice.action = 1;
        panelDevice.rfId = target.rfId;
        panelDevice.devId = target.devId;
        String key = UUID.randomUUID().toString();
        // The serial key is registered with no callback, so the reply itself is not examined; the
        // outcome is read from the device's status instead.
        CommandReceiver.getInstance().addKey(key, null);
        // The arguments to allBuild are the gateway mac, this phone's mac, the command name, the
        // serial key and the payload.
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(MyApp.getInstance()), "panelCommand", key, panelDevice));
        waitFor("the 410 push", () -> target.devStatus == 1);
        // Also checks the gateway's side: gatewayDevice's own record of the device now has status
        // 1.
        assertEquals(1, gatewayDevice.device(target.rfId, target.devId).devStatus);
    }
}
