/*
 * Drives the home-management screen against the backend and gatewayDevice, in one fixed order
 * where each step relies on state left by the one before. First two homes are stored locally and
 * posted to the backend, and the phone connects over Wi-Fi. Then the current home is renamed and
 * must reconnect, and the other home is renamed and then deleted. After a logout and login, the
 * local table, the home title and the backend's list must all agree on the one remaining home.
 * Finally deleting that last home must close the screen, empty the gateway's phone list and leave
 * no home current.
 */
package sa.calmebex.com.device.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import io.netty.channel.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.DBHelper;
import sa.calmebex.com.device.activity.GateWayMangerActivity_;
import sa.calmebex.com.main.service.ConnectCenter;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.DeviceApiService;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.GatewayBeanV2;
import sa.calmebex.com.user.activity.SettingActivity_;
import sa.calmebex.com.utils.AesEncryptUtil;
import sa.calmebex.com.utils.PhoneMacUtil;

/**
 * GateWayMangerActivity lists the homes; renames (the current home stays current) and the deletion of another home are kept and
 * told to the backend at the sync after logging out and in again, after which the backend, the
 * table and the home title agree; deleting the current home unbinds the phone from its gateway (102), closes the screen and
 * is told to the backend too.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayManagerTest extends AppTestBase {

    @Test
    public void renamesAndDeletesHomesAndTheNextSyncAgrees() throws Exception {
        // The property is set before signIn() runs, so anything that reads it while signing in
        // sees OAUTH.
        System.setProperty("sa.iot.oauthBase", OAUTH);
        signIn();
        // This second home is only stored locally by addGateWay; the loop below is what posts it.
        // Its password goes in as AesEncryptUtil.md5 of GATEWAY_PASSWORD, not as plain text.
        Gateway away = new Gateway();
        away.mac = "0a0b0c0d0e0f";
        away.name = "爸妈家";
        away.password = AesEncryptUtil.md5(GATEWAY_PASSWORD);
        away.phoneNum = PHONE;
        holder.addGateWay(away);
        final Gateway home = bindGateway();
        // Both homes are on the backend, as binding each one put it there.
        final DeviceApiService api = RetrofitClient.getInstance(MyApp.getInstance()).provideRetrofit().create(DeviceApiService.class);
        // The loop posts each stored gateway: the one added above and the one bindGateway
        // returned. Each goes with the phone's MAC, and execute() blocks until the backend
        // answers, so both homes exist there before the screen opens.
        for (Gateway g : holder.getGatewayBoxAll()) {
            api.addGatewaySynch(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(MapUtils.setAddGatewayMap(g, PhoneMacUtil.getNonOtherMac(MyApp.getInstance()))))).execute();
        }
        useWifi();
        ConnectCenter.getInstance().startConnect();
        // The manager must open while the phone has a live connection, because the channel read
        // further down must be the one in use before the rename.
        waitFor("the gateway's devices", () -> holder.getDevices().size() > 0 && home.isOnline);

        GateWayMangerActivity_ manager = open(GateWayMangerActivity_.class, new Intent());
        RecyclerView homes = manager.findViewById(R.id.rlvGateway);
        // names() reads only the rows that are attached, so both homes must fit on screen for this
        // two-item check.
        assertEquals(Arrays.asList("爸妈家", "我的家"), names(homes));

        // The channel is captured before the rename so that the later wait can tell a fresh
        // connection from the old one, not just any non-null channel.
        final Channel before = NettyClient.getInstance().getChannel();
        // The ivMore icon of a row opens the rename dialog, which getLatestDialog then picks up.
        row(homes, R.id.tvSmartName, "我的家").findViewById(R.id.ivMore).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etWiFiName)).setText("新家");
        rename.findViewById(R.id.btSure).performClick();
        idle();
        assertEquals(Arrays.asList("爸妈家", "新家"), names(homes));
        // A new DAO session loads the row by the home's id, so this reads the database rather than
        // the in-memory home object.
        Gateway stored = DBHelper.getInstance(MyApp.getInstance()).getDaoMaster().newSession().getGatewayDao().load(home.getId());
        assertEquals("新家", stored.name);
        // The renamed home is made current again: its gateway is connected anew.
        waitFor("the new connection", () -> NettyClient.getInstance().getChannel() != null
                && NettyClient.getInstance().getChannel() != before && home.isOnline);

        // Renaming the other home leaves the current one current.
        row(homes, R.id.tvSmartName, "爸妈家").findViewById(R.id.ivMore).performClick();
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etWiFiName)).setText("老家");
        rename.findViewById(R.id.btSure).performClick();
        idle();
        assertEquals(Arrays.asList("老家", "新家"), names(homes));
        // Compared by mac, so the assertion holds whichever object the holder now keeps as
        // current.
        assertEquals(home.mac, holder.getCurrentWay().mac);

        // Deleting a home is a swipe action followed by a confirmation in a second dialog. This
        // row is not the current home.
        row(homes, R.id.tvSmartName, "老家").findViewById(R.id.tvSwipeDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogSure).performClick();
        idle();
        assertEquals(Collections.singletonList("新家"), names(homes));
        // The gateway still lists one phone, so deleting a home that is not current leaves the
        // binding alone.
        assertEquals(1, gatewayDevice.phones().size());
        manager.finish();

        // Logged out and in again: with no home current, the main screen syncs the homes with the
        // backend, which hears of both changes first.
        Activity settings = open(SettingActivity_.class, new Intent());
        // Logging out is only complete once the settings screen is finishing. logIn then works on
        // the activity that logout started.
        settings.findViewById(R.id.btnLogout).performClick();
        waitFor("the logout", settings::isFinishing);
        Activity main = logIn(next(settings));
        waitFor("the synced homes", () -> holder.getCurrentWay() != null && holder.getCurrentWay().isOnline);
        // One home left locally, titled 新家 on the main screen and in the table, with the backend
        // holding the same single home. Together these show that both the rename and the deletion
        // reached the backend.
        assertEquals(1, holder.getGatewayBoxAll().size());
        assertEquals("新家", ((TextView) main.findViewById(R.id.tvHomeName)).getText().toString());
        List<Gateway> rows = DBHelper.getInstance(MyApp.getInstance()).getDaoMaster().newSession().getGatewayDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("新家", rows.get(0).name);
        List<GatewayBeanV2> remote = api.getGatewayListSynch().execute().body().getData();
        assertEquals(1, remote.size());
        assertEquals("新家", remote.get(0).nickName);

        // A new manager is opened because the first was finished before the logout.
        manager = open(GateWayMangerActivity_.class, new Intent());
        homes = manager.findViewById(R.id.rlvGateway);
        row(homes, R.id.tvSmartName, "新家").findViewById(R.id.tvSwipeDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogSure).performClick();
        // Deleting the current home closes the screen, so isFinishing signals that the unbind has
        // run.
        waitFor("the phone unbound", manager::isFinishing);
        assertTrue(gatewayDevice.phones().isEmpty());
        // The backend call is waited for on its own, since it may complete after the screen has
        // closed.
        waitFor("the backend told", () -> api.getGatewayListSynch().execute().body().getData().isEmpty());
        assertEquals(null, holder.getCurrentWay());
    }

    /**
     * Collects the tvSmartName text of each attached child in layout order. Rows that are not laid
     * out are not children and are left out, and an empty list gives an empty result.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvSmartName)).getText().toString());
        }
        return names;
    }
}
