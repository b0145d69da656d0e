/*
 * Holds the string handle codes used by the gateway protocol. `CommandReceiver` compares each
 * incoming handle against these values in a switch, and `CommandBuild` picks RSA for "107", the
 * value of `GATE_VERIFY`, and for "101". Values used together as switch labels must stay distinct,
 * or `CommandReceiver` will not compile.
 */
package sa.calmebex.com.net.netty.protocol;

public class Constant {
    /**
     * 建立连接阶段
     */
    public static final String GATE_VERIFY = "107";               // 密钥协商
    public static final String GATE_UNBIND_LINE = "102";         //网关解绑

    /**
     * 心跳同步阶段
     */
    public static final String HEART_SYNC_STATUS = "999";             //心跳
    /**
     * Marks the current gateway online and, when the MAC matches, passes its `devList` and
     * `action` to `GateWayAndDeviceHolder`.
     */
    public static final String DEVICE_SYNC_STATUS = "410";               //网关同步信息

    /**
     * 控制面板(包括路由器改变发送的controlPanel)
     */
    public static final String SMART_DOOR_ENERGY = "402";               //电量
    public static final String PANEL_CONTROL = "401";              //面板控制,包含路由器。
    public static final String CLEAR_CURTAIN = "406";               //初始化窗帘

    /**
     * 智能门锁(边缘阶段)
     */
    public static final String DEVICE_DOOR_USERS = "417";               //查询用户
    public static final String DEVICE_DOOR_USER_UPDATE = "416";               //修改用户类型
    /**
     * Triggers a `DoorUserInfoChangeEvent` with no payload.
     */
    public static final String DEVICE_DOOR_USER_BROAD = "415";               //用户信息改变广播
    public static final String DEVICE_DOOR_USERINFO = "418";               //查询用户信息
    public static final String DEVICE_DOOR_PW = "412";

    /**
     * 智能门锁(家庭阶段)
     */
    public static final String SMART_DOOR_BROAD = "411";              //智能门锁信息广播
    /**
     * Its `resultData.message` string is posted as an `IFLowPowerEvent`.
     */
    public static final String IF_LOW_POWER = "408";              //手机低电量
    /**
     * Its `resultData.message` string is posted as a `UserOfflineEvent`.
     */
    public static final String USER_OFFLINE = "996";              //用户下线
    /**
     * Its `keyData` is posted as a `DoorBatteryEvent`.
     */
    public static final String DEVICE_DOOR_ENERGY = "419";               //智能门锁电量


    /**
     * rf设备操作指令
     */
    public static final String RF_DEVICE_START_LEARN = "413";              //开始学习
    public static final String RF_DEVICE_LEARN_STATUS = "420";              //学习状态

    /**
     * 智能网关同步信息
     */
    public static final String DEVICE_DELETE = "302";               //网关设置删除设备
    public static final String EDIT_DEVICE_NAME = "303";              //网关设置设备名称
    public static final String ADD_IR_DEVICE = "306";              //网关添加设备红外设备
    public static final String ADD_RF_LEARN_DEVICE = "317";              //网关添加设备学习射频设备
    public static final String GET_RF_LEARN_DEVICE = "319";               //获取红外设备

    public static final String IF_DEVICE_DELETE = "307";
    public static final String ONLY_PANEL = "305";              //走廊灯 2，3，4路 发送的烟雾，可重命名
    public static final String CAMERA_LIST = "309";              //查询摄像机列表
    public static final String CAMERA_ADD = "310";              ////增加摄像机
    public static final String CAMERA_DELETE = "311";              ////删除
    public static final String GET_ALL_DEVICES = "312";              //查询所有设备列表（包括摄像机）
    public static final String CAMERA_UPDATENAME = "313";              //修改名字
    /**
     * Each broadcast's `keyData` is posted as a `CameraEvent`.
     */
    public static final String CAMERA_SEARCH = "316";              //查询设备，类似于长连接，不断发关删除那些广播


    /**
     * 场景信息
     */
    public static final String GET_SCENE_ADD = "501";              //增加场景
    public static final String GET_SCENE_DELETE = "502";              //删除场景
    public static final String GET_SCENE_SWITCH = "503";              ////控制场景
    public static final String GET_SCENE_UPDATE = "504";              //编辑修改场景
    public static final String GET_SCENE_LIST = "505";              //查询场景列表
    public static final String GET_SCENE_SINGLE = "506";              //获取单个场景信息
    public static final String GET_MUSIC_LIST = "507";              //音乐列表


    /**
     * 门铃联动
     */
    public static final String GET_DOORLINK_LIST = "512";              //联动列表查询
    public static final String SET_DOORLINK_LIST = "511";              //联动编辑与下发


}
