/*
 * Keeps the app-wide, in-memory copy of the signed-in user's gateways and of the devices under the
 * selected gateway, backed by greenDAO tables for users, gateways, panel devices and door events.
 * A lazily created singleton loads the first stored user, that user's non-deleted gateways, the
 * selected gateway, door events and all stored devices when first requested. Server lists arrive
 * through setGatewayBoxAll and addDevices, and UDP pushes arrive through parse and parseUdpData.
 * These calls update the per-type lists, rewrite matching rows where they persist, and post events
 * through CommonEventManager so screens can refresh. Panel devices are merged with the rows stored
 * under the current gateway's mac, so most device calls need currentGateWay set first.
 */
package sa.calmebex.com.dao.Manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.ConnectDeviceEvent;
import sa.calmebex.com.dao.event.DeviceRefreshEvent;
import sa.calmebex.com.dao.event.DoorEvent;
import sa.calmebex.com.dao.event.GateConnectEvent;
import sa.calmebex.com.dao.event.GateWayChangeEvent;
import sa.calmebex.com.dao.event.GatewayAddEvent;
import sa.calmebex.com.gen.DeviceDao;
import sa.calmebex.com.gen.DoorEventBeanDao;
import sa.calmebex.com.gen.GatewayDao;
import sa.calmebex.com.gen.UserDao;
import sa.calmebex.com.main.bean.DeviceData;
import sa.calmebex.com.main.bean.WebImgRes;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.DoorEventBean;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.GatewayBeanV2;
import sa.calmebex.com.net.netty.bean.User;
import sa.calmebex.com.utils.AesEncryptUtil;

public class GateWayAndDeviceHolder {

    /**
     * Copy-on-write, so the for-each loops in refreshGateway and addGateWay walk a snapshot even
     * while the list is changed.
     */
    private List<Gateway> gatewayBoxAll = new CopyOnWriteArrayList<>();  //GatewayBean的网关数据 存数据库相关
    /**
     * Snapshot of every stored device row; writeDataPanel reloads it, and deleteDevice uses it to
     * find the stored object to delete.
     */
    private List<Device> deviceBoxAll;  //设备数据 存数据库相关
    /**
     * Set by queryGateWay, setGatewayBoxAll, addGateWay and changeGateWay; its mac and flags are
     * read by queryDevice, writeDataPanel, parseUdpData and syncGateWay.
     */
    private Gateway currentGateWay;   //当前网关
    //添加设备相关
    private List<Device> cameraList = new ArrayList<>(); //摄像头列表
    /**
     * Includes door locks (type 5); syncPanelDevices and setPanelSwitchList replace this
     * reference, so a list obtained earlier from allShowDevices remains a different object.
     */
    private List<Device> panelSwitchList = new CopyOnWriteArrayList<>();  //面板列表
    private List<Device> irRemoteList = new CopyOnWriteArrayList<>(); //射频键盘
    private List<Device> irDeviceList = new CopyOnWriteArrayList<>(); //红外设备
    /**
     * Refilled from panelSwitchList by doorList(); update copies status into it.
     */
    private List<Device> doorList = new CopyOnWriteArrayList<>(); //门锁
    /**
     * Replaced by a deep copy in panelDevices, so removing doors here leaves panelSwitchList
     * untouched.
     */
    private List<Device> onlyPaneList = new CopyOnWriteArrayList<>(); //不含门锁的面板列表
    private List<Device> rfIdDevices;
    /**
     * Union of the camera, panel, remote and IR lists built by addDevices; id lookups and UDP add
     * and delete work on it.
     */
    private List<Device> AllDevices = new CopyOnWriteArrayList<>(); //设备集合
    private List<SmartDevice> smartScenes = new CopyOnWriteArrayList<>(); //情景集合
    private List<DoorEventBean> eventBeanBoxAll = new CopyOnWriteArrayList<>(); //门锁事件
    private DeviceDao deviceDao;
    private GatewayDao gateWayDao;
    private UserDao userDao;
    private DoorEventBeanDao doorEventDao;
    private User user; //用户
    private static GateWayAndDeviceHolder INSTANCE;      //单例模式
    /**
     * Image resources matched by name in search; setImageres replaces the reference.
     */
    private List<WebImgRes> deviceRes = new CopyOnWriteArrayList<>();   //资源图片等其他信息

    private GateWayAndDeviceHolder() {
        DBHelper dbHelper = DBHelper.getInstance(new MyApp());

        userDao = dbHelper.getUserDao();
        List<User> users = userDao.loadAll();
        int userSize = users.size();
        if (userSize != 0) {
            // Only the first stored user is used; setUser writes that same user back with
            // insertOrReplace before keeping it.
            user = users.get(0);
            this.setUser(user);
        }

        gateWayDao = dbHelper.getGateWayDao();
        List<Gateway> allGateWay = gateWayDao.loadAll();
        for (Gateway gateway : allGateWay) {
            // The user must be loaded first because this filter matches each gateway's phoneNum to
            // the user's phone; with no stored user no gateway is added.
            if (getUser() != null && TextUtils.equals(gateway.phoneNum, getUser().getPhone()) && !gateway.isDelete) {
                gatewayBoxAll.add(gateway);
            }
        }
        // Sets currentGateWay from this user's selected row, or leaves it null when none matches.
        queryGateWay();
        doorEventDao = dbHelper.getDoorEventDao();
        // The DAO's list replaces the copy-on-write list created at declaration.
        eventBeanBoxAll = doorEventDao.loadAll();

        deviceDao = dbHelper.getDeviceDao();
        deviceBoxAll = deviceDao.loadAll();
    }

    /**
     * Double-checked lazy creation; the first call performs all the database loading of the
     * constructor on the calling thread.
     */
    public static GateWayAndDeviceHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (GateWayAndDeviceHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GateWayAndDeviceHolder();
                }
            }
        }
        return INSTANCE;
    }

    //网关切换时恢复默认 关于设备数据
    public void changeAndClearDevices() {
        // Clears the per-type and scene lists in place; doorList, onlyPaneList, deviceBoxAll and
        // the stored rows are left as they are.
        if (cameraList != null) {
            cameraList.clear();
        }
        if (panelSwitchList != null) {
            panelSwitchList.clear();
        }
        if (irRemoteList != null) {
            irRemoteList.clear();
        }
        if (irDeviceList != null) {
            irDeviceList.clear();
        }
        if (AllDevices != null) {
            AllDevices.clear();
        }
        if (smartScenes != null) {
            smartScenes.clear();
        }
    }

    /**
     * 清空所有数据
     */
    public void finish() {
        changeAndClearDevices();
        currentGateWay = null;
        gatewayBoxAll.clear();
        // Only memory is cleared; clearUser is the call that deletes the stored user row.
        if (user != null)
            user = null;
    }

    public void setSmartScenes(List<SmartDevice> scenes) {
        // Keeps the caller's list object itself, so changeAndClearDevices later empties that
        // caller's list too.
        smartScenes = scenes;
    }

    public List<SmartDevice> getSmartScenes() {
        return smartScenes;
    }

    public void clearDeviceDao() {
        // Deletes the device rows of every gateway, not only the current one; deviceBoxAll keeps
        // its previously loaded snapshot.
        deviceDao.deleteAll();
    }

    public void setCurrentGateWay(Gateway gateWay) {
        // Changes memory only; isSelect and the stored gateway row are not touched here.
        this.currentGateWay = gateWay;
    }

    public void setUser(User user) {
        // Persisted before being held in memory; insertOrReplace replaces any row with the same
        // key.
        userDao.insertOrReplace(user);
        this.user = user;
    }

    public User getUser() {
        return this.user;
    }

    public Gateway getCurrentWay() {
        return this.currentGateWay;
    }

    //临时演示网关
    private Gateway buildTempGateWay() {
        Gateway gateWay = new Gateway();
        new AesEncryptUtil();
        gateWay.mac = "6ef3a3459b12";
        gateWay.ip = "192.168.0.109";
        gateWay.macaddr = "6ef3a3459b12";
        gateWay.port = 13260;
        gateWay.password = AesEncryptUtil.md5("123456");
        gateWay.name = "演示网关";
        gateWay.isSelect = true;
        return gateWay;
    }

    //全部网关数据
    public List<Gateway> getGatewayBoxAll() {
        // Returns the live list, not a copy.
        return gatewayBoxAll;
    }

    //设置网关数据 默认首个选定
    public void setGatewayBoxAll(List<GatewayBeanV2> gateWays) {
        gatewayBoxAll.clear();
        // Memory and stored rows are both replaced: every stored row with the user's phone (or ""
        // with no user) is deleted before the server list is converted and written.
        String phone = user == null ? "" : user.getPhone();
        for (Gateway stored : gateWayDao.loadAll()) {
            if (TextUtils.equals(stored.phoneNum, phone)) {
                gateWayDao.delete(stored);
            }
        }
        for (GatewayBeanV2 gateWayBean : gateWays) {
            Gateway gateWay = new Gateway();
            gateWay.mac = gateWayBean.gatewayMac;
            gateWay.name = gateWayBean.nickName;
            gateWay.password = gateWayBean.pwd;
            // userLvl arrives as text; parsing as float and truncating turns "2.0" into 2, and a
            // non-numeric string throws NumberFormatException.
            gateWay.userLvl = (int) Float.parseFloat(gateWayBean.userLvl);
            gateWay.phoneNum = phone;
            gatewayBoxAll.add(gateWay);
        }
        // With an empty server list nothing is written and currentGateWay keeps its previous
        // value.
        if (gatewayBoxAll.size() > 0) {
            //默认选第一个网关
            gatewayBoxAll.get(0).isSelect = true;
            // Only the first converted gateway is flagged selected before the batch write, so
            // queryGateWay finds it on the next start.
            gateWayDao.insertOrReplaceInTx(gatewayBoxAll);
            //设置默认数据
            setCurrentGateWay(gatewayBoxAll.get(0));
        }
    }

    public GatewayDao getGatewayBox() {
        return gateWayDao;
    }

    //更新网关
    public void upDateGateWay(Gateway gateWay) {
        // Matching uses Gateway.equals; the listed object receives only the isDelete and
        // isSyncRemote flags from the argument and is saved, and other fields of the argument are
        // ignored.
        if (gatewayBoxAll.contains(gateWay)) {
            int index = gatewayBoxAll.indexOf(gateWay);
            Gateway gateway = gatewayBoxAll.get(index);
            gateway.setIsDelete(gateWay.isDelete);
            gateway.setIsSyncRemote(gateWay.isSyncRemote);
            gateWayDao.insertOrReplace(gateway);
        }
    }

    //添加新网关
    public void addGateWay(Gateway gateWay) {
        // When an equal gateway is already listed, the stored row with the same mac is reused and
        // given the new ip, password and name; it is removed here so the single add below leaves
        // one entry.
        if (gatewayBoxAll.contains(gateWay)) {
            List<Gateway> gateways = gateWayDao.queryBuilder().where(GatewayDao.Properties.Mac.eq(gateWay.mac)).list();
            Gateway temp = gateways.get(0);
            temp.ip = gateWay.ip;
            temp.password = gateWay.password;
            temp.name = gateWay.name;
            gatewayBoxAll.remove(temp);
            gateWay = temp;
        }
        // Selection is exclusive: each listed gateway is unselected and the added one selected,
        // and the whole list is written so stored isSelect flags match memory.
        for (Gateway gateway : gatewayBoxAll) {
            gateway.isSelect = false;
        }
        gateWay.isSelect = true;
        gatewayBoxAll.add(gateWay);
        gateWayDao.insertOrReplaceInTx(gatewayBoxAll);
        currentGateWay = gateWay;
        // Subscribers receive GatewayAddEvent after currentGateWay already points at the added
        // gateway.
        CommonEventManager.getInstance().sendResponse(new GatewayAddEvent());
    }

    /**
     * Linear scan returning the first device whose devId matches; getDevice(rfId, devId) narrows
     * the match by rfId as well.
     */
    public Device getDevice(String id) {
        if (AllDevices != null && AllDevices.size() > 0)
            for (Device device : AllDevices) {
                if (TextUtils.equals(device.devId, id))
                    return device;
            }
        return null;
    }

    /**
     * Matches devType_id, not devId, so it returns the first device of that type number, for
     * example "7" gives the first camera.
     */
    public Device getInfraredDevice(String id) {
        if (AllDevices != null && AllDevices.size() > 0)
            for (Device device : AllDevices) {
                if (TextUtils.equals(device.devType_id, id))
                    return device;
            }
        return null;
    }

    //删除网关
    public void removeGateWay(Gateway gateWay) {

        // Deletes the row even when the gateway is not in memory, unlike deleteGateway, which
        // deletes only listed gateways.
        if (gatewayBoxAll.contains(gateWay)) {
            gatewayBoxAll.remove(gateWay);
        }
        gateWayDao.delete(gateWay);
    }

    //获取网关下的面板设备
    private List<Device> queryDevice() {
        // Stored device rows whose gateMac equals the current gateway's mac; currentGateWay must
        // be non-null.
        QueryBuilder<Device> queryBuilder = deviceDao.queryBuilder();
        queryBuilder.where(DeviceDao.Properties.GateMac.eq(currentGateWay.mac));
        return queryBuilder.list();
    }

    //获取所选网关
    public Gateway queryGateWay() {
        // Looks for a selected row of the current user (phone "" with no user) and makes the first
        // match current; with no match it returns null and leaves currentGateWay unchanged.
        QueryBuilder<Gateway> queryBuilder = gateWayDao.queryBuilder();
        queryBuilder.where(GatewayDao.Properties.IsSelect.eq(true),
                GatewayDao.Properties.PhoneNum.eq(user == null ? "" : user.getPhone()));
        List<Gateway> gateWays = queryBuilder.build().list();
        if (gateWays.size() != 0) {
            Gateway gateWay = gateWays.get(0);
            setCurrentGateWay(gateWay);
            return gateWay;
        }
        return null;
    }

    //删除网关
    public void deleteGateway(Gateway gateway) {
        if (gatewayBoxAll.contains(gateway)) {
            gateWayDao.delete(gateway);
            gatewayBoxAll.remove(gateway);
        }
    }

    //删除当前网关
    public void removeGateWay() {
        // Drops only the in-memory selection and posts a NONE connect event; gateway lists and
        // rows are kept.
        if (currentGateWay != null) {
            currentGateWay = null;
            CommonEventManager.getInstance().sendResponse(new GateConnectEvent(GateConnectEvent.GateConnectCode.NONE));
        }
    }

    //修改当前网关
    public void changeGateWay(Gateway gateWay) {
        // Removes the gateway from memory only, with no DAO call. If it is the current one and
        // listed, devices are cleared and the first remaining gateway becomes current, or current
        // becomes null; GateWayChangeEvent is posted either way. Removing a non-current gateway
        // posts nothing. currentGateWay must be non-null.
        if (TextUtils.equals(gateWay.mac, currentGateWay.mac)) {
            changeAndClearDevices();  //清空当前网关下设备
            if (gatewayBoxAll.contains(gateWay)) {
                gatewayBoxAll.remove(gateWay);
                currentGateWay = null;
                if (gatewayBoxAll.size() > 0) {
                    currentGateWay = gatewayBoxAll.get(0);
                    currentGateWay.isSelect = true;
                    // isSelect is set in memory only; the stored row keeps its old flag.
                    setCurrentGateWay(currentGateWay);
                    CommonEventManager.getInstance().sendResponse(new GateWayChangeEvent());
                } else {
                    setCurrentGateWay(null);
                    CommonEventManager.getInstance().sendResponse(new GateWayChangeEvent());
                }
            }
        } else {
            if (gatewayBoxAll.contains(gateWay)) {
                gatewayBoxAll.remove(gateWay);
            }
        }

    }

    //添加设备
    public synchronized void addDevices(DeviceData deviceData) {
        // Rebuilds every type list from a server response. syncPanelDevices runs after the panel
        // list is filled and before AllDevices is built, because it may replace panelSwitchList
        // with the merged stored objects that AllDevices must then hold.
        AllDevices.clear();
        cameraList.clear();
        panelSwitchList.clear();
        irRemoteList.clear();
        irDeviceList.clear();
        if (deviceData.cameraList != null) {
            for (Device device : deviceData.cameraList) {
                // Cameras are given type "7" so deleteDevice and getInfraredDevice("7") find them
                // by type.
                device.devType_id = "7";
            }
            cameraList.addAll(deviceData.cameraList);
        }
        if (deviceData.panelWithLockList != null) {
            panelSwitchList.addAll(deviceData.panelWithLockList);
        }
        syncPanelDevices();
        if (deviceData.irRemoteControlList != null) {
            irRemoteList.addAll(deviceData.irRemoteControlList);
        }
        if (deviceData.irDeviceList != null) {
            irDeviceList.addAll(deviceData.irDeviceList);
        }
        AllDevices.addAll(cameraList);
        AllDevices.addAll(panelSwitchList);
        AllDevices.addAll(irRemoteList);
        AllDevices.addAll(irDeviceList);
        CommonEventManager.getInstance().sendResponse(new DeviceRefreshEvent());
    }

    //同步当前网关下的面板设备
    private synchronized void syncPanelDevices() {
        //网关下已经存在数据
        List<Device> gateDevices = queryDevice();
        // Each incoming panel gets its list position as orderId, so the third device gets 2; this
        // order is used when no stored order exists.
        if (panelSwitchList.size() > 0) {
            for (int i = 0; i < panelSwitchList.size(); i++) {
                panelSwitchList.get(i).orderId = i;
            }
        }

        // Three cases: with no stored rows the incoming list is just written; with stored rows but
        // an empty incoming list all rows for this gateway are deleted; with both non-empty they
        // are merged.
        if (gateDevices.size() > 0) {   //原网关面板设备大于零情况
            if (panelSwitchList.size() == 0) {
                deviceDao.deleteInTx(gateDevices);
            } else {
                // Iterates a copy because gateDevices changes inside the loop; stored devices
                // missing from the server list are dropped from memory and the table.
                for (Device device : new ArrayList<>(gateDevices)) {
                    if (!panelSwitchList.contains(device)) {
                        gateDevices.remove(device);
                        deviceDao.delete(device);
                    }
                }
                // Adds server devices not yet stored, so gateDevices ends with an entry for each
                // server device.
                for (Device device1 : panelSwitchList) {
                    if (!gateDevices.contains(device1)) {
                        gateDevices.add(device1);
                    }
                }
                for (int i = 0; i < gateDevices.size(); i++) {
                    Device localDevice = gateDevices.get(i);
                    // After the two loops every entry has an equal in panelSwitchList, so indexOf
                    // finds its server entry. The stored-order check below reads only the first
                    // entry's isStroe: once stroeDevice has saved an order, stored orderId values
                    // are kept and only name, status and picture are refreshed.
                    Device infraredDevice = panelSwitchList.get(panelSwitchList.indexOf(localDevice));
                    //未存储过排序时沿用面板列表顺序
                    if (!gateDevices.get(0).isStroe)
                        gateDevices.get(i).orderId = infraredDevice.orderId;
                    gateDevices.get(i).devName = infraredDevice.devName; //名称
                    gateDevices.get(i).devStatus = infraredDevice.devStatus;//状态

                    gateDevices.get(i).devPictureName = infraredDevice.devPictureName;//图片

                }
                // The stored objects replace the server list and are sorted by Device's own
                // compareTo.
                panelSwitchList = gateDevices;
                Collections.sort(panelSwitchList);
            }
        }
        // Runs in every case, so gateMac is written even when no stored rows existed.
        writeDataPanel();
    }

    private void writeDataPanel() {
        // Stamps each panel with the current gateway's mac and the first panel's isStroe, writes
        // all in one transaction and reloads deviceBoxAll; an empty list writes nothing.
        if (panelSwitchList.size() > 0) {
            for (Device device : panelSwitchList) {  //写入当前网关mac
                device.gateMac = currentGateWay.mac;
                device.isStroe = panelSwitchList.get(0).isStroe; //与首个设备的存储状态一致
            }
            deviceDao.insertOrReplaceInTx(panelSwitchList); //重新写入含网关数据
            deviceBoxAll = deviceDao.loadAll();  //加载设备全部数据
        }
    }

    //udp添加设备
    public void udpAddDevice(List<Device> devices) {
        // Devices already present by equals are skipped, so a repeated push does not duplicate
        // them.
        for (Device device : devices) {
            if (!AllDevices.contains(device)) {
                addSingleDevice(device);
            }
        }
    }

    private synchronized void addSingleDevice(Device device) {
        //按设备类型归入面板列表或射频键盘列表
        int deviceGenre = Integer.parseInt(device.devType_id);
        switch (deviceGenre) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
                panelSwitchList.add(device);
                writeDataPanel();
                break;
            case 6:
                irRemoteList.add(device);
                break;
        }
        AllDevices.add(device);
    }

    //udp删除设备
    void deleteDevices(List<Device> devices) {
        for (Device device : devices) {
            deleteDevice(device);
        }
    }

    private void deleteDevice(Device device) {
        // Returns before parseInt for an empty or null type; non-numeric text throws
        // NumberFormatException.
        if (TextUtils.isEmpty(device.devType_id)) return;
        int deviceGenre = Integer.parseInt(device.devType_id);
        switch (deviceGenre) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
                // The panel leaves memory, and when an equal stored copy is in deviceBoxAll that
                // stored object is deleted from the table.
                panelSwitchList.remove(device);
                if (deviceBoxAll.contains(device)) {
                    int index = deviceBoxAll.indexOf(device);
                    deviceDao.delete(deviceBoxAll.get(index));
                    deviceBoxAll.remove(device);
                }
                break;
            case 6:
                //同时移除同RFID的红外设备
                for (Device irDevice : irDeviceList) {
                    if (TextUtils.equals(device.rfId, irDevice.rfId)) {
                        irDeviceList.remove(irDevice);
                    }
                }
                irRemoteList.remove(device);
                break;
            case 7:
                cameraList.remove(device);
                break;
        }
        // Applies to every type, including those matched by no case.
        AllDevices.remove(device);
    }

    //获取射频 红外 摄像同RFID组设备
    public List<Device> getRfIDDevices(String rfId, boolean isDefault) {
        // Collects the shared device objects with this rfId. With isDefault the first is selected
        // and the rest cleared, so three matches give selected, not, not, and the flags show in
        // AllDevices too.
        List deviceList = new ArrayList();
        if (AllDevices != null) {
            for (Device device : AllDevices) {
                if (TextUtils.equals(device.rfId, rfId)) {
                    deviceList.add(device);
                }
            }
        }
        if (isDefault) {
            for (int i = 0; i < deviceList.size(); i++) {
                Device device = (Device) deviceList.get(i);
                if (i == 0)
                    device.setSelected(true);
                else
                    device.setSelected(false);
            }
        }

        return deviceList;
    }

    //门锁事件推送
    public void parseDoorEvent(DoorEventBean doorBean) {
        // The push names the type eventType; the table keeps it as enentType.
        doorBean.setEnentType(doorBean.eventType);
        // Stored first, then added to memory and posted, so a subscriber reading the table finds
        // the event.
        doorEventDao.insert(doorBean);
        eventBeanBoxAll.add(doorBean);
        CommonEventManager.getInstance().sendResponse(new DoorEvent(doorBean));
    }

    //根据RFID查询事件
    public List getDoorEvent(String rfID) {
        QueryBuilder<DoorEventBean> eventBuilder = doorEventDao.queryBuilder();
        // Read from the table, not eventBeanBoxAll, newest first by OccurrenceTime.
        eventBuilder.where(DoorEventBeanDao.Properties.RfId.eq(rfID)).orderDesc(DoorEventBeanDao.Properties.OccurrenceTime);
        return eventBuilder.list();
    }

    //查询全部事件
    public List<DoorEventBean> getEventBeanBoxAll() {
        return eventBeanBoxAll;
    }

    //清空门锁事件
    public void clearDoorEvent() {
        // The table is emptied only when memory holds events, so rows remain if eventBeanBoxAll is
        // already empty.
        if (eventBeanBoxAll.size() != 0) {
            eventBeanBoxAll.clear();
            doorEventDao.deleteAll();
        }
    }

    /**
     * UDP 设备操作
     */
    public void parse(List<Device> devices, String param) {
        // Maps the command text to a code, then dispatches; "edit" and "upd" both update, and
        // unknown text leaves -1 so nothing happens. A null param throws from the string switch.
        int type = -1;
        switch (param) {  //UDP 设备操作
            case "edit":
                type = 0;
                break;
            case "upd":
                type = 1;
                break;
            case "add":
                type = 2;
                break;
            case "del":
                type = 3;
                break;
        }
        switch (type) {
            case 0:   //修改设备
            case 1:
                update(devices);
                break;
            case 2: //添加设备
                udpAddDevice(devices);
                // Add and delete post the event with the changed devices; update posts its own
                // event without them.
                CommonEventManager.getInstance().sendResponse(new DeviceRefreshEvent(devices));
                break;
            case 3: //删除设备
                deleteDevices(devices);
                CommonEventManager.getInstance().sendResponse(new DeviceRefreshEvent(devices));
                break;
        }

    }

    public void update(List<Device> list) {
        // For each pushed device found in AllDevices, Device.updateStatus is applied to that
        // object and to the equal object in each type list, since those lists can hold separate
        // objects, such as stored rows merged by syncPanelDevices.
        for (Device device : list) {
            if (AllDevices.contains(device)) {
                Device oldDevice = AllDevices.get(AllDevices.indexOf(device));
                Device.updateStatus(device, oldDevice);
                if (panelSwitchList.contains(device)) {
                    Device panelDevice = panelSwitchList.get(panelSwitchList.indexOf(device));
                    Device.updateStatus(device, panelDevice);
                }

                if (doorList.contains(device)) {  //数据同步一份
                    Device doorDevice = doorList.get(doorList.indexOf(device));
                    Device.updateStatus(device, doorDevice);
                }
                if (cameraList.contains(device)) {//数据同步一份
                    Device cameraDevice = cameraList.get(cameraList.indexOf(device));
                    Device.updateStatus(device, cameraDevice);
                }
                if (irDeviceList.contains(device)) {//数据同步一份
                    Device infraredDevice = irDeviceList.get(irDeviceList.indexOf(device));
                    Device.updateStatus(device, infraredDevice);
                }
            }
        }
        CommonEventManager.getInstance().sendResponse(new DeviceRefreshEvent());
    }

    //全部设备
    public List<Device> getDevices() {
        return AllDevices;
    }

    /**
     * Matches rfId and devId together.
     */
    public Device getDevice(String rfId, String devId) {
        for (Device device : AllDevices) {
            if (TextUtils.equals(device.getRfId(), rfId) && TextUtils.equals(device.getDevId(), devId)) {
                return device;
            }
        }
        return null;
    }

    //获取开关设备列表
    public List<Device> getSwitchDevices(ArrayList<Device> devices) {
        // Returns the shared type 1–4 devices of AllDevices; each also found in the argument takes
        // that entry's devStatus and is marked selected, changing AllDevices itself. Types 10–12
        // are not included here.
        List<Device> switchDevices = new ArrayList<>();
        for (Device device : AllDevices) {
            int deviceGene = Integer.parseInt(device.devType_id);
            switch (deviceGene) {
                case 1:
                case 2:
                case 3:
                case 4:
                    if (devices != null) {
                        if (devices.contains(device)) {
                            device.devStatus = devices.get(devices.indexOf(device)).devStatus;
                            device.setSelected(true);
                        }
                    }
                    switchDevices.add(device);
                    break;
            }
        }
        return switchDevices;
    }

    //获取情景所属设备  此处是深度复制
    public ArrayList<Device> getSceneDevices(ArrayList<Device> devices) {
        // Works on a serialized copy, so setting devStatus from each scene entry's action leaves
        // AllDevices unchanged; devices absent from the argument are dropped, and a null or empty
        // argument gives an empty list.
        ArrayList<Device> switchDevices = new ArrayList<>();
        List<Device> deepList = deepCopy(AllDevices);
        for (Device device : deepList) {
            if (devices != null && devices.size() > 0) {
                if (devices.contains(device)) {
                    device.devStatus = devices.get(devices.indexOf(device)).action;
                    switchDevices.add(device);
                }
            }
        }
        return switchDevices;
    }

    //简单实体对象深度复制
    public <T> List<T> deepCopy(List<T> src) {
        // Round trip through Java serialization; the list and its elements must be Serializable.
        // On IOException or ClassNotFoundException the trace is printed and null is returned.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // noinspection unchecked
            return (List<T>) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 连接网关
     */
    public void parseUdpData(String message, String address) {
        // Every "shark" is removed before JSON parsing. When the macaddr equals the current
        // gateway's mac and it is offline, the sender address becomes its ip, it is marked online
        // and ConnectDeviceEvent is posted; further broadcasts are ignored while it stays online.
        // currentGateWay must be non-null.
        String msg = message.replace("shark", "");
        //本地网关对象
        Gson gson = new Gson();
        Gateway tcpGateway = gson.fromJson(msg, Gateway.class);
        if (TextUtils.equals(currentGateWay.mac, tcpGateway.macaddr) && !currentGateWay.isOnline) {
            currentGateWay.ip = address;
            currentGateWay.isOnline = true;
            CommonEventManager.getInstance().sendResponse(new ConnectDeviceEvent());
        }
    }

    public void setImageres(List<WebImgRes> deviceRes) {
        this.deviceRes = deviceRes;
    }

    public List getDeviceRes() {
        return this.deviceRes;
    }

    //查询数据  模糊查询

    public List<WebImgRes> search(String name) {
        List<WebImgRes> queryList = new ArrayList<>();
        if (deviceRes.size() == 0) return queryList;
        // Substring match on resource names after ".png" is removed; an empty name falls back to
        // "panel_defaultlight.png", which matches names containing "panel_defaultlight".
        String queryName = TextUtils.isEmpty(name) ? "panel_defaultlight.png" : name;
        for (WebImgRes imgRes : deviceRes) {
            if (imgRes.getName().contains(queryName.replace(".png", ""))) {
                queryList.add(imgRes);
            }
        }
        return queryList;
    }

    public void clearUser() {
        if (user != null) {
            // Deletes the stored row as well as the in-memory user.
            userDao.delete(user);
            user = null;
        }
    }

    public void replaceGateway() {

    }

    //面板列表
    public synchronized List<Device> allShowDevices() {
        // The live panel list, door locks included.
        return panelSwitchList;
    }

    public synchronized void stroeDevice() {
        // Marks each panel stored, sorts, and replaces the current gateway's rows with this list;
        // syncPanelDevices then keeps the saved orderId values.
        if (panelSwitchList.size() > 0) {
            for (Device device : panelSwitchList) {
                device.isStroe = true;
            }
            Collections.sort(panelSwitchList);
            deviceDao.deleteInTx(queryDevice());
            deviceDao.insertOrReplaceInTx(panelSwitchList);
        }
    }

    public void setPanelSwitchList(List<Device> list) {
        // Replaces the reference only; nothing is persisted until stroeDevice.
        panelSwitchList = list;
    }

    /**
     * @return 除门锁外的面板设备副本
     */
    public List<Device> panelDevices() {
        // Refreshes doorList, then deep-copies the panels and removes doors by equals, so changes
        // to the returned devices do not reach panelSwitchList; with no panels the cleared list is
        // returned.
        doorList = doorList();
        onlyPaneList.clear();
        if (panelSwitchList.size() > 0) {
            onlyPaneList = deepCopy(panelSwitchList);
        }
        if (panelSwitchList.size() > 0 && doorList.size() > 0) {
            onlyPaneList.removeAll(doorList);
        }
        return onlyPaneList;
    }

    //所有开关面板设备
    public List<Device> onlyPanelDevices() {
        List<Device> panelList = panelDevices();
        List<Device> onlyList = new ArrayList<>();
        for (Device device : panelList) {
            // Switch types 1, 2, 3, 10, 11 and 12; types 4 and 9 go to curtainDevices and type 5
            // was removed as a door.
            if (TextUtils.equals(device.devType_id, "1")
                    || TextUtils.equals(device.devType_id, "2")
                    || TextUtils.equals(device.devType_id, "3")
                    || TextUtils.equals(device.devType_id, "10")
                    || TextUtils.equals(device.devType_id, "11")
                    || TextUtils.equals(device.devType_id, "12"))
                onlyList.add(device);
        }
        return onlyList;
    }

    //所有窗帘设备
    public List<Device> curtainDevices() {
        List<Device> panelList = panelDevices();
        List<Device> onlyList = new ArrayList<>();
        for (Device device : panelList) {
            if (TextUtils.equals(device.devType_id, "4")
                    || TextUtils.equals(device.devType_id, "9"))
                onlyList.add(device);
        }
        return onlyList;
    }

    //摄像头设备
    public List<Device> getCameraList() {
        return cameraList;
    }

    public Device getCamera(String uid) {
        // First camera whose UID matches, or null.
        for (Device device : cameraList) {
            if (TextUtils.equals(device.getDevUID(), uid)) {
                return device;
            }
        }
        return null;
    }

    //红外设备
    public List<Device> getIrDeviceList() {
        return irDeviceList;
    }

    //遥控设备
    public List<Device> getrfList() {
        return irRemoteList;
    }

    //遥控红外设备
    public List<Device> getRfAndIrList() {
        // New list, remotes first, then IR devices.
        List<Device> rfAndIrDeviceList = new ArrayList<>();
        rfAndIrDeviceList.addAll(irRemoteList);
        rfAndIrDeviceList.addAll(irDeviceList);
        return rfAndIrDeviceList;
    }

    //所有红外设备
    public List<Device> getIRDevices() {
        List<Device> rfAndIrDeviceList = new ArrayList<>();
        rfAndIrDeviceList.addAll(irDeviceList);
        return rfAndIrDeviceList;
    }

    //门锁设备
    public List<Device> doorList() {
        // Refills the shared field in place; update reads this field, so it reflects the panel
        // list as of the last call.
        doorList.clear();
        if (panelSwitchList.size() > 0)
            for (Device device : panelSwitchList) {
                if (TextUtils.equals(device.devType_id, "5")) {
                    doorList.add(device);
                }
            }
        return doorList;
    }

    //获取同RFID的面板开关 按devId排序
    public List<Device> samplePanels(Device device) {
        // Non-door panels sharing the device's rfId, sorted by devId as integers, so "2" comes
        // before "10"; a non-numeric devId throws.
        List<Device> panels = new ArrayList<>();
        List<Device> switches = panelDevices(); //开关
        for (Device device1 : switches) {
            if (TextUtils.equals(device1.getRfId(), device.getRfId())) {
                panels.add(device1);
            }
        }
        Collections.sort(panels, new Comparator<Device>() {
            @Override
            public int compare(Device o1, Device o2) {
                return Integer.valueOf(o1.getDevId()) - Integer.valueOf(o2.getDevId());
            }
        });
        return panels;
    }

    //保存当前网关同步状态
    public void syncGateWay(boolean isSyncRemote) {
        // currentGateWay must be non-null; update rewrites its existing row.
        currentGateWay.isSyncRemote = isSyncRemote;
        gateWayDao.update(currentGateWay);
    }

    //刷新网关数据
    public List<Gateway> refreshGateway() {
        // Drops gateways flagged isDelete from memory only, keeping order, and returns the live
        // list.
        List<Gateway> gatewayList = new ArrayList<>();
        for (Gateway gateway : gatewayBoxAll) {
            if (!gateway.isDelete)
                gatewayList.add(gateway);
        }
        gatewayBoxAll.clear();
        gatewayBoxAll.addAll(gatewayList);
        return gatewayBoxAll;
    }
}
