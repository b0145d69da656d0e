/*
 * Drives one camera through NativeCaller. init sets up the GL renderer and audio player, registers
 * this screen as both BridgeService callbacks, and then starts the connection after a delay.
 * Connection messages reach notifyConnect, which starts the live stream once the camera is online.
 * YUV frames are drawn by MyRender and also kept for snapshots, while PCM chunks feed the buffer
 * that AudioPlayer plays. Callbacks may come off the UI thread, so UI work goes through the
 * @UiThread methods. onDestroy tears down in reverse order and unregisters both callbacks.
 */
package sa.calmebex.com.device.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.camera.AudioPlayer;
import sa.calmebex.com.device.camera.BridgeService;
import sa.calmebex.com.device.camera.CustomBuffer;
import sa.calmebex.com.device.camera.CustomBufferData;
import sa.calmebex.com.device.camera.CustomBufferHead;
import sa.calmebex.com.device.camera.MyRender;
import sa.calmebex.com.device.widget.CustomImageView;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.ToastUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * The older camera screen: connects to one camera straight through BridgeService, shows its live
 * picture, plays its sound, takes snapshots and turns it with the direction pad.
 */
@EActivity(R.layout.activity_camera_control)
public class CameraControlActivity extends BaseActivity implements BridgeService.IpcamClientInterface, BridgeService.PlayInterface {

    /**
     * Camera ID passed to every NativeCaller call, and used to drop callbacks meant for other
     * cameras.
     */
    @Extra("did")
    String strDID;
    /**
     * Supplies the connection password and the name shown in the failure toast.
     */
    @Extra("mDevice")
    Device cameraDevice;

    @ViewById
    GLSurfaceView playSurface;
    @ViewById
    ImageView ivBack, ivGray, ivTakePhoto, ivSet;
    @ViewById
    View llDirection, llSet, title;
    @ViewById
    TextView tvCameraVol, tvCameraSet;
    @ViewById
    CustomImageView ivDirectRight, ivDirectDown, ivDirectLeft, ivDirectUp;

    private MyRender myRender;
    private CustomBuffer audioBuffer;
    private AudioPlayer audioPlayer;
    /**
     * Latest YUV frame from callBackVideoData, with its size in videoWidth and videoHeight. It is
     * the very array passed in, not a copy, and takePhoto converts it.
     */
    private byte[] videobuf;
    private int videoWidth, videoHeight;
    /**
     * Set once a YUV frame is on screen; only those can be saved as a snapshot.
     */
    private boolean hasPicture;

    @AfterViews
    void init() {
        myRender = new MyRender(playSurface);
        playSurface.setRenderer(myRender);
        audioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(audioBuffer);
        // Registered before startCameraPPPP runs, so the first status and frame callbacks already
        // have a receiver.
        BridgeService.setIpcamClientInterface(this);
        BridgeService.setPlayInterface(this);
        // Matches the orientation the screen starts in, as when it is recreated after turning.
        changeScreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        startCameraPPPP();
    }

    /**
     * Runs on a background thread 1.5 s after init; an empty device password falls back to a fixed
     * default.
     */
    @Background(delay = 1500)
    void startCameraPPPP() {
        String pwd = TextUtils.isEmpty(cameraDevice.devPassWord) ? "888888" : cameraDevice.devPassWord;
        NativeCaller.StartPPPPExt(strDID, "admin", pwd, 1, "", "", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The GL surface must pause and resume along with the activity so its render thread stops
        // while the screen is hidden.
        playSurface.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playSurface.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops local playback first, then the camera's audio, the live stream and the connection.
        // It then clears the BridgeService callbacks so no later callback reaches this destroyed
        // screen.
        audioPlayer.AudioPlayStop();
        NativeCaller.PPPPStopAudio(strDID);
        NativeCaller.StopPPPPLivestream(strDID);
        NativeCaller.StopPPPP(strDID);
        BridgeService.setIpcamClientInterface(null);
        BridgeService.setPlayInterface(null);
    }

    /**
     * Connection state (msgType 0): 2 is online and starts the picture, 3 and above mean the
     * camera cannot be reached.
     */
    @UiThread
    void notifyConnect(String did, int type, int param) {
        if (type != 0) {
            return;
        }
        if (param == 2) {
            NativeCaller.StartPPPPLivestream(did, 10, 1);
        } else if (param >= 3) {
            updateToast("摄像头“" + cameraDevice.devName + "”连接失败");
        }
    }

    @UiThread
    void handVideo(int isH264) {
        // Any non-YUV frame clears the flag, so a snapshot is possible only when the most recent
        // frame was YUV.
        hasPicture = isH264 == 0;
    }

    @UiThread
    void updateToast(String str) {
        ToastUtils.showCenter(str);
    }

    @UiThread
    void toastStr(String str) {
        ToastUtils.showCenter(str);
    }

    /**
     * Turns the camera one step: the move command, then a second later its stop (type + 1).
     */
    @Background
    void screenDirection(int type) {
        // Runs off the UI thread so the one-second sleep does not block it. Left, for example,
        // sends 4 and a second later 5. An interrupt only cuts the wait short, and the stop
        // command is still sent.
        NativeCaller.PPPPPTZControl(strDID, type);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        NativeCaller.PPPPPTZControl(strDID, type + 1);
    }

    @Click
    void ivDirectUp() {
        screenDirection(0);
    }

    @Click
    void ivDirectDown() {
        screenDirection(2);
    }

    @Click
    void ivDirectLeft() {
        screenDirection(4);
    }

    @Click
    void ivDirectRight() {
        screenDirection(6);
    }

    @Click
    void tvCameraVol() {
        switchAudio();
    }

    @Click
    void ivGray() {
        switchAudio();
    }

    /**
     * Decides on the player's current state and clears the buffer on both paths, so old chunks are
     * not played after a restart. The icons follow the state read back after the switch.
     */
    private void switchAudio() {
        if (audioPlayer.isAudioPlaying()) {
            audioPlayer.AudioPlayStop();
            audioBuffer.ClearAll();
            NativeCaller.PPPPStopAudio(strDID);
        } else {
            audioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(strDID);
        }
        boolean on = audioPlayer.isAudioPlaying();
        tvCameraVol.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(on ? R.drawable.icon_camera_vol : R.drawable.icon_camera_vol_non), null, null, null);
        ivGray.setImageResource(on ? R.mipmap.icon_voice_withmask : R.mipmap.icon_camera_novol);
    }

    @Click
    void tvShot() {
        takePhoto();
    }

    @Click
    void ivTakePhoto() {
        takePhoto();
    }

    private void takePhoto() {
        // Only a YUV frame held in videobuf can be converted; without one the snapshot is refused
        // with a toast.
        if (!hasPicture) {
            toastStr("视频未连接");
            return;
        }
        // RGB565 uses two bytes per pixel, so a 640×480 frame needs 640 × 480 × 2 = 614,400 bytes.
        byte[] rgb = new byte[videoWidth * videoHeight * 2];
        NativeCaller.YUV4202RGB565(videobuf, rgb, videoWidth, videoHeight);
        Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
        String date = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(new Date());
        // Named by the time to the second plus the camera ID, in the app's own pictures folder;
        // two snapshots taken in the same second share a name, and the second overwrites the
        // first.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), date + "_" + strDID + ".jpg");
        // try-with-resources closes the stream either way; any exception while opening or writing
        // shows the failure toast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            toastStr("截图成功");
        } catch (Exception e) {
            toastStr("截图失败");
        }
    }

    /**
     * Shows or hides the direction pad.
     */
    @Click
    void tvCameraSet() {
        // The toggle is decided by the pad's visibility rather than a stored flag, so when
        // changeScreen hides the pad, the toggle starts from hidden again.
        boolean show = llDirection.getVisibility() != View.VISIBLE;
        llDirection.setVisibility(show ? View.VISIBLE : View.GONE);
        ivSet.setSelected(show);
    }

    @Click
    void tvCameraAll() {
        // land is true when the screen is now portrait, so the button flips the orientation. The
        // layout switches at once, and init applies it again if the activity is recreated.
        boolean land = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        changeScreen(land);
    }

    @Click
    void ivBack() {
        // In landscape, back first returns to portrait; only in portrait does it close the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeScreen(false);
        } else {
            finish();
        }
    }

    /**
     * Landscape gives the picture the whole screen with the photo and sound buttons over it;
     * portrait shows the title and the control rows.
     */
    private void changeScreen(boolean isLand) {
        title.setVisibility(isLand ? View.GONE : View.VISIBLE);
        llSet.setVisibility(isLand ? View.GONE : View.VISIBLE);
        // Every layout switch, either way, hides the direction pad and unselects its toggle.
        llDirection.setVisibility(View.GONE);
        ivSet.setSelected(false);
        ivTakePhoto.setVisibility(isLand ? View.VISIBLE : View.GONE);
        ivGray.setVisibility(isLand ? View.VISIBLE : View.GONE);
    }

    @Override
    public void BSMsgNotifyData(String did, int msgType, int param) {
        // Messages for other camera IDs are ignored.
        if (TextUtils.equals(did, strDID)) {
            notifyConnect(did, msgType, param);
        }
    }

    @Override
    public void callBackVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height) {
        if (!TextUtils.equals(did, strDID)) {
            return;
        }
        // Only YUV frames (h264Data 0) are drawn and kept; any other frame only updates hasPicture
        // through handVideo.
        if (h264Data == 0) {
            this.videobuf = videobuf;
            videoWidth = width;
            videoHeight = height;
            myRender.writeSample(videobuf, width, height);
        }
        handVideo(h264Data);
    }

    @Override
    public void callBackAudioData(byte[] pcm, int len) {
        // Chunks are dropped while playback is off, so the buffer does not fill between toggles.
        if (!audioPlayer.isAudioPlaying()) {
            return;
        }
        // Each PCM chunk is wrapped with a header holding its byte length and the fixed start
        // code, then added to the buffer shared with AudioPlayer.
        CustomBufferHead head = new CustomBufferHead();
        CustomBufferData data = new CustomBufferData();
        head.length = len;
        head.startcode = 0x00FF00FF;
        data.head = head;
        data.data = pcm;
        audioBuffer.addData(data);
    }

    /**
     * These callbacks are left empty; this screen acts only on connection messages, video frames
     * and audio.
     */
    @Override
    public void BSSnapshotNotify(String did, byte[] imgBuf, int type) {
    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String admin, String pwd) {
    }

    @Override
    public void CameraStatus(String did, int status) {
    }

    @Override
    public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode) {
    }

    @Override
    public void callBackMessageNotify(String did, int msgType, int param) {
    }

    @Override
    public void callBackH264Data(byte[] h264, int type, int size) {
    }
}
