/*
 * Lists the current gateway's smart scenes and lets the user add, delete and trigger them.
 * onResume, and every device status event other than a disconnect, reads the gateway from
 * GateWayAndDeviceHolder and, one second later on the UI thread, sends "scene_get" through
 * NettyClient. Each command registers a fresh UUID with CommandReceiver against the shared
 * callBack, which receives the replies. Scene replies are parsed from keyData's "sceneList" into
 * smartList and handed to the adapter. Deletion goes through a confirm dialog that records
 * deletePosition, and that row is removed when the "502" reply reports success. mGateway is
 * assigned only in syncCommand, and the add, delete and control paths read it.
 */
package sa.calmebex.com.main.fragment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceStatusEvent;
import sa.calmebex.com.device.activity.AddSmartSceneActivity_;
import sa.calmebex.com.device.adapter.SmartDeviceAdapter;
import sa.calmebex.com.device.widget.DeleteDeviceDialog;
import sa.calmebex.com.device.widget.swipe.SwipeLayoutManager;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EFragment(R.layout.frag_smart)
public class SmartFragment extends Fragment implements CommonEventListener, SmartDeviceAdapter.DeleteSmart {

    @ViewById
    RecyclerView rlvSmartScene;
    private SmartDeviceAdapter adapter;
    private DeleteDeviceDialog deleteDeviceDialog;
    private int deletePosition;
    private List<SmartDevice> smartList;
    private Gson gson;
    private Gateway mGateway;

    @AfterViews
    void initViews() {
        SwipeLayoutManager.getInstance().closeOpenInstance();
        initRLV();
        // Registers for events so gateway disconnects and reconnects update the list, until
        // onDestroyView.
        CommonEventManager.getInstance().addTaskCallback(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops event callbacks from touching smartList and the adapter
        // once the view is gone.
        CommonEventManager.getInstance().removeTaskCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on every resume, so the list refreshes when returning from
        // AddSmartSceneActivity_.
        syncCommand();
    }

    public void syncCommand() {
        mGateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        // With no current gateway nothing is sent, and the list keeps whatever it last showed.
        if (mGateway != null) {
            searchSmartCommand();
        }
    }

    /**
     * AndroidAnnotations posts this to the main thread after 1000 ms, and mGateway is read when it
     * runs, not when it is scheduled.
     */
    @UiThread(delay = 1000)
    void searchSmartCommand() {
        String mUUID = UUID.randomUUID().toString();
        // The key is registered before the send, so it is already present when a reply tagged with
        // it comes back.
        CommandReceiver.getInstance().addKey(mUUID, callBack);
        // The scene query passes the gateway's stored phoneMac, while delete and control pass the
        // value from PhoneMacUtil.
        NettyClient.getInstance().send(CommandBuild.allBuild(mGateway.mac, mGateway.phoneMac, "scene_get", mUUID, null));
    }

    private void initRLV() {
        LinearLayoutManager layoutManger = new LinearLayoutManager(getActivity());
        rlvSmartScene.setLayoutManager(layoutManger);
        // Passing this as DeleteSmart lets the adapter call back into delete and listener for a
        // row.
        adapter = new SmartDeviceAdapter(getActivity(), this);
        rlvSmartScene.setAdapter(adapter);
    }

    @Click
    void rlAddSmart() {
        // Reflects the gateway found by the last syncCommand.
        if (mGateway == null) {
            ToastUtils.show("请先连接网关");
            return;
        }
        AddSmartSceneActivity_.intent(getActivity()).start();
    }

    @Override
    public void onCommonEventOccurred(CommonEvent task) {
        if (task instanceof DeviceStatusEvent) {
            DeviceStatusEvent event = (DeviceStatusEvent) task;
            // On disconnect, the holder's devices and the shown scenes are cleared. Any other
            // status re-reads the current gateway and, when one is selected, queries scenes again.
            if (event.getCode() == DeviceStatusEvent.DeviceDataCode.DISCONNECT) {
                GateWayAndDeviceHolder.getInstance().changeAndClearDevices();
                // smartList stays null until a successful scene reply arrives.
                if (smartList != null)
                    smartList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } else {
                syncCommand();
            }
        }
    }

    /**
     * Handles replies to all three commands, and type tells them apart. "505" carries the scene
     * list. A failed result is toasted before the type dispatch still runs, and a failed "505"
     * carries no list to read.
     */
    DataCallBack callBack = new DataCallBack() {
        @Override
        public void json(Object json, String type) {
            Log.e("json------", "-------" + json);
            // Every reply routed to callBack is treated as a ResultDataBean.
            ProtocolBean.ResultDataBean data = (ProtocolBean.ResultDataBean) json;
            if (!data.getResult()) {
                //失败!
                showError(data.getMessage());
            }
            // Created before the dispatch because parseForGetScenes reads gson.
            gson = new Gson();
            switch (type) {
                case "502"://删除场景
                    // parseForRefresh toasts the message itself, in addition to the failure toast
                    // above.
                    parseForRefresh(data);
                    break;
                case "505":
                    // Parsing runs on whichever thread delivers the reply, and only
                    // updateSmartInfo is posted to the UI thread.
                    if (data.getResult()) parseForGetScenes(data.getKeyData());
                    break;
            }
        }
    };

    @UiThread
    void showError(String err) {
        ToastUtils.show(err);
    }

    @UiThread
    void parseForRefresh(ProtocolBean.ResultDataBean data) {
        ToastUtils.show(data.getMessage());
        if (data.getResult()) {//成功
            // Uses the position saved when the delete was confirmed, and notifyItemRemoved updates
            // just that row.
            smartList.remove(deletePosition);
            adapter.notifyItemRemoved(deletePosition);
        }
    }

    private void parseForGetScenes(Object tempString) {
        // Round-trips the untyped keyData through Gson text into a JsonObject so "sceneList" can
        // be picked out. For example, {"sceneList":[{…},{…}]} yields a two-element smartList.
        String json = gson.toJson(tempString);
        JsonParser parse = new JsonParser();  //创建json解析器
        JsonObject json2JsonObj = parse.parse(json).getAsJsonObject();  //创建jsonObject对象
        JsonArray sceneList = json2JsonObj.getAsJsonArray("sceneList");  //得到为json的数组
        String dataString = sceneList.toString();
        // An empty array "[]" gives an empty smartList, which clears the shown scenes.
        if (!dataString.isEmpty()) {
            // The TypeToken keeps the generic List<SmartDevice> type, so Gson builds SmartDevice
            // elements instead of maps.
            smartList = gson.fromJson(dataString, new TypeToken<List<SmartDevice>>() {
            }.getType());
            updateSmartInfo();
        }
    }

    @UiThread
    void updateSmartInfo() {
        if (adapter != null) {
            adapter.update(smartList);
        }
    }

    @Override
    public void delete(int position, final SmartDevice device) {
        // The type passed to call is ignored, and confirming sends the delete, records the row and
        // closes the dialog.
        deleteDeviceDialog = new DeleteDeviceDialog.Builder(getActivity()).setMessage("确认删除此场景").setListener(new DeleteDeviceDialog.ListenerCallBack() {
            @Override
            public void call(String type) {
                deleteCommand(device);
                // Read later by parseForRefresh when the "502" reply arrives.
                deletePosition = position;
                SwipeLayoutManager.getInstance().closeOpenInstance();
                deleteDeviceDialog.dismiss();
            }
        }).createDialog();
        deleteDeviceDialog.show();
    }

    @Override
    public void listener(int position, SmartDevice device) {
        // No confirmation step, and its reply only shows a toast when the result fails.
        listenerCommand(device);
    }

    private void deleteCommand(SmartDevice smartDevice) {
        String mUUID = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(mUUID, callBack);
        // The device object is the command payload, and the reply comes back to callBack as type
        // "502".
        NettyClient.getInstance().send(CommandBuild.allBuild(
                mGateway.mac,
                PhoneMacUtil.getNonOtherMac(getActivity()),
                "scene_delete",
                mUUID,
                smartDevice));
    }

    private void listenerCommand(SmartDevice smartDevice) {
        String mUUID = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(mUUID, callBack);
        // Same payload as deleteCommand under "scene_control". The reply matches no case in
        // callBack, so only a failure is shown.
        NettyClient.getInstance().send(CommandBuild.allBuild(
                mGateway.mac,
                PhoneMacUtil.getNonOtherMac(getActivity()),
                "scene_control",
                mUUID,
                smartDevice));
    }
}
