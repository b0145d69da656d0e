/*
 * Signs in, binds the gateway device to the phone with a password, and stores a gateway named 我的家
 * on the backend with that password's md5, as the add flow would. With wifi on it opens the main
 * screen and waits until the device list's adapter has items. It then checks the home name, the
 * three scene titles and the device names read from the laid-out rows, and that the loading,
 * no-gateway and no-network panels are all hidden.
 */
package sa.calmebex.com.main.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.DeviceApiService;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.utils.AesEncryptUtil;
import sa.calmebex.com.utils.PhoneMacUtil;

/**
 * The home tab just after signing in on a phone that keeps no gateway: ConnectCenter takes the
 * user's gateway from the backend, finds and syncs it, and the tab shows its name, its scenes and
 * its first six devices.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestBase {

    @Test
    public void showsTheGatewayItsScenesAndItsFirstSixDevices() throws Exception {
        signIn();
        gatewayDevice.bind(PHONE, GATEWAY_PASSWORD);
        Gateway kept = new Gateway();
        kept.mac = gatewayDevice.mac();
        kept.name = "我的家";
        // The md5 of the same password given to the gateway device at bind time.
        kept.password = AesEncryptUtil.md5(GATEWAY_PASSWORD);
        // Run synchronously, so the backend holds the gateway before the main screen asks for it.
        RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(DeviceApiService.class)
                .addGatewaySynch(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new Gson().toJson(MapUtils.setAddGatewayMap(kept, PhoneMacUtil.getNonOtherMac(MyApp.getInstance()))))).execute();
        useWifi();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        final RecyclerView devices = main.findViewById(R.id.rlvDevice);
        // Waits on the adapter's item count, which is set as soon as data arrives.
        waitFor("the gateway's devices", () -> devices.getAdapter().getItemCount() > 0);

        assertEquals("我的家", ((TextView) main.findViewById(R.id.tvHomeName)).getText().toString());
        assertEquals(Arrays.asList("回家", "离家", "观影"), texts(main.findViewById(R.id.rlvScene), R.id.tvSceneTitle));
        // Eight panels (six lights, a curtain, a lock): the first six are shown.
        assertEquals(Arrays.asList("客厅灯", "卧室主灯", "卧室筒灯", "餐厅灯", "厨房灯", "走廊灯"), texts(devices, R.id.tvDeviceName));
        assertEquals(View.GONE, main.findViewById(R.id.clLoading).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlNonGate).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlNonNet).getVisibility());
    }

    /**
     * Reads the given TextView from each attached child, so only rows laid out are listed.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
