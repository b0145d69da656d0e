/*
 * Shows one category of devices from the shared GateWayAndDeviceHolder in a swipe-and-drag list
 * and deletes devices through the gateway connection. The host sets position and mode, and
 * initData uses both to pick the list, both during view setup and on each later setMode call. A
 * delete request from the adapter is routed by device kind to one of three commands. Each command
 * is sent over NettyClient under a fresh UUID registered with CommandReceiver, so the reply comes
 * back to json. json updates the holder on the UI thread and rebuilds the list, and a
 * DeviceRefreshEvent from CommonEventManager triggers the same rebuild.
 */
package sa.calmebex.com.device.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceRefreshEvent;
import sa.calmebex.com.device.adapter.ManagerDeviceAdapter;
import sa.calmebex.com.device.bean.PanelDevice;
import sa.calmebex.com.device.recyle.RecyItemTouchHelperCallback;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.device.widget.swipe.SwipeLayoutManager;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

public class ManagerDeviceFragment extends LazyFragment implements ManagerDeviceAdapter.DeleteFace, DataCallBack, CommonEventListener {
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_classify_device);

        rlClassifyDevice = (RecyclerView) findViewById(R.id.rlClassifyDevice);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        rlClassifyDevice.setLayoutManager(layoutManager1);
        adapter = new ManagerDeviceAdapter(getActivity(), this);
        // Shown when a delete starts and dismissed at the top of json when the reply arrives.
        loadingDialog = DialogUtils.getDialog(getActivity(), "");

        // The adapter must exist before this point: setCanDrager hands it to the touch callback
        // and sets it on the list, and initData then fills it.
        setCanDrager();
        initData();
        // Registered here and removed in onDestroyViewLazy, so refresh events reach this fragment
        // only while its view exists.
        CommonEventManager.getInstance().addTaskCallback(this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Closes any row left swiped open, and only when the list has items.
        if (adapter != null && adapter.getItemCount() > 0)
            SwipeLayoutManager.getInstance().closeOpenInstance();
    }

    private boolean mode;

    /**
     * With mode true, drag is detached (attachToRecyclerView with null) and initData switches to
     * the mode lists. Before the view exists, only the flag is stored, and setCanDrager and
     * initData read it later.
     */
    public void setMode(boolean mode) {
        this.mode = mode;
        if (adapter != null) {
            adapter.setModeTouch(mode);
            itemTouchHelper.attachToRecyclerView(mode ? null : rlClassifyDevice);
            initData();
        }
    }

    private int position;

    /**
     * Only stored; the list is not reloaded until initData next runs, so the host sets it before
     * the view is created.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    private ManagerDeviceAdapter adapter;
    private RecyclerView rlClassifyDevice;
    private ItemTouchHelper itemTouchHelper;

    public static final String INTENT_BOOLEAN_MODE = "intent_mode";

    public static final String INTENT_INT_POSITION = "intent_int_position";


    /**
     * Drag handling is attached only when mode is false; with mode true the list has no drag until
     * setMode attaches it.
     */
    public void setCanDrager() {
        RecyItemTouchHelperCallback callback = new RecyItemTouchHelperCallback(adapter, false, true);
        itemTouchHelper = new ItemTouchHelper(callback);
        if (!mode) {
            itemTouchHelper.attachToRecyclerView(rlClassifyDevice);
        }
        rlClassifyDevice.setAdapter(adapter);
        adapter.setModeTouch(mode);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    private List<Device> devices = new ArrayList<>();

    /**
     * Replaces devices with the holder's list for the tab at position and pushes it to the
     * adapter. Example: position 2 gives an empty list when mode is false and the RF and IR list
     * when mode is true. A position outside 0 to 4 keeps the previous list, and update is still
     * called with it.
     */
    synchronized private void initData() {
        switch (position) {
            case 0:
                devices = mode ? GateWayAndDeviceHolder.getInstance().getDevices() : GateWayAndDeviceHolder.getInstance().allShowDevices();
                break;
            case 1:
                devices = GateWayAndDeviceHolder.getInstance().panelDevices();
                break;
            case 2:
                devices = mode ? GateWayAndDeviceHolder.getInstance().getRfAndIrList() : new ArrayList<>();
                break;
            case 3:
                devices = mode ? GateWayAndDeviceHolder.getInstance().getCameraList() : new ArrayList<>();
                break;
            case 4:
                devices = GateWayAndDeviceHolder.getInstance().doorList();
                break;
        }
        adapter.update(devices);
    }

    private Dialog loadingDialog;

    @Override
    public void delete(Device device) {
        loadingDialog.show();
        if (device.controlType != 0) {
            device.devType_id = String.valueOf(device.controlType);
        }

        if (TextUtils.isEmpty(device.devUID)) {
            if (TextUtils.equals(device.devType_id, "50") || TextUtils.equals(device.devType_id, "51") || TextUtils.equals(device.devType_id, "54") || TextUtils.equals(device.devType_id, "79")) {
                deleteInfrared(device);
            } else {
                deleteCommond(device);
            }
        } else {
            deleteCameraCommond(device);
        }
    }

    private void deleteCameraCommond(Device device) {
        Gateway gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        String key = UUID.randomUUID().toString();
        // The key is registered with this fragment before the send, so the reply tagged with it is
        // passed to json.
        CommandReceiver.getInstance().addKey(key, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(getActivity()), "deleteCamera", key, device));
    }

    /**
     * Holds the last device sent for infrared deletion so the 307 reply can remove it; a second
     * request made before that reply replaces it.
     */
    private Device deleteIFDevice;

    private void deleteInfrared(Device device) {
        this.deleteIFDevice = device;
        Gateway gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        String key = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(key, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(getActivity()), "deleteInfrared", key, device));
    }

    private void deleteCommond(Device device) {
        String key = UUID.randomUUID().toString();
        // Only rfId is copied into the payload; the 302 reply then lists which devices the gateway
        // removed.
        PanelDevice panelDevice = new PanelDevice();
        panelDevice.rfId = device.rfId;
        CommandReceiver.getInstance().addKey(key, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                PhoneMacUtil.getNonOtherMac(getContext()), "deleteDevice", key
                , panelDevice));
    }

    @Override
    public void json(final Object tClass, String keyCode) {
        // Dismissed on every reply, whatever its code or result.
        loadingDialog.dismiss();
        // Assumes the reply object is a ResultDataBean; any other type throws ClassCastException.
        final ProtocolBean.ResultDataBean dataBean = (ProtocolBean.ResultDataBean) tClass;
        switch (keyCode) {
            case "302":
                // Nothing happens when the result is false or the fragment is detached, because
                // getActivity is needed for the UI-thread hop.
                if (dataBean.getResult() && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // keyData is serialized and parsed again so it can be read as a JSON
                            // object whose delDevList holds devId and rfId pairs. Pairs the holder
                            // cannot match are skipped before the del parse.
                            JsonElement element = new JsonParser().parse(new Gson().toJson(dataBean.getKeyData()));
                            JsonArray jsonArray = element.getAsJsonObject().getAsJsonArray("delDevList");
                            List<Device> newlist = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String devId = jsonArray.get(i).getAsJsonObject().get("devId").getAsString();
                                String rfId = jsonArray.get(i).getAsJsonObject().get("rfId").getAsString();
                                Device device = GateWayAndDeviceHolder.getInstance().getDevice(rfId, devId);
                                if (device != null) newlist.add(device);
                            }

                            GateWayAndDeviceHolder.getInstance().parse(newlist, "del");
                            updateUI();
                        }
                    });
                }
                break;
            case "307":
                if (dataBean.getResult()) {
                    // Returns with no list update when no infrared device is pending or the
                    // fragment is detached.
                    if (deleteIFDevice == null || !isAdded()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // List.remove matches by equals. After both removals, the
                            // DeviceRefreshEvent reaches every listener, and since this fragment
                            // listens too, it rebuilds a second time.
                            GateWayAndDeviceHolder.getInstance().getIrDeviceList().remove(deleteIFDevice);
                            // The 全部 tab lists the holder's whole device list.
                            GateWayAndDeviceHolder.getInstance().getDevices().remove(deleteIFDevice);
                            updateUI();
                            updateToast(dataBean.getMessage());
                            CommonEventManager.getInstance().sendResponse(new DeviceRefreshEvent());
                        }
                    });
                }
                break;
            case "311":
                // Unlike the 302 and 307 branches, this one does not check getResult. It shows the
                // message and removes the camera with the reply's ipcameraUID, if the holder still
                // has it.
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JsonElement element = new JsonParser().parse(new Gson().toJson(dataBean.getKeyData()));
                            String ipcameraUID = element.getAsJsonObject().get("ipcameraUID").getAsString();
                            updateToast(dataBean.getMessage());
                            Device device = GateWayAndDeviceHolder.getInstance().getCamera(ipcameraUID);
                            List<Device> newlist = new ArrayList<>();
                            if (device != null) newlist.add(device);
                            GateWayAndDeviceHolder.getInstance().parse(newlist, "del");
                            updateUI();
                        }
                    });
                }
                break;
        }
    }

    void updateToast(String content) {
        ToastUtils.showCenter(content);
    }

    /**
     * Rebuilds from the holder instead of editing the adapter, so the list reflects whatever parse
     * or remove just changed.
     */
    void updateUI() {
        initData();
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // The rebuild is posted to the UI thread because it updates the adapter; a detached
        // fragment ignores the event.
        if (event instanceof DeviceRefreshEvent) {
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }
    }
}
