/*
 * Manages one camera's peer-to-peer session through the native NativeCaller library and turns its
 * state callbacks into updates for Observers and for the IPCameraGetStream singleton.
 * connectIPCamera registers this object as BridgeService's client and message callback, then
 * starts a session for the device's UID and password, or restarts the live stream when a session
 * is already up. BSMsgNotifyData receives state codes: on online it queues status and factory
 * requests and starts the stream, and on failure it notifies and calls disConnectIPCamera.
 * CallBackGetStatus handles the replies to those requests. UID, devicePass, hasConnect and
 * connectStatus are shared across these paths and reset together on disconnect.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Observable;

import sa.calmebex.com.device.camera.BridgeService;
import sa.calmebex.com.device.camera.MyStringUtils;
import sa.calmebex.com.net.netty.bean.Device;

import vstc2.nativecaller.NativeCaller;

/**
 * IPCamera连接类
 */
public final class IPCameraConnect extends Observable
        implements BridgeService.IpcamClientInterface, BridgeService.CallBackMessageInterface {
    private final String TAG = IPCameraConnect.class.getSimpleName();
    /**
     * Login user sent in the CGI requests of state 2; startCameraPPPP passes the same literal
     * rather than this field.
     */
    private final String deviceName = "admin";
    /**
     * Substituted whenever devicePass is empty, both for the session start and for the status
     * request.
     */
    private final String defaultDevicePass = "888888";
    /**
     * Device whose devUID filters incoming state callbacks; replaced by updateCamera and read
     * again on each no-argument connect.
     */
    private Device camera;
    private Context mContext;
    private String devicePass = "";
    /**
     * UID of the live session; empty before connect and after disconnect, and
     * IPCameraGetStream.stopIPCameraStreaming only stops a stream whose UID still equals it.
     */
    private String UID = "";
    /**
     * Becomes true only when state 0 arrives, not when a start is issued, so until then
     * connectIPCamera keeps taking the fresh-start branch.
     */
    private boolean hasConnect = false;                     // 是否已经连接
    /**
     * -100 means no status reply has been parsed yet; disconnect puts it back.
     */
    private int pwd_change_realtime = -100;                 // 调用native接口，判断是否以设置过密码
    private int connectStatus = -1;                         // 连接的状态
    /**
     * Checked only when hasConnect is true: it makes the no-argument connectIPCamera return 1
     * without restarting the stream, and the UID overload return 2 instead of 1.
     */
    private boolean connectFocus = false;                   // 是否重新连接

    /**
     * No native call happens here; the session starts on the first connectIPCamera.
     */
    public IPCameraConnect(Context context, Device camera) {
        this.camera = camera;
        mContext = context;
    }

    /****
     * 返回Camera
     * return camera
     */
    public Device get() {
        return camera;
    }

    /****
     * update 摄像头信息
     */
    public void updateCamera(Device device) {
        // Later no-argument connects read UID and password from the new device, and callbacks are
        // filtered by its devUID from now on.
        camera = device;
    }

    /*******
     * 通知观察者更新连接信息  0-正在连接中 1-连接上，正在初始化 2-连接上，已经初始化  3-网络不可靠(连接失败)  4-摄像头连接已关闭 5-无效的UID 6-不在线 7-连接超时
     * @param flag 标志
     */
    private void noticeObserver(int flag) {
        // Observable drops notifyObservers unless setChanged runs first; the flag is cleared again
        // after delivery.
        setChanged();
        notifyObservers(flag);
    }

    /*********
     * 连接ipcamera
     * @return -1-UID不存在 1-正在重新连接 0-开始连接
     */
    public int connectIPCamera() {
        // A null or empty UID returns -1 before any state changes or native calls.
        String uid = camera.getDevUID();
        if (uid == null || "".equals(uid))
            return -1;
        if (!hasConnect) {
            UID = camera.getDevUID();
            // May be empty, in which case startConnectIPCamera falls back to the default password.
            devicePass = camera.devPassWord;
            startConnectIPCamera();
            return 0;
        } else {
            if (connectFocus) {
                return 1;
            } else {
                UID = camera.getDevUID();
                devicePass = camera.devPassWord;
                // Re-registering is needed because the BridgeService setters are static and
                // another IPCameraConnect may have taken them since this session started.
                BridgeService.setIpcamClientInterface(this);
                BridgeService.setCallBackMessage(this);
                int CallBackState = NativeCaller.StartPPPPLivestream(getUID(), 10, 1);
                if (CallBackState == 0) {
                    // A return of 0 feeds the value BridgeService.getResultMap holds for this UID
                    // through BSMsgNotifyData as a state code, so the page is updated without a
                    // new native callback; for example a stored 2 runs the online branch again.
                    BSMsgNotifyData(UID, 0, (Integer) BridgeService.getResultMap().get(UID));
                }
                return 0;
            }
        }
    }

    /**
     * Unlike the no-argument overload, this takes the UID directly, leaves devicePass as it was
     * (empty after a disconnect, so the default applies), and when already connected only reports
     * 2 or 1 without restarting anything.
     */
    public int connectIPCamera(String uid) {
        if (uid == null || "".equals(uid))
            return -1;
        if (!hasConnect) {
            UID = uid;
            startConnectIPCamera();
            return 0;
        } else {
            if (connectFocus) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /*********
     * 连接ipcamera
     */
    private void startConnectIPCamera() {
        // Callbacks are registered before the native start so that the first state codes reach
        // BSMsgNotifyData.
        BridgeService.setIpcamClientInterface(this);
        BridgeService.setCallBackMessage(this);
        if ("".equals(devicePass)) {
            startCameraPPPP(defaultDevicePass);
        } else {
            startCameraPPPP(devicePass);
        }
    }

    /*******
     * 关闭IPCamera
     * @param uid uid
     */
    public void disConnectIPCamera(String uid) {
        // Only the UID this object owns is accepted, so a call for another camera, or a second
        // call after the reset below, does nothing.
        if (uid == null || "".equals(uid) || !UID.equals(uid))
            return;
        hasConnect = false;
        NativeCaller.StopPPPP(uid);
        BridgeService.setIpcamClientInterface(null);
        BridgeService.setCallBackMessage(null);
        UID = "";
        devicePass = "";
        // Clearing these makes the next connection start from the same state as a new object.
        pwd_change_realtime = -100;
        connectStatus = -1;
    }

    /******
     * 开启IPCamera连接
     * @param password 密码
     */
    private void startCameraPPPP(String password) {
        // The UID prefix picks the init string and final flag passed to StartPPPPExt. Only the
        // prefix checks ignore case. Prefixes matching no branch get an empty init string.
        if (UID.toLowerCase().startsWith("vsta")) {
            NativeCaller.StartPPPPExt(UID, "admin", password, 1,
                    "", "EFGBFFBJKDJKGGJMEAHKFHEJHNNHHANIHIFBBKDFAMJDLKKODNANCBPJGGLEIELOBGNDKADKPGNJBNCNIF", 0);
        } else if (UID.toLowerCase().startsWith("vstd")) {
            NativeCaller.StartPPPPExt(UID, "admin", password, 1,
                    "", "HZLXSXIALKHYEIEJHUASLMHWEESUEKAUIHPHSWAOSTEMENSQPDLRLNPAPEPGEPERIBLQLKHXELEHHULOEGIAEEHYEIEK-$$", 1);
        } else if (UID.toLowerCase().startsWith("vstf")) {
            NativeCaller.StartPPPPExt(UID, "admin", password, 1,
                    "", "HZLXEJIALKHYATPCHULNSVLMEELSHWIHPFIBAOHXIDICSQEHENEKPAARSTELERPDLNEPLKEILPHUHXHZEJEEEHEGEM-$$", 1);
        } else if (UID.toLowerCase().startsWith("vste")) {
            NativeCaller.StartPPPPExt(UID, "admin", password, 1,
                    "", "EEGDFHBAKKIOGNJHEGHMFEEDGLNOHJMPHAFPBEDLADILKEKPDLBDDNPOHKKCIFKJBNNNKLCPPPNDBFDL", 0);
        } else if (UID.toLowerCase().startsWith("vstg")) {
            NativeCaller.StartPPPPExt(UID, "admin", password, 1,
                    "", "EEGDFHBOKCIGGFJPECHIFNEBGJNLHOMIHEFJBADPAGJELNKJDKANCBPJGHLAIALAADMDKPDGOENEBECCIK:vstarcam2018", 0);
        } else if (UID.toLowerCase().startsWith("vstb") ||
                UID.toLowerCase().startsWith("vstc")) {
            // vstb and vstc share one init string; every branch logs in as the fixed user with the
            // caller's password.
            NativeCaller.StartPPPPExt(UID, "admin", password, 1,
                    "",
                    "ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL", 0);
        } else {
            NativeCaller.StartPPPPExt(UID, "admin", password, 1, "", "", 0);
        }
    }


    /**
     * Handles state codes sent with msgType 0; other message types and codes above 10 are ignored.
     * Codes 3 to 10 are failures, each clearing hasConnect, notifying observers with the code and
     * tearing the session down. Example: code 6 notifies observers with 6, sends the page the
     * device name plus "摄像头 不在线", then disconnects; when UID matches the device, connectStatus
     * then reads -1 because disconnect resets it.
     */
    @Override
    public void BSMsgNotifyData(String did, int msgType, int param) {
        // Compared with the device's devUID rather than the UID field, so it still matches after
        // disconnect has emptied UID.
        if (!TextUtils.equals(camera.devUID, did)) return;
        if (msgType == 0) {
            switch (param) {
                case 0:
                    Log.e(TAG, "摄像头连接中！！！！！");
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, "");
                    connectStatus = param;
                    // From here on connectIPCamera restarts the stream instead of starting a new
                    // session.
                    hasConnect = true;
                    break;
                case 1:
                    Log.e(TAG, "摄像头已连接，正在初始化！！！！！");
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, "");
                    // State 1 is only passed on to the page; connectStatus and observers are
                    // untouched.
                    break;
                case 2:
                    Log.e(TAG, "摄像头在线！！！！！");
                    connectStatus = param;
                    // With no stored password only the status request goes out, using the default;
                    // with one, the factory-parameter request is also sent, whose reply
                    // CallBackGetStatus stores as the device model.
                    if ("".equals(devicePass)) {
                        NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=" + deviceName + "&loginpas=" + defaultDevicePass + "&user=" + deviceName + "&pwd=" + defaultDevicePass, 1);
                    } else {
                        NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=" + deviceName + "&loginpas=" + devicePass + "&user=" + deviceName + "&pwd=" + devicePass, 1);
                        NativeCaller.TransferMessage(did, "get_factory_param.cgi?loginuse=" + deviceName + "&loginpas=" + devicePass + "&user=" + deviceName + "&pwd=" + devicePass, 1);
                    }
                    // The stream starts right after the requests are queued, without waiting for
                    // replies; observers hear of state 2 only later, from CallBackGetStatus.
                    NativeCaller.StartPPPPLivestream(getUID(), 10, 1);
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, "");
                    break;
                case 3:
                    Log.e(TAG, "摄像头连接失败！！！！！");
                    hasConnect = false;
                    // State 3 does not set connectStatus, and observers hear of it before the page
                    // does.
                    noticeObserver(param);
                    String msg1 = camera.getDevName() + "摄像头 连接失败";
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, msg1);
                    // Teardown comes last, after observers and page have both been told.
                    disConnectIPCamera(camera.getDevUID());
                    break;
                case 4:
                    Log.e(TAG, "摄像头连接已关闭！！！！！");
                    hasConnect = false;
                    connectStatus = param;
                    noticeObserver(param);
                    String msg = "摄像头“" + camera.getDevName() + "”已关闭，请检查！";
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, msg);
                    disConnectIPCamera(camera.getDevUID());
                    break;
                case 5:
                    Log.e(TAG, "无效的摄像头UID！！！！！");
                    hasConnect = false;
                    connectStatus = param;
                    // State 5 goes only to observers; the page gets no message.
                    noticeObserver(param);
                    disConnectIPCamera(camera.getDevUID());
                    break;
                case 6:
                    Log.e(TAG, "摄像头不在线！！！！！");
                    hasConnect = false;
                    connectStatus = param;
                    noticeObserver(param);
                    String inlineMes = camera.getDevName() + "摄像头 不在线";
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, inlineMes);
                    disConnectIPCamera(camera.getDevUID());
                    break;
                case 7:
                    Log.e(TAG, "摄像头连接超时！！！！！");
                    hasConnect = false;
                    connectStatus = param;
                    noticeObserver(param);
                    String msg3 = camera.getDevName() + "摄像头 连接超时";
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, msg3);
                    disConnectIPCamera(camera.getDevUID());
                    break;
                case 8:
                    Log.e(TAG, "摄像头密码错误！！！！！");
                    hasConnect = false;
                    connectStatus = param;
                    // States 8, 9 and 10 send the page the same text and differ only in the code
                    // passed.
                    noticeObserver(param);
                    String passError = camera.getDevName() + "摄像头 连接错误";
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, passError);
                    disConnectIPCamera(camera.getDevUID());
                    break;
                case 9:
                    Log.e(TAG, "摄像头密码错误！！！！！");
                    hasConnect = false;
                    connectStatus = param;
                    noticeObserver(param);
                    String idError = camera.getDevName() + "摄像头 连接错误";
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, idError);
                    disConnectIPCamera(camera.getDevUID());
                    break;
                case 10:
                    Log.e(TAG, "摄像头密码错误！！ ！！！");
                    hasConnect = false;
                    connectStatus = param;
                    noticeObserver(param);
                    String otherError = camera.getDevName() + "摄像头 连接错误";
                    IPCameraGetStream.getInstance().updateCameraStatus(did, param, otherError);
                    disConnectIPCamera(camera.getDevUID());
                    break;
            }
        }
    }

    @Override
    public void callBackUserParams(String strDID, String user1, String pwd1, String user2, String pwd2, String admin, String pwd) {

    }

    /**
     * Observers learn the camera is online (2) only here, once a reply with cmd 24577 is parsed;
     * Integer.parseInt throws NumberFormatException if the extracted value is not a whole number.
     */
    @Override
    public void CallBackGetStatus(String did, String result, int cmd) {
        if (cmd == 24577) {
            pwd_change_realtime = Integer.parseInt(MyStringUtils.spitValue(result, "pwd_change_realtime="));
            noticeObserver(2);
        } else if (cmd == 24580) {
            // The get_factory_param reply carries the camera's model; "1" and "2" are fisheye models.
            SharedPreferenceUtil.saveDeviceInformation(mContext, did, "device_model_type", MyStringUtils.spitValue(result, "model="));
        }
    }

    @Override
    public void BSSnapshotNotify(String did, byte[] imgBuf, int type) {

    }

    @Override
    public void CameraStatus(String did, int status) {

    }


    //暴露调用
    int getPwd_change_realtime() {
        // Package-private; -100 until a reply has been parsed.
        return pwd_change_realtime;
    }

    public String getUID() {
        return UID;
    }

    /**
     * -1 before any state and after a disconnect that matched this UID, including the one each
     * failure code triggers.
     */
    int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectFocus(boolean focus) {
        this.connectFocus = focus;
    }
}
