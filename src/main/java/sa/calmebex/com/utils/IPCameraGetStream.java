package sa.calmebex.com.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sa.calmebex.com.device.camera.BridgeService;
import sa.calmebex.com.iservice.VideoStreamCallBack;
import sa.calmebex.com.net.netty.bean.Device;

import vstc2.nativecaller.NativeCaller;

/**
 * Singleton through a holder class. NativeCaller.Init runs when getInstance is first called.
 */
public class IPCameraGetStream implements BridgeService.PlayInterface {

    private VideoStreamCallBack mVideoStreamCallBack = null;
    /**
     * Keyed by UID. Entries stay after a disconnect and are removed only by removeDisableConnect.
     * The concurrent map allows the stop loops to iterate while entries change.
     */
    private Map<String, IPCameraConnect> connectPool = new ConcurrentHashMap<>();     // 摄像头连接池
    private Device currentCamera;
    private Context mContext;

    public IPCameraGetStream() {
        NativeCaller.Init();
    }

    private static class IPCameraGetStreamHolder {
        private static final IPCameraGetStream sIPCameraGetStream = new IPCameraGetStream();
    }

    public static IPCameraGetStream getInstance() {
        return IPCameraGetStreamHolder.sIPCameraGetStream;
    }

    /*****
     * 设置Context
     * @param context context
     */
    public void setContext(Context context) {
        mContext = context;
    }

    //设置视频回调接口
    public void setVideoStreamCallBack(VideoStreamCallBack mVideoStreamCallBack) {
        this.mVideoStreamCallBack = mVideoStreamCallBack;
    }


    /**
     * An empty UID returns false. Any current stream is stopped first, because the bridge holds
     * only one play interface. A pooled connection is reused with the new Device. The method
     * always returns false.
     */
    public synchronized boolean getIPCameraStreaming(Device camera) {
        if ("".equals(camera.getDevUID())) return false;
        if (currentCamera != null) {
            stopIPCameraStreaming(currentCamera.getDevUID());
        }
        currentCamera = camera;
        BridgeService.setPlayInterface(this);

        if (connectPool.get(camera.getDevUID()) == null) {
            IPCameraConnect connect = new IPCameraConnect(mContext, camera);
            connect.connectIPCamera();
            connectPool.put(camera.getDevUID(), connect);
        } else {
            connectPool.get(camera.getDevUID()).updateCamera(camera);
            connectPool.get(camera.getDevUID()).connectIPCamera();
        }
        return false;
    }


    /****
     * 移除不可用的连接
     * @param uid uid
     */
    public void removeDisableConnect(String uid) {
        connectPool.remove(uid);
    }

    /****
     * 更新摄像头状态
     * @param did        UID
     * @param param      状态
     * @param errContent 状态描述
     */
    public void updateCameraStatus(String did, int param, String errContent) {
        // A state reported while no page is set as the callback is dropped.
        if (mVideoStreamCallBack != null) {
            mVideoStreamCallBack.getCameraStatus(did, param, errContent);
        }
    }

    /***
     * 停止其他的IPCamera
     * @param currentDevice device
     */
    public void stopOtherIPCameraStreaming(Device currentDevice) {
        // A null device UID stops every pooled camera.
        for (String uid : connectPool.keySet()) {
            if (!TextUtils.equals(uid, currentDevice.devUID)) {
                stopIPCameraStreaming(uid);
            }
        }
    }

    /*****
     * stop 所有的IPCamera
     */
    public void stopAllIPCameraStreaming() {
        for (String uid : connectPool.keySet()) {
            stopIPCameraStreaming(uid);
        }
    }

    /*****
     * stop Streaming
     * @param uid uid
     * @return booleans
     */
    public boolean stopIPCameraStreaming(String uid) {
        boolean isOK = false;
        if (uid.equals("")) return false;

        IPCameraConnect currentConnect = connectPool.get(uid);

        if (currentConnect == null) return false;

        // The stream is stopped only if the pooled connection still holds this UID. After
        // disConnectIPCamera clears the UID, this returns false. Clearing the play interface stops
        // frame delivery for all cameras, so it is cleared only for the current camera.
        if (uid.equals(currentConnect.getUID())) {
            NativeCaller.StopPPPPLivestream(uid);
            if (currentCamera == null || uid.equals(currentCamera.getDevUID())) {
                BridgeService.setPlayInterface(null);
            }
            isOK = true;
        }
        return isOK;
    }

    @Override
    public void callBackH264Data(byte[] buf, int frmNo, int tEnc) {
    }

    /*****
     * 接收IPCamera数据
     * @param did    uid
     * @param buf    数据
     * @param frmNo  帧号
     * @param width  宽
     * @param height 高
     * @param flag   打包第几帧
     */
    @Override
    public void callBackVideoData(String did, byte[] buf, int frmNo, int width, int height, int flag) {
        if (mVideoStreamCallBack != null) {
            mVideoStreamCallBack.getVideoData(did, buf, frmNo, width, height, flag);
        }
    }

    @Override
    public void callBackAudioData(byte[] pcm, int size) {
        if (mVideoStreamCallBack != null) {
            mVideoStreamCallBack.getAudioData(pcm, size);
        }
    }

    @Override
    public void callBackMessageNotify(String did, int msgType, int param) {

    }

    @Override
    public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode) {

    }

    public VideoStreamCallBack getVideoStreamCallBack() {
        return mVideoStreamCallBack;
    }
}
