/*
 * Shows one camera's live video in a card, either as a page among camera pages or in detail mode,
 * where swipes send pan commands and audio can play. The static factory stores a thread pool and
 * samples Wi-Fi state into static fields that every instance shares, and the arguments give the
 * device and mode. Visibility changes and resumes call checkPlayVideo, which decides between
 * playing at once, asking about mobile data, or waiting for the play button. playVideo makes this
 * fragment the stream singleton's callback and starts the stream on the pool. Frames then arrive
 * in getVideoData, are drawn by the renderer and kept for getPhoto.
 */
package sa.calmebex.com.main.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.activity.CameraDetailActivity_;
import sa.calmebex.com.device.camera.AudioPlayer;
import sa.calmebex.com.device.camera.CustomBuffer;
import sa.calmebex.com.device.camera.CustomBufferData;
import sa.calmebex.com.device.camera.CustomBufferHead;
import sa.calmebex.com.device.camera.MyRender;
import sa.calmebex.com.device.widget.CommonDialog;
import sa.calmebex.com.iservice.VideoStreamCallBack;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.util.NetUtils;
import sa.calmebex.com.utils.IPCameraGetStream;
import sa.calmebex.com.utils.SharedPreferenceUtil;
import sa.calmebex.com.utils.ToastUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * Gesture callbacks serve only detail mode, where surface touches are routed to them; stream
 * callbacks arrive off the main thread, so UI updates are posted to a view.
 */
public class CameraFragmentV2 extends Fragment implements GestureDetector.OnGestureListener, CommonEventListener, VideoStreamCallBack{
    private TextView tvCameraDes;
    private ImageView cameraBackGround;
    private AVLoadingIndicatorView clLoading;
    private GLSurfaceView playSurface;
    private TextView tvTipMsg;

    private CardView cvCamera;
    private ImageView ivPlay;

    /**
     * Created anew in each onCreateView and fed frames directly from getVideoData.
     */
    private MyRender myRender;
    private static final int REQUEST_CODE = 1;
    /**
     * Read from the arguments; together with mIsFirstTime it lets onResume auto-start playback
     * once for the first page.
     */
    private boolean mIsFirstPage;
    private boolean isDetailMode = false;
    private Device camera;
    /**
     * Filled lazily with the stream singleton inside playVideo's worker task, then reused.
     */
    private IPCameraGetStream getIPCameraVideoStreaming = null;
    /**
     * Set only in newInstance, so a network change after that is not seen until another instance
     * is created.
     */
    private static boolean isWifiConnect;
    /**
     * Receives surface touches in detail mode and calls back into onFling below.
     */
    private GestureDetector gt = new GestureDetector((GestureDetector.OnGestureListener) this);

    /**
     * Replaced by every newInstance call for all instances; playVideo and screenDirection need it
     * set before they run.
     */
    private static ExecutorService mThreadPool;

    private boolean mIsFirstTime = true;

    /**
     * Needs the arguments bundle built for newInstance; a missing boolean reads as false. It runs
     * after the views are bound because setCameraName writes to tvCameraDes.
     */
    void initArg(){
        Bundle b = getArguments();
        camera = (Device) b.getSerializable("device");
        mIsFirstPage = b.getBoolean("isFirstPage");
        isDetailMode = b.getBoolean("isDetailMode");
        setCameraName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with removal in onDestroy.
        CommonEventManager.getInstance().addTaskCallback(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonEventManager.getInstance().removeTaskCallback(this);
        // The stream helper outlives this page, so it stops calling back into it.
        if (IPCameraGetStream.getInstance().getVideoStreamCallBack() == this) {
            IPCameraGetStream.getInstance().setVideoStreamCallBack(null);
        }
    }

    /**
     * Called from onAttach, initArg and onResume; on the first attach camera is still null, so the
     * check also keeps this from touching tvCameraDes before it is bound.
     */
    private void setCameraName() {
        if (camera != null) {
            tvCameraDes.setText(camera.devName);
        }
    }

    /**
     * The pool and Wi-Fi state go into static fields, so the latest call decides them for every
     * existing instance as well.
     */
    public static CameraFragmentV2 newInstance(Bundle args, ExecutorService mThreadPool2, boolean isPlayFragment) {
        CameraFragmentV2 fragment = new CameraFragmentV2();
        fragment.setArguments(args);
        mThreadPool = mThreadPool2;
        isWifiConnect = NetUtils.isWifiConnected();
        return fragment;
    }

    /**
     * Created only in detail mode; getAudioData checks the mode first, while startAudio and
     * stopAudio use both directly.
     */
    private CustomBuffer AudioBuffer;
    private AudioPlayer audioPlayer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_camera, null);
        tvCameraDes = (TextView) view.findViewById(R.id.tvCameraDes);
        cameraBackGround = (ImageView) view.findViewById(R.id.cameraBackGround);
        clLoading = (AVLoadingIndicatorView) view.findViewById(R.id.clLoading);
        playSurface = (GLSurfaceView) view.findViewById(R.id.playSurface);
        tvTipMsg = (TextView) view.findViewById(R.id.tvTipMsg);
        cvCamera = (CardView) view.findViewById(R.id.cvCamera);
        ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
        // A fresh surface comes with each inflated view, so a renderer is attached once per view.
        myRender = new MyRender(playSurface);
        playSurface.setRenderer(myRender);
        // The spinner is shown when playback will start on its own, on Wi-Fi or with stored
        // permission for mobile data; otherwise the play button waits for a tap.
        if (isWifiConnect || SharedPreferenceUtil.isAllowPlayWithNetwork(MyApp.getInstance().getGlobalContext())) {
            clLoading.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }
        // Covers the surface until getVideoData receives the first frame and hides it.
        cameraBackGround.setVisibility(View.VISIBLE);
        // Must follow the view lookups above, since it writes the camera name into tvCameraDes.
        initArg();
        // Detail mode sets up the audio queue and player, squares the card corners and hides the
        // name.
        if (isDetailMode) {
            AudioBuffer = new CustomBuffer();
            audioPlayer = new AudioPlayer(AudioBuffer);
            cvCamera.setRadius(0);
            tvCameraDes.setVisibility(View.GONE);
        }
        initListener();
        return view;
    }

    private void initListener() {
        // A tap starts playback directly, without reading or storing the mobile-data permission.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clLoading.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.INVISIBLE);
                playVideo();
            }
        });
        // Touches go to the gesture detector; onDown returning true keeps the gesture so flings
        // are reported.
        if (isDetailMode) {
            playSurface.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gt.onTouchEvent(event);
                }
            });
        } else {
            // Outside detail mode a tap opens the detail screen for this camera, passing its UID
            // and the device.
            playSurface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击播放器进入详情
                    if (camera != null) {
                        CameraDetailActivity_.intent(getActivity())
                                .strDID(camera.devUID)
                                .cameraDevice(camera)
                                .startForResult(REQUEST_CODE);
                    } else {
                        ToastUtils.showCenter("设备不在线");
                    }
                }
            });
        }
    }

    /**
     * Both buttons clear the first-use flag, so checkPlayVideo shows this dialog only until one is
     * pressed. Allow stores permission and starts playback, and deny stores refusal.
     */
    private void showDialog() {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage("当前为非WIFI网络，是否允许使用流量观看摄像头 ？").setNegtive("禁止").setPositive("允许")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        clLoading.setVisibility(View.VISIBLE);
                        ivPlay.setVisibility(View.INVISIBLE);
                        playVideo();
                        SharedPreferenceUtil.setIsAllowPlayWithNetwork(getContext(), true);
                        SharedPreferenceUtil.setIsFirstUseNetwork(getContext(), false);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        SharedPreferenceUtil.setIsAllowPlayWithNetwork(getContext(), false);
                        SharedPreferenceUtil.setIsFirstUseNetwork(getContext(), false);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Locked on this together with stopAudio so their sequences do not interleave. The queue is
     * emptied and the player started before native audio begins, because getAudioData drops chunks
     * while the player is stopped.
     */
    public void startAudio() {
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(camera.getDevUID());
        }
    }

    /**
     * The player stops first, so chunks still arriving are dropped by getAudioData instead of
     * refilling the cleared queue.
     */
    public void stopAudio() {
        synchronized (this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
            NativeCaller.PPPPStopAudio(camera.getDevUID());
        }
    }

    /**
     * Converts the last frame kept by getVideoData, so at least one frame must have arrived.
     * RGB565 takes 2 bytes per pixel; a 640 by 480 frame needs 614400 bytes.
     */
    public Bitmap getPhoto() {
        byte[] rgb = new byte[nVideoWidths * nVideoHeights * 2];
        NativeCaller.YUV4202RGB565(videobuf, rgb, nVideoWidths, nVideoHeights);
        ByteBuffer buffer = ByteBuffer.wrap(rgb);
        Bitmap bitmap = Bitmap.createBitmap(nVideoWidths, nVideoHeights,
                Bitmap.Config.RGB_565);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    /**
     * The data-usage toast shows once, after which the app-wide flag is cleared; the stream is
     * then opened on the pool thread.
     */
    private void playVideo() {
        if (MyApp.getInstance().isShowNetworkToast() && !isWifiConnect) {
            ToastUtils.showCenter("当前为非WIFI网络，请注意流量消耗");
            MyApp.getInstance().setShowNetworkToast(false);
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    if (getIPCameraVideoStreaming == null) {
                        getIPCameraVideoStreaming = IPCameraGetStream.getInstance();
                        getIPCameraVideoStreaming.setContext(getActivity().getApplicationContext());
                    }
                    // The singleton holds one callback, so the page that played most recently
                    // receives the frames.
                    getIPCameraVideoStreaming.setVideoStreamCallBack(CameraFragmentV2.this);
                    getIPCameraVideoStreaming.getIPCameraStreaming(camera);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setCameraName();
    }

    /**
     * Returns early while camera is unset, which is also before the views are bound. Each call
     * resets the overlays to the pre-play state for the current network and permission, and
     * playback starts only when the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (camera == null) {
            return;
        }
        if (isWifiConnect) {
            clLoading.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.INVISIBLE);
        } else if (SharedPreferenceUtil.isAllowPlayWithNetwork(MyApp.getInstance().getGlobalContext())) {
            clLoading.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.INVISIBLE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
            clLoading.setVisibility(View.INVISIBLE);
        }
        tvTipMsg.setVisibility(View.GONE);
        cameraBackGround.setVisibility(View.VISIBLE);
        if (isVisibleToUser) {
            checkPlayVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // GLSurfaceView must be told of pause and resume so its render thread follows the
        // fragment.
        playSurface.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playSurface.onResume();
        setCameraName();
        // The first page is started here once, since setUserVisibleHint does nothing before camera
        // is set.
        if (mIsFirstPage && mIsFirstTime) {
            checkPlayVideo();
            mIsFirstTime = false;
        }
        // Detail mode restarts the stream on every resume.
        if (isDetailMode) {
            checkPlayVideo();
        }
    }

    /**
     * On Wi-Fi it plays at once. On mobile data it shows the play button and the dialog the first
     * time, and plays only if permission was stored. When permission was refused, nothing starts
     * and the overlays set earlier stay as they are.
     */
    private void checkPlayVideo() {
        if (isWifiConnect) {
            clLoading.setVisibility(View.VISIBLE);
            playVideo();
        } else if (SharedPreferenceUtil.isFirstUseNetwork(getContext())) {
            ivPlay.setVisibility(View.VISIBLE);
            showDialog();
        } else if (SharedPreferenceUtil.isAllowPlayWithNetwork(getContext())) {
            clLoading.setVisibility(View.VISIBLE);
            playVideo();
        }
    }

    /**
     * The last frame and its size, written on the stream callback thread and read by getPhoto.
     */
    private int nVideoWidths, nVideoHeights;
    private byte[] videobuf;

    @Override
    public void getVideoData(String devUid, final byte[] videoBuffer, int nType, int nReal, final int width, final int height) {
        // The singleton may report other cameras, so only frames whose UID matches this camera are
        // used.
        if (TextUtils.equals(devUid, camera.getDevUID())) {
            videobuf = videoBuffer;
            nVideoWidths = width;
            nVideoHeights = height;
            // The frame is handed to the renderer from the callback thread; only the view changes
            // are posted.
            myRender.writeSample(videoBuffer, width, height);
            cameraBackGround.post(new Runnable() {
                @Override
                public void run() {
                    cameraBackGround.setVisibility(View.INVISIBLE);
                    clLoading.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * In detail mode each PCM chunk gets a head with its size and a fixed start code before it is
     * queued for the player. Chunks are dropped when not in detail mode or while the player is
     * stopped.
     */
    @Override
    public void getAudioData(byte[] pcm, int size) {
        if (isDetailMode) {
            if (!audioPlayer.isAudioPlaying()) {
                return;
            }
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = size;
            head.startcode = 0x00FF00FF;
            data.head = head;
            data.data = pcm;
            AudioBuffer.addData(data);
        }
    }

    @Override
    public void getCameraStatus(String devUid, final int status, final String status_msg) {
        if (TextUtils.equals(devUid, camera.getDevUID())) {
            cameraBackGround.post(new Runnable() {
                @Override
                public void run() {
                    // Codes 3, 4 and 6 to 10 show the given message and hide the spinner, 0 brings
                    // back the background image, and any other code changes nothing.
                    switch (status) {
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            tvTipMsg.setVisibility(View.VISIBLE);
                            tvTipMsg.setText(status_msg);
                            clLoading.setVisibility(View.GONE);
                            break;
                        case 0:
                            cameraBackGround.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true is what lets the detector go on to report onFling.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * The larger absolute distance picks the axis, and that distance must exceed 80 px. For
     * example, from (300,200) to (150,230) gives dX 150 and dY 30, so it is horizontal with X1 >
     * X2 and calls screenDirection(6). It always returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float dX;
        float dY;
        float X1 = e1.getX();
        float X2 = e2.getX();
        float Y1 = e1.getY();
        float Y2 = e2.getY();
        if (X1 > X2) {
            dX = X1 - X2;
        } else {
            dX = X2 - X1;
        }
        if (Y1 > Y2) {
            dY = Y1 - Y2;
        } else {
            dY = Y2 - Y1;
        }
        if (dX > dY) {
            if (X1 > X2 && dX > 80) {
                // 水平向左滑动
                screenDirection(6);

            } else if (X1 < X2 && dX > 80) {
                // 水平向右滑动
                screenDirection(4);
            }
        } else {
            if (Y1 > Y2 && dY > 80) {
                // 垂直向上滑动
                screenDirection(2);
            } else if (Y1 < Y2 && dY > 80) {
                // 垂直向下滑动
                screenDirection(0);
            }
        }
        return false;
    }

    /**
     * On the pool it sends one command, sleeps one second, then sends a second one: 6 then 7, 4
     * then 5, 0 then 1, 2 then 3. Each swipe holds a pool thread for that second, and any other
     * type sends nothing.
     */
    private void screenDirection(final int type) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (type == 6) {
                    NativeCaller.PPPPPTZControl(camera.getDevUID(), 6);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NativeCaller.PPPPPTZControl(camera.getDevUID(), 7);
                } else if (type == 4) {
                    NativeCaller.PPPPPTZControl(camera.getDevUID(), 4);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NativeCaller.PPPPPTZControl(camera.getDevUID(), 5);
                } else if (type == 0) {
                    NativeCaller.PPPPPTZControl(camera.getDevUID(), 0);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NativeCaller.PPPPPTZControl(camera.getDevUID(), 1);
                } else if (type == 2) {
                    NativeCaller.PPPPPTZControl(camera.getDevUID(), 2);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NativeCaller.PPPPPTZControl(camera.getDevUID(), 3);
                }
            }
        });
    }

    /**
     * Registered in onCreate, but events are ignored.
     */
    @Override
    public void onCommonEventOccurred(CommonEvent event) {
    }
}
