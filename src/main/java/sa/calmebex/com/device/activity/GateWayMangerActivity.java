/*
 * Shows the user's gateways ("homes") from GateWayAndDeviceHolder in a swipe list and handles the
 * adapter's delete and rename callbacks. Deleting the gateway currently in use sends a
 * "phoneUnBind" command over Netty, and the local record changes only when the "102" reply
 * succeeds. Deleting any other gateway just marks it deleted and unsynced in the holder. Renaming
 * updates the stored gateway, keeps the holder's current gateway in step when the MACs match, and
 * posts a GateWayChangeEvent.
 */
package sa.calmebex.com.device.activity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.GateWayChangeEvent;
import sa.calmebex.com.device.adapter.GateMangerAdapter;
import sa.calmebex.com.device.widget.DeleteDeviceDialog;
import sa.calmebex.com.device.widget.UpdateNameDialog;
import sa.calmebex.com.device.widget.swipe.SwipeLayoutManager;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_way_manger)
public class GateWayMangerActivity extends BaseActivity implements GateMangerAdapter.DeleteSmart, DataCallBack {

    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvGateway;

    /**
     * The list from the holder; initData drops a trailing placeholder entry before handing it to
     * the adapter.
     */
    private List<Gateway> gatewayBoxAll;
    private GateMangerAdapter adapter;
    private UpdateNameDialog updateNameDialog;
    private DeleteDeviceDialog deleteDeviceDialog;
    /**
     * The gateway being unbound, set in deleteCommand and read by unbound() when the reply
     * arrives.
     */
    private Gateway gateway;

    @AfterViews
    void init() {
        tvHomeName.setText("家庭管理");
        // Closes any row left swiped open, so the list starts with every row shut.
        SwipeLayoutManager.getInstance().closeOpenInstance();
        // initRLV must run first because initData calls adapter.update.
        initRLV();
        initData();
    }

    private void initData() {
        gatewayBoxAll = GateWayAndDeviceHolder.getInstance().getGatewayBoxAll();
        if (gatewayBoxAll.size() > 0) {
            // Only the last entry is checked; a placeholder with mac "add_gateway" is removed so
            // it is not listed as a home.
            if (TextUtils.equals(gatewayBoxAll.get(gatewayBoxAll.size() - 1).mac, "add_gateway")) {
                gatewayBoxAll.remove(gatewayBoxAll.size() - 1);
            }
        }
        adapter.update(gatewayBoxAll);
    }

    private void initRLV() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvGateway.setLayoutManager(layoutManager);
        adapter = new GateMangerAdapter(this,this);
        rlvGateway.setAdapter(adapter);
    }

    /**
     * Re-reads the holder's list after a change; unlike initData it does not strip the placeholder
     * entry.
     */
    void refeshAdapter() {
        gatewayBoxAll = GateWayAndDeviceHolder.getInstance().getGatewayBoxAll();
        adapter.update(gatewayBoxAll);
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Click
    void rlAddGate() {
        ScanActivity_.intent(this).start();

    }

    @Override
    public void delete(int position, final Gateway device) {

        deleteDeviceDialog = new DeleteDeviceDialog.Builder(this).setMessage("确认删除家庭").setListener(new DeleteDeviceDialog.ListenerCallBack() {
            @Override
            public void call(String text) {
                Gateway currentWay = GateWayAndDeviceHolder.getInstance().getCurrentWay();
                // The gateway in use is unbound over its own connection and waits for a reply.
                // Others are only flagged locally, with isSyncRemote false, so the backend is
                // still to be told.
                if (TextUtils.equals(device.mac, currentWay.mac)) {
                    deleteCommand(device);
                } else {
                    // Kept, marked, until the next sync has told the backend; hidden from the list now.
                    device.isDelete = true;
                    device.isSyncRemote = false;
                    GateWayAndDeviceHolder.getInstance().upDateGateWay(device);
                    GateWayAndDeviceHolder.getInstance().refreshGateway();
                }
                // Runs in both branches. For the current gateway the list is refreshed before the
                // unbind reply, so that row stays until unbound() runs.
                SwipeLayoutManager.getInstance().closeOpenInstance();
                deleteDeviceDialog.dismiss();
                refeshAdapter();

            }
        }).createDialog();
        deleteDeviceDialog.show();

    }

    @Override
    public void listener(int position, final Gateway device) {
        // Built for each call so the dialog edits the gateway that was tapped
        updateNameDialog = new UpdateNameDialog.Builder(this).setListener(new UpdateNameDialog.ListenerCallBack() {
            @Override
            public void call(String string) {
                // An empty name changes nothing, but the dialog is still dismissed.
                if (!TextUtils.isEmpty(string)) {
                    device.name = string;
                    device.isSyncRemote = false;
                    GateWayAndDeviceHolder.getInstance().getGatewayBox().update(device);
                    Gateway currentWay = GateWayAndDeviceHolder.getInstance().getCurrentWay();
                    // The holder keeps a separate current-gateway reference, so the renamed copy
                    // is set again when it is the one in use.
                    if (currentWay != null && TextUtils.equals(device.mac, currentWay.mac)) {
                        GateWayAndDeviceHolder.getInstance().setCurrentGateWay(device);
                    }
                    adapter.notifyDataSetChanged();
                    CommonEventManager.getInstance().sendResponse(new GateWayChangeEvent());
                }
                updateNameDialog.dismiss();
            }
        }).setDeviceMacID(device.name).createDialog();
        updateNameDialog.show();
    }

    private void deleteCommand(Gateway device) {
        // Copies phoneMac into phoneId, so the command carries the phone this gateway was bound
        // with.
        device.phoneId = device.phoneMac;
        gateway = device;
        String randomKey = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(randomKey, this);
        // The command is addressed to the gateway being deleted, using its own mac.
        NettyClient.getInstance().send(CommandBuild.allBuild(device.mac, PhoneMacUtil.getNonOtherMac(this), "phoneUnBind", randomKey, device));
    }

    @Override
    public void json(Object o, String name) {
        ProtocolBean.ResultDataBean resultDataBean = (ProtocolBean.ResultDataBean) o;
        Gson gson = new Gson();
        switch (name) {
            // "102" is the unbind reply: its message is always shown, but the local record changes
            // only on success; other names are ignored.
            case "102": {
                show(resultDataBean.getMessage());
                if (resultDataBean.getResult()) {
                    unbound();
                }
            }
            break;
        }
    }

    /**
     * The holder's gateway list is the adapter's, so it shrinks on the main thread and the adapter
     * is told. The row stays, marked, until the next sync has told the backend.
     */
    @UiThread
    void unbound() {
        gateway.isDelete = true;
        gateway.isSyncRemote = false;
        // Clearing isSelect means the holder no longer treats this gateway as the selected one
        // before changeGateWay runs.
        gateway.isSelect = false;
        GateWayAndDeviceHolder.getInstance().upDateGateWay(gateway);
        GateWayAndDeviceHolder.getInstance().changeGateWay(gateway);
        refeshAdapter();
        // The manager screen closes after a successful unbind.
        finish();
    }

    @UiThread
    void show(String message) {
        ToastUtils.showCenter(message);
    }
}
