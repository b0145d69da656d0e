package sa.calmebex.com.device.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridge between the camera library and the app. The library calls the static callbacks below on
 * its own thread, and each one is handed to the interface the camera code registered, if any.
 */
public class BridgeService extends Service {

    private static IpcamClientInterface ipcamClientInterface;
    private static CallBackMessageInterface callBackMessageInterface;
    private static PlayInterface playInterface;
    /**
     * Last connection state (msgType 0) reported for each camera UID.
     */
    private static Map<String, Integer> resultMap = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void setIpcamClientInterface(IpcamClientInterface ipcamClient) {
        ipcamClientInterface = ipcamClient;
    }

    public static void setCallBackMessage(CallBackMessageInterface callBackMessage) {
        callBackMessageInterface = callBackMessage;
    }

    public static void setPlayInterface(PlayInterface play) {
        playInterface = play;
    }

    public static Map<String, Integer> getResultMap() {
        return resultMap;
    }

    /**
     * Called by the library with a camera's messages; msgType 0 is the connection state.
     */
    public static void PPPPMsgNotify(String did, int msgType, int param) {
        if (msgType == 0) {
            resultMap.put(did, param);
        }
        IpcamClientInterface ipcamClient = ipcamClientInterface;
        if (ipcamClient != null) {
            ipcamClient.BSMsgNotifyData(did, msgType, param);
        }
        PlayInterface play = playInterface;
        if (play != null) {
            play.callBackMessageNotify(did, msgType, param);
        }
    }

    /**
     * Called by the library with one video frame; h264Data is 1 for H264 and 0 for YUV420.
     */
    public static void VideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height) {
        PlayInterface play = playInterface;
        if (play != null) {
            play.callBackVideoData(did, videobuf, h264Data, len, width, height);
        }
    }

    /**
     * Called by the library with 16-bit PCM audio.
     */
    public static void AudioData(String did, byte[] pcm, int len) {
        PlayInterface play = playInterface;
        if (play != null) {
            play.callBackAudioData(pcm, len);
        }
    }

    /**
     * Called by the library with the camera's reply to a CGI command.
     */
    public static void CGIResult(String did, String result, int cmd) {
        CallBackMessageInterface callBackMessage = callBackMessageInterface;
        if (callBackMessage != null) {
            callBackMessage.CallBackGetStatus(did, result, cmd);
        }
    }

    public interface IpcamClientInterface {
        void BSMsgNotifyData(String did, int msgType, int param);

        void BSSnapshotNotify(String did, byte[] imgBuf, int type);

        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String admin, String pwd);

        void CameraStatus(String did, int status);
    }

    public interface CallBackMessageInterface {
        void CallBackGetStatus(String did, String result, int cmd);
    }

    public interface PlayInterface {
        void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode);

        void callBackVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height);

        void callBackMessageNotify(String did, int msgType, int param);

        void callBackAudioData(byte[] pcm, int len);

        void callBackH264Data(byte[] h264, int type, int size);
    }
}
