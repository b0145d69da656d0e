package sa.calmebex.com.main.fragment;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.netty.bean.Device;
import standin.gateway.GatewayDevice;

/**
 * Devices driven from the tabs, each tap a panelCommand 401 whose result comes back in the
 * gateway's 410 push: a light on the home tab goes on, then (reading the pushed state) off; the
 * curtain on the 设备 tab opens and closes on a tap and stops on its pause button.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest extends AppTestBase {

    @Test
    public void switchesALightAndDrivesTheCurtain() throws Exception {
        signIn();
        bindGateway();
        useWifi();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        final RecyclerView homeDevices = main.findViewById(R.id.rlvDevice);
        waitFor("the gateway's devices", () -> homeDevices.getChildCount() == 6);

        final Device light = find("客厅灯");
        final GatewayDevice.Dev lightOnGateway = gatewayDevice.device(light.rfId, light.devId);
        row(homeDevices, R.id.tvDeviceName, "客厅灯").performClick();
        waitFor("the light on", () -> lightOnGateway.devStatus == 1 && light.devStatus == 1);
        row(homeDevices, R.id.tvDeviceName, "客厅灯").performClick();
        waitFor("the light off", () -> lightOnGateway.devStatus == 0 && light.devStatus == 0);

        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        idle();
        RecyclerView curtains = main.findViewById(R.id.rlvCurtain);
        final Device curtain = find("客厅窗帘");
        final GatewayDevice.Dev curtainOnGateway = gatewayDevice.device(curtain.rfId, curtain.devId);
        row(curtains, R.id.tvDeviceName, "客厅窗帘").performClick();
        waitFor("the curtain open", () -> curtainOnGateway.devStatus == 1 && curtain.devStatus == 1);
        row(curtains, R.id.tvDeviceName, "客厅窗帘").performClick();
        waitFor("the curtain closed", () -> curtainOnGateway.devStatus == 0 && curtain.devStatus == 0);
        row(curtains, R.id.tvDeviceName, "客厅窗帘").findViewById(R.id.hivPause).performClick();
        waitFor("the curtain stopped", () -> curtainOnGateway.devStatus == 3 && curtain.devStatus == 3);
    }
}
