/*
 * Unbinds the gateway from the fourth bottom-bar tab twice, both times through unbind(). The first
 * attempt comes while the backend has no record of the gateway: the refusal toast appears, and the
 * current gateway and the gateway's phone list stay unchanged. The test then posts the gateway to
 * the backend and tries again. This time the backend list, the gateway's phones and the local
 * gateways are all emptied, and the home title shows 无网关.
 */
package sa.calmebex.com.device.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.DeviceApiService;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.utils.PhoneMacUtil;

/**
 * 我的 → 网关解绑: after the confirmation the backend forgets the gateway, the gateway drops the
 * phone (102) and the home tab is left without a gateway. While the backend does not know the
 * gateway, its refusal is shown and the gateway stays.
 */
@RunWith(RobolectricTestRunner.class)
public class UnbindGatewayTest extends AppTestBase {

    @Test
    public void unbindingForgetsTheGatewayOnTheBackendTheGatewayAndThePhone() throws Exception {
        signIn();
        final Gateway gateway = bindGateway();
        useWifi();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        waitFor("the gateway's devices", () -> holder.getDevices().size() > 0 && gateway.isOnline);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        idle();

        unbind(main);
        waitFor("the backend's refusal", () -> "网关未绑定".equals(ShadowToast.getTextOfLatestToast()));
        // assertEquals uses equals, so this checks that the holder still treats the bound gateway
        // as current after the refusal.
        assertEquals(gateway, holder.getCurrentWay());
        assertEquals(1, gatewayDevice.phones().size());

        // userLvl is set on the bound gateway before its map is built, so the posted record
        // carries level 0.
        gateway.userLvl = 0;
        DeviceApiService api = RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(DeviceApiService.class);
        api.addGatewaySynch(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(MapUtils.setAddGatewayMap(gateway, PhoneMacUtil.getNonOtherMac(MyApp.getInstance()))))).execute();
        unbind(main);
        waitFor("the unbind", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, gatewayDevice.phones().size());
        // The backend list is read only after the success toast, by which time the unbind call has
        // answered.
        assertTrue(api.getGatewayListSynch().execute().body().getData().isEmpty());
        assertEquals(null, holder.getCurrentWay());
        assertTrue(holder.getGatewayBoxAll().isEmpty());
        assertEquals("无网关", ((TextView) main.findViewById(R.id.tvHomeName)).getText().toString());
        // The scenes shown before stay on the home tab; a tap on one asks for a gateway.
        ((RecyclerView) main.findViewById(R.id.rlvScene)).getChildAt(0).performClick();
        assertEquals("请先连接网关", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks every attached row whose tvDeviceName reads 网关解绑, then confirms the latest dialog.
     * The message check ties the confirmation to the home named 我的家, so a renamed home fails here
     * before anything is confirmed.
     */
    private static void unbind(MainActivity_ main) {
        RecyclerView menu = main.findViewById(R.id.rlvInfo);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if ("网关解绑".equals(((TextView) row.findViewById(R.id.tvDeviceName)).getText().toString())) {
                row.performClick();
            }
        }
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定解绑网关“我的家”？", ((TextView) confirm.findViewById(R.id.tvCommonMessage)).getText().toString());
        confirm.findViewById(R.id.tvCommonPositive).performClick();
    }
}
