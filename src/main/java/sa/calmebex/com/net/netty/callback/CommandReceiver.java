/*
 * Turns each incoming JSON text from the gateway into a `ProtocolBean` and sends it on to a
 * listener. A reply whose serial number matches a pending request goes to the callback registered
 * for that request. Any other message is routed by its handle code to `HeartBeatController`, to
 * `GateWayAndDeviceHolder` or to an event on `CommonEventManager`. Pending callbacks live in one
 * process-wide map that `addKey` fills and `sendData` empties.
 */
package sa.calmebex.com.net.netty.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CameraEvent;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DoorBatteryEvent;
import sa.calmebex.com.dao.event.DoorUserInfoChangeEvent;
import sa.calmebex.com.dao.event.IFLowPowerEvent;
import sa.calmebex.com.dao.event.NettyConnectionStatusEvent;
import sa.calmebex.com.dao.event.UserOfflineEvent;
import sa.calmebex.com.net.netty.HeartBeatController;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.DoorEventBean;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.protocol.Constant;

public class CommandReceiver {
    /**
     * Declared `volatile` so the double-checked locking in `getInstance` publishes a fully built
     * object to other threads.
     */
    private static volatile CommandReceiver receiver;
    /**
     * Maps a request serial number to its callback. Each entry is used at most once, and calling
     * `addKey` again with the same key replaces the earlier callback.
     */
    private Map<String, DataCallBack> keyMap = new HashMap<>();

    private CommandReceiver() {

    }

    public static CommandReceiver getInstance() {
        if (receiver == null) {
            synchronized (CommandReceiver.class) {
                if (receiver == null) {
                    receiver = new CommandReceiver();
                }
            }
        }
        return receiver;
    }

    /**
     * Must be called before the reply arrives; a reply that comes first goes through the broadcast
     * switch instead.
     */
    public void addKey(String key, DataCallBack dataCallBack) {
        keyMap.put(key, dataCallBack);
    }

    /**
     * The whole text is first bound to `ProtocolBean`. Some cases parse it again as a JSON tree to
     * reach fields such as `gatewayMac`, `devList` and `message`.
     */
    public void sendData(String data) {
        ProtocolBean protocolBean = new Gson().fromJson(data, ProtocolBean.class);
        DataCallBack dataCallBack = keyMap.get(protocolBean.getSerialNumber());
        if (dataCallBack != null) {
            // The entry is removed before the callback runs, so a second reply with the same
            // serial number falls through to the handle switch.
            keyMap.remove(protocolBean.getSerialNumber());
            dataCallBack.json(protocolBean.getResultData(), protocolBean.getHandle());
        } else {
            // A handle with no matching case is ignored.
            switch (protocolBean.getHandle()) {
                case Constant.HEART_SYNC_STATUS:
                    //心跳
                    HeartBeatController.getInstance().getMsg(40, 3, 0);
                    break;

                //网关或者其他设备发来的同步状态
                case Constant.DEVICE_SYNC_STATUS: {
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(data).getAsJsonObject();
                    JsonObject resultData = object.getAsJsonObject("resultData");
                    JsonElement element = object.get("gatewayMac");
                    Gateway gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
                    // The ONLINE event fires only when the flag changes from false to true, so
                    // repeated syncs do not post it again. This happens before the MAC check
                    // below.
                    if (!gateway.isOnline) {
                        gateway.isOnline = true;
                        CommonEventManager.getInstance().sendResponse(new NettyConnectionStatusEvent(NettyConnectionStatusEvent.ConnectionStatus.ONLINE));
                    }
                    // `TextUtils.equals` also treats two nulls as equal. Only a sync from the
                    // current gateway updates the device list.
                    if (TextUtils.equals(gateway.mac, element.getAsString())) {
                        JsonObject handleObj = resultData.getAsJsonObject("keyData");
                        JsonArray msgArr = handleObj.getAsJsonArray("devList");
                        JsonElement elementKey = handleObj.get("action");
                        // `devList` is passed on as JSON text and converted back into `Device`
                        // objects in `parseForGetDevices`.
                        parseForGetDevices(msgArr.toString(), elementKey.getAsString());
                    }
                    break;
                }
                case Constant.SMART_DOOR_BROAD: {
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(data).getAsJsonObject();
                    JsonObject resultData = object.getAsJsonObject("resultData");
                    JsonElement element = object.get("gatewayMac");
                    Gateway gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
                    //is a dooraccess broadcast
                    if (TextUtils.equals(gateway.mac, element.getAsString())) {
                        JsonObject handleObj = resultData.getAsJsonObject("keyData");
                        // The `keyData` object is serialised back to text so Gson can bind it to
                        // `DoorEventBean`.
                        parseDoorBroad(handleObj.toString());
                    }
                    break;
                }
                case Constant.DEVICE_DOOR_USER_BROAD:
                    // 门锁用户信息发生变化的广播，例如新增或者删除了
                    CommonEventManager.getInstance().sendResponse(new DoorUserInfoChangeEvent());
                    break;
                case Constant.DEVICE_DOOR_ENERGY: {
                    CommonEventManager.getInstance().sendResponse(new DoorBatteryEvent(protocolBean.getResultData().getKeyData()));
                    break;
                }
                case Constant.IF_LOW_POWER: {
                    // Only the `message` string of `resultData` is forwarded; `keyData` is not
                    // read for this handle.
                    String gate = new JsonParser().parse(data).getAsJsonObject().getAsJsonObject("resultData").get("message").getAsString();
                    CommonEventManager.getInstance().sendResponse(new IFLowPowerEvent(gate));
                    break;
                }
                case Constant.USER_OFFLINE: {
                    String gateOffline =new JsonParser().parse(data).getAsJsonObject().getAsJsonObject("resultData").get("message").getAsString();
                    CommonEventManager.getInstance().sendResponse(new UserOfflineEvent(gateOffline));
                    break;
                }
                case Constant.CAMERA_SEARCH: {
                        // Here, as for the door battery handle, the `keyData` already bound on the
                        // bean is forwarded without further parsing.
                        CommonEventManager.getInstance().sendResponse(new CameraEvent(protocolBean.getResultData().getKeyData()));
                    break;
                }
            }
        }
    }

    private void parseDoorBroad(String keyData) {
        Gson g = new Gson();
        if (!keyData.isEmpty()) {
            DoorEventBean event = g.fromJson(keyData, DoorEventBean.class);
            GateWayAndDeviceHolder.getInstance().parseDoorEvent(event);
        }
    }

    private void parseForGetDevices(String data , String action) {
        Gson g = new Gson();
        if (!data.isEmpty()) {
            // A `TypeToken` is needed because a generic `List<Device>` has no class literal after
            // type erasure.
            List<Device> deviceBeans = g.fromJson(data, new TypeToken<List<Device>>() {
            }.getType());
            GateWayAndDeviceHolder.getInstance().parse(deviceBeans, action);
        }
    }
}
