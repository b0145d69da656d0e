/*
 * Shows one camera's live video on a GLSurfaceView, drawn by one of two fisheye renderers picked
 * from a stored model value. It also turns touches into renderer pan, zoom and tap actions, and
 * flings into device control commands. playVideo registers the fragment with the shared
 * IPCameraGetStream helper on the thread pool. getVideoData then stores each frame in fields and
 * posts message 1, so the main-thread handler feeds that frame to whichever renderer exists. Audio
 * is buffered and played only in detail mode. newInstance must run first, because it sets the
 * static thread pool and the Wi-Fi flag, and the arguments bundle must carry the device.
 */
package sa.calmebex.com.main.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.ricky.jnifisheye.Fisheye60Render;
import com.ricky.jnifisheye.Fisheye61Render;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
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
 * VR camera設備界面
 */

public class VRCameraFragment extends Fragment implements GestureDetector.OnGestureListener, CommonEventListener, VideoStreamCallBack, View.OnTouchListener {
    /**
     * Handler message code for the delayed tap check; it differs from code 1, which the handler
     * uses for a new video frame.
     */
    public static final int DOUBLE_CLICKED = 100;
    /**
     * Touch modes kept in mode: NONE between gestures, DRAG from the first finger down, and ZOOM
     * once a second finger lands more than 10 px from the first.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int REQUEST_CODE = 1;
    /**
     * Scale step for the Fisheye60 zoom and drag steps; it is static, so every instance shares it
     * and a change here affects all of them.
     */
    public static float change = 0.1f;

    /**
     * 加載動畫
     */
    private AVLoadingIndicatorView clLoading;

    /**
     * VR camera名稱
     */
    private TextView tvCameraDes;

    /**
     * 提示信息
     */
    private TextView tvTipMsg;

    /**
     * VR camera背景圖
     */
    private ImageView cameraBackGround;

    /**
     * 播放按鈕
     */
    private ImageView ivPlay;

    /**
     * 攝像頭卡片容器
     */
    private CardView cvCamera;

    /**
     * 是否為WIFI網絡
     */
    private static boolean isWifiConnect;

    /**
     * VR camera模型
     */
    private Device camera;
    /**
     * Set lazily to the shared IPCameraGetStream instance the first time playVideo runs on the
     * pool thread.
     */
    private IPCameraGetStream getIPCameraVideoStreaming = null;


    private boolean isVRCamera;

    private GestureDetector gt = new GestureDetector(this);
    private GLSurfaceView playSurface;
    private boolean mIsFirstTime = true;
    private boolean bDisplayFinished = true;
    private boolean mIsFirstPage;

    private AudioPlayer audioPlayer;

    /**
     * Created together with audioPlayer only in detail mode; startAudio and stopAudio use both, so
     * they need detail mode too.
     */
    private CustomBuffer AudioBuffer;
    /**
     * 是否為詳情模式
     */
    private boolean isDetailMode = false;

    private MyRender myRender;

    /**
     * Latest frame and its size, written by getVideoData on the stream callback thread and read on
     * the main thread by the handler and getPhoto; each frame replaces the previous one.
     */
    private int nVideoLen;
    private int nVideoWidth;
    private int nVideoHeight;
    private byte[] videobuf;
    /**
     * Static, so the pool passed to the latest newInstance call serves every instance for starting
     * playback and for fling commands.
     */
    private static ExecutorService mThreadPool;
    /**
     * True while a ControlDeviceTask runs: set in its background step and cleared in
     * onPostExecute.
     */
    private boolean isControlDevice = false;
    private PlayVRActivityHandler mHandler;


    /**
     * At most one of these is created in onCreateView, chosen by the stored model value; rendering
     * and gesture code checks each for null and works with whichever exists.
     */
    private Fisheye61Render Fisheye61API;
    private Fisheye60Render Fisheye60API;

    /**
     * mDownX and mDownY are the moving reference for drag deltas: set on finger down and replaced
     * on each DRAG move, unlike mFirstDownX, which keeps the down position for the tap test.
     */
    private float mDownX;
    private float mDownY;
    private float mFirstDownX;
    private float mPreviousX;
    /**
     * Position of the previous touch event of any kind, updated at the end of onTouch; the
     * Fisheye60 pan step measures movement from here.
     */
    private float mPreviousY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private boolean isDown = false;
    /**
     * Threshold that tempX is compared against in the pinch-in branch of onTouch.
     */
    float base = 1.5f;
    private float mDownX2;
    private float mDownY2;
    /**
     * Fisheye60 drag state: 0 at rest or while panning above scale 1; 1 once a drag starts at
     * scale 1 or below, so release restores the initial scale; 2 after a downward drag grows the
     * scale, which release then leaves alone.
     */
    private int flag = 0;
    /**
     * Upper scale limit for Fisheye60 pinch zoom: 4 normally, lowered to 3 when a gesture opens
     * 180 mode, and back to 4 when pinching closes it.
     */
    private int MaxZomm = 4;
    private boolean isSecondDown = false;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    /**
     * Finger distance at the last zoom step; each ZOOM move compares the new distance with it.
     */
    private float oldDist;
    private int mode = NONE;
    float tempX;

    /**
     * Region of the Fisheye61 view hit on finger down in view type 4; it starts at -1, keeps the
     * last hit result, and is passed back to the renderer on drag and release.
     */
    int nLocat = -1;
    /**
     * Tap counting for onTouchClick: the number of taps on _lastClieckView since the pending
     * DOUBLE_CLICKED message was sent; the handler clears both.
     */
    int _nClickedCount = 0;
    View _lastClieckView = null;

    /**
     * Runs from onCreateView after the views are found, because setCameraName writes to
     * tvCameraDes; the arguments must be set, as newInstance does, and must hold the device.
     */
    void initArg() {
        Bundle data = getArguments();
        camera = (Device) data.getSerializable("device");
        mIsFirstPage = data.getBoolean("isFirstPage");
        isVRCamera = data.getBoolean("isVRCamera");
        isDetailMode = data.getBoolean("isDetailMode");
        setCameraName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers for common events; onDestroy removes the registration, so each created
        // fragment is registered once.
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
     * Does nothing until initArg has set camera, so the call from onAttach on a fresh fragment has
     * no effect; later calls refresh the name.
     */
    private void setCameraName() {
        if (camera != null) {
            tvCameraDes.setText(camera.devName);
        }
    }

    /**
     * Besides creating the fragment, stores the pool in a static field and takes one snapshot of
     * the Wi-Fi state; isWifiConnect is assigned nowhere else in this class, so later network
     * changes are not seen.
     */
    public static synchronized VRCameraFragment newInstance(Bundle bundle, ExecutorService mThreadPool, boolean isVRCamera) {
        VRCameraFragment frg = new VRCameraFragment();
        frg.setArguments(bundle);
        VRCameraFragment.mThreadPool = mThreadPool;
        isWifiConnect = NetUtils.isWifiConnected();
        return frg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_camera, null);
        tvCameraDes = (TextView) view.findViewById(R.id.tvCameraDes);
        cameraBackGround = (ImageView) view.findViewById(R.id.cameraBackGround);
        clLoading = (AVLoadingIndicatorView) view.findViewById(R.id.clLoading);
        playSurface= (GLSurfaceView) view.findViewById(R.id.playSurface);
        tvTipMsg = (TextView) view.findViewById(R.id.tvTipMsg);
        cvCamera = (CardView) view.findViewById(R.id.cvCamera);
        ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
        initArg();
        // Off Wi-Fi without stored permission, the play button waits for a tap; otherwise the
        // spinner shows until the first frame or a listed status hides it.
        if (!isWifiConnect && !SharedPreferenceUtil.isAllowPlayWithNetwork(MyApp.getInstance().getGlobalContext())) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            clLoading.setVisibility(View.VISIBLE);
        }
        cameraBackGround.setVisibility(View.VISIBLE);

        // Detail mode is the only mode with audio: the buffer and player exist only here, and the
        // card loses its rounded corners and name label.
        if (isDetailMode) {
            AudioBuffer = new CustomBuffer();
            audioPlayer = new AudioPlayer(AudioBuffer);
            cvCamera.setRadius(0);
            tvCameraDes.setVisibility(View.GONE);
        }


        // GLSurfaceView needs the ES version set before setRenderer, and setRenderMode is allowed
        // only after setRenderer, so this order must stay.
        playSurface.setEGLContextClientVersion(2);
        // Model value "1" selects the Fisheye60 renderer and "2" the Fisheye61 renderer; any other
        // value leaves both null, so frames and gestures reach no renderer.
        String Model = SharedPreferenceUtil.getDeviceInformation(getActivity(),camera.getDevUID(),"device_model_type");
        if(Model.equals("1")){
            Fisheye60API  = new Fisheye60Render(camera.getDevUID(),playSurface,1);
            playSurface.setRenderer(Fisheye60API);
        }else if(Model.equals("2")){
            Fisheye61API = new Fisheye61Render(camera.getDevUID(),playSurface);
            playSurface.setRenderer(Fisheye61API);
        }
        // With WHEN_DIRTY the surface draws only when a render is requested, not in a continuous
        // loop.
        playSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Created here on the main thread, so the handler's messages, and the frame updates they
        // carry, run on the main looper.
        mHandler =  new PlayVRActivityHandler(this);
        initListener();

        return view;
    }

    /**
     * Tapping the play button starts playback without the network prompt; touches on the video
     * surface go to onTouch.
     */
    private void initListener() {
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clLoading.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.INVISIBLE);
                playVideo();
            }
        });
        playSurface.setOnTouchListener(VRCameraFragment.this);
    }

    /**
     * Both answers clear the first-use flag, so checkPlayVideo stops asking; only the positive
     * answer starts playback and stores permission to stream off Wi-Fi.
     */
    private void showDialog() {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage("当前为非WIFI网络，是否允许使用流量观看摄像头 ？")
                .setNegtive("禁止").setPositive("允许")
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
     * Synchronized on the fragment so a start and a stop cannot interleave; the buffer is cleared
     * before the player starts, then the device is asked to send audio.
     */
    public void startAudio()
    {
        synchronized (this)
        {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(camera.getDevUID());
        }
    }

    /**
     * Runs in the reverse order of startAudio: stop local playback, drop buffered audio, then stop
     * the device audio.
     */
    public void stopAudio()
    {
        synchronized (this)
        {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
            NativeCaller.PPPPStopAudio(camera.getDevUID());
        }
    }

    /**
     * Converts the latest stored frame from YUV420 to RGB565 at two bytes per pixel, so a 1280 by
     * 720 frame needs 1,843,200 bytes; a frame must have arrived first.
     */
    public Bitmap getPhoto() {
        byte[] temp = new byte[nVideoWidth * nVideoHeight * 2];
        NativeCaller.YUV4202RGB565(videobuf, temp, nVideoWidth, nVideoHeight);
        ByteBuffer buffer = ByteBuffer.wrap(temp);
        Bitmap bmp = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
        bmp.copyPixelsFromBuffer(buffer);
        return bmp;
    }

    private void playVideo() {
        // The mobile data toast is shown once: the app-wide flag is cleared after the first
        // showing, so later calls skip it.
        if(MyApp.getInstance().isShowNetworkToast()&&!isWifiConnect){
            ToastUtils.showCenter("当前为非WIFI网络，请注意流量消耗");
            MyApp.getInstance().setShowNetworkToast(false);
        }
        // Runs on the pool thread; each call registers this fragment as the helper's callback
        // again, so the callback points at the fragment that started playback last.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    if (getIPCameraVideoStreaming == null) {
                        getIPCameraVideoStreaming = IPCameraGetStream.getInstance();
                        getIPCameraVideoStreaming.setContext(getActivity().getApplicationContext());
                    }
                    getIPCameraVideoStreaming.setVideoStreamCallBack(VRCameraFragment.this);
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

    @Override
    public void onPause() {
        super.onPause();
        // GLSurfaceView must be told about pause and resume so it can stop and restart its render
        // thread.
        playSurface.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playSurface.onResume();

        setCameraName();
        // Only detail mode starts playback on resume; in other modes playback starts only from the
        // play button.
        if (isDetailMode) {
            checkPlayVideo();
        }
    }

    /**
     * Decides whether to stream. On Wi-Fi it plays at once. Off Wi-Fi, the first use shows the
     * play button and the prompt, and later uses play only if permission was stored; otherwise the
     * play button from onCreateView stays.
     */
    private void checkPlayVideo() {
        if (isWifiConnect) {
            clLoading.setVisibility(View.VISIBLE);
            playVideo();
        } else {
            if (SharedPreferenceUtil.isFirstUseNetwork(getContext())) {//首次弹框提示
                ivPlay.setVisibility(View.VISIBLE);
                showDialog();
            } else {//不是第一次弹窗 从配置中判断是否使用非WIFI网络播放
                if (SharedPreferenceUtil.isAllowPlayWithNetwork(getContext())) {
                    clLoading.setVisibility(View.VISIBLE);
                    playVideo();
                }
            }
        }

    }

    @Override
    public void getVideoData(String did, byte[] buf, int h264Data, int length, int width, int height) {
        // Only frames whose device id matches this camera are taken; UI changes are posted to the
        // view because this callback may run off the main thread.
        if (TextUtils.equals(did, camera.getDevUID())) {
            videobuf = buf;
            nVideoWidth = width;
            nVideoHeight = height;
            nVideoLen = length;

            cameraBackGround.post(new Runnable() {
                @Override
                public void run() {
                    cameraBackGround.setVisibility(View.INVISIBLE);
                    clLoading.setVisibility(View.INVISIBLE);
                }
            });
            // Message 1 makes the handler pass the stored frame to the renderer; if several frames
            // arrive before it runs, it uses whichever frame is newest then.
            mHandler.sendEmptyMessage(1);

        }

    }

    @Override
    public void getAudioData(byte[] pcm, int len) {
        // Audio is kept only in detail mode while the player runs; otherwise packets are dropped.
        if (isDetailMode) {
            if (!audioPlayer.isAudioPlaying()) {
                return;
            }

            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();

            head.length = len;
            // Each packet is wrapped with its length and a fixed start code before it is queued
            // for the player.
            head.startcode = 0xFF00FF;
            data.head = head;
            data.data = pcm;

            AudioBuffer.addData(data);
        }

    }

    @Override
    public void getCameraStatus(String did, final int status, final String msg) {
        // Changes are applied on the UI thread through post; codes not listed in the switch change
        // nothing.
        if (TextUtils.equals(did, camera.getDevUID())) {
            cameraBackGround.post(new Runnable() {
                @Override
                public void run() {
                    // 状态0显示背景，其余列出的状态显示提示信息
                    switch (status) {
                        case 0:
                            cameraBackGround.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 3:
                        case 4:
                            tvTipMsg.setText(msg);
                            clLoading.setVisibility(View.GONE);
                            break;
                    }
                }
            });

        }

    }

    /**
     * Registered in onCreate, but events are ignored.
     */
    @Override
    public void onCommonEventOccurred(CommonEvent e) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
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
     * Picks the dominant axis of the fling and needs more than 80 px along it. A fling from x 300
     * to 150 with y 100 to 120 gives absX 150 and absY 20, so it counts as leftward and sends type
     * 6. It returns false either way.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float absX = e1.getX() > e2.getX() ? e1.getX() - e2.getX() : e2.getX() - e1.getX();
        float absY = e1.getY() > e2.getY() ? e1.getY() - e2.getY() : e2.getY() - e1.getY();
        if (absX > absY) {
            if (e1.getX() > e2.getX() && absX > 80) {
                screenDirection(6);
            } else if (e1.getX() < e2.getX() && absX > 80) {
                screenDirection(4);
            }
        } else {
            if (e1.getY() > e2.getY() && absY > 80) {
                screenDirection(2);
            } else if (e1.getY() < e2.getY() && absY > 80) {
                screenDirection(0);
            }
        }

        return false;
    }

    /**
     * On a pool thread, sends the given command, waits one second, then sends the next number,
     * holding that pool thread for the second; types other than 6, 4, 0 and 2 do nothing.
     */
    private void screenDirection(int type) {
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
     * 计算多点触摸中，两点间的距离
     */
    public float caluDist(MotionEvent event) {
        // Needs two pointers down, since index 1 must exist; fingers at (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float currentY = 0f;
        float currentX = 0f;
        currentY = event.getY();
        currentX = event.getX();
        // Latches the first position of a gesture into x1 and y1; the latch is cleared when a
        // second finger lifts outside zoom mode.
        if (!isDown) {
            isDown = true;
            x1 = event.getX();
            y1 = event.getY();
        }
        // Masking drops the pointer index bits, so second-finger down and up events arrive as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                mDownX = event.getX();
                mDownY = event.getY();
                // mFirstDownX keeps the down position for the tap test while mDownX moves with the
                // drag.
                mFirstDownX = mDownX;
                if(event.getPointerCount() == 2){
                }else if(event.getPointerCount() == 1){
                    mode = DRAG;
                }
                // In Fisheye61 view type 4 the hit region is recorded, so the drag and its end act
                // on that region.
                if (Fisheye61API != null && Fisheye61API.getDrawViewType() == 4) {
                    nLocat = Fisheye61API.HitPointLocation(v.getWidth(), v.getHeight(), (int)mDownX, (int)mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a single-finger gesture ends here with tap detection and drag end; after a
                // pinch, mode is already NONE, so nothing is sent.
                if (mode == DRAG) {
                    mDownX2 = event.getX();
                    // This compares against the touch-down position, which moves do not change.
                    // A release within 6 px of it counts as a tap: 100 then 104 gives 4, which is
                    // a tap; 100 then 107 is not.
                    if (Math.abs(mFirstDownX - mDownX2) < 6.0f) {
                        mDownY2 = event.getY();
                        // Passes this event's position on for the delayed tap handling.
                        onTouchClick(v, (int)currentX, (int)currentY);
                    }

                    if(Fisheye61API!= null) {
                        Fisheye61API.moveAngleEnd(nLocat);
                    }
                    if (Fisheye60API != null) {
                        // A drag that began at scale 1 or below snaps back to the initial scale on
                        // release.
                        if (flag == 1){
                            Fisheye60API.setScaleX(Fisheye60API.scaleInitX);
                            Fisheye60API.setScaleY(Fisheye60API.scaleInitY);
                            flag = 0;
                        }
                        if (Fisheye60API.get180Open()) {
                            Fisheye60API.moveAngleEnd();
                        }
                    }
                }
                mode = NONE;
                break;
            // Ending a pinch tells Fisheye61 the expand is done; otherwise the latch and stored
            // points are cleared so the next event records a new x1 and y1.
            case MotionEvent.ACTION_POINTER_UP:
                if(mode == ZOOM){
                    if(Fisheye61API!= null) {
                        Fisheye61API.scaleExpandViewEnd();
                    }
                    mode = NONE;
                }else {
                    mode = NONE;
                    if (Math.abs(x1 - x2) < 25 && Math.abs(y1 - y2) < 25) {
                        isSecondDown = false;
                    }
                    x1 = 0;
                    x2 = 0;
                    y1 = 0;
                    y2 = 0;
                    isDown = false;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only if the fingers are more than 10 px apart and zoom is not
                // already active; oldDist is the baseline for the first step.
                if (caluDist(event) > 10f && mode != ZOOM) {
                    mode = ZOOM;
                    oldDist = caluDist(event);
                    if(Fisheye61API!= null) {
                        Fisheye61API.scaleExpandViewBeg();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {

                    // Deltas are measured from the previous move, because mDownX and mDownY are
                    // replaced below: down at 100, then moves to 110 and 115, give dx 10 and then
                    // 5.
                    float dx = currentX - mDownX;
                    float dy = currentY - mDownY;
                    mDownX = currentX;
                    mDownY = currentY;

                    if (Fisheye61API != null) {
                        if (Fisheye61API.getDrawViewType() == 0) {
                            Fisheye61API.transByPointF(dx, dy);
                        } else {
                            Fisheye61API.transByPointF(dx, dy, nLocat);
                        }
                    }
                    if (Fisheye60API != null) {
                        // Above scale 1 the drag pans the view by 0.0005 per pixel moved since the
                        // previous event, so 200 px turns it by 0.1.
                        if (Fisheye60API.getScaleX() > 1.0f) {
                            float moveY = currentY - mPreviousY;
                            float moveX = currentX - mPreviousX;
                            Fisheye60API.MoveAngle(0.0005f * moveX, 0.0005f * moveY);
                            flag =  0;
                        }else if (Fisheye60API.getScaleX() <= 1.0f) {
                            if (flag == 0) {
                                flag = 1;
                            }
                            mCurrentPosX = event.getX();
                            mCurrentPosY = event.getY();
                            if (dx > 0 && Math.abs(dy) < 10) {
                                if (Fisheye60API.getScaleX() >= Fisheye60API.scaleInitX) {
                                    Fisheye60API.setScaleX(Fisheye60API.getScaleX() - change);
                                    Fisheye60API.setScaleY(Fisheye60API.getScaleY() - change);
                                }
                            } else if (dx < 0 && Math.abs(dy) < 10) {

                            } else if (dy > 0 && Math.abs(dx) < 10) {
                                flag = 2;
                                Fisheye60API.setScaleX(Fisheye60API.getScaleX() + change - 0.07f);
                                Fisheye60API.setScaleY(Fisheye60API.getScaleY() + change - 0.07f);
                                if (Fisheye60API.get180Open() == false) {
                                    Fisheye60API.set180Open(true);
                                    MaxZomm = 3;
                                }
                            } else if (dy < 0 && Math.abs(dx) < 10) {
                                if (Fisheye60API.getScaleX() >= Fisheye60API.scaleInitX) {
                                    Fisheye60API.setScaleX(Fisheye60API.getScaleX() - change);
                                    Fisheye60API.setScaleY(Fisheye60API.getScaleY() - change);
                                }
                            }
                        }

                    }
                } else if (mode == ZOOM) {
                    float newDist = caluDist(event);
                    // nd is the change in finger distance since oldDist; changes of 1 px or less
                    // are skipped but still rebase oldDist. Spreading by 40 px gives op 0.05 for
                    // Fisheye61.
                    float nd = newDist - oldDist;
                    if (nd != 0.0f) {
                        if (Math.abs(nd) > 1.0f) {
                            float op = nd/800;
                            if (nd > 0) {
                                if (Fisheye61API != null)
                                    Fisheye61API.scaleExpandView(op);
                                if(Fisheye60API!=null){
                                    // Fisheye60 grows by change until the scale passes MaxZomm;
                                    // the first spread opens 180 mode and lowers the limit to 3,
                                    // and later spreads also pass -nd to wheelEvent.
                                    if(Fisheye60API.getScaleX() > MaxZomm ){

                                    }else{
                                        Fisheye60API.setScaleX(Fisheye60API.getScaleX() + change);
                                        Fisheye60API.setScaleY(Fisheye60API.getScaleY() + change);
                                        if (Fisheye60API.get180Open() == false) {
                                            Fisheye60API.set180Open(true);
                                            MaxZomm = 3;
                                        }else{
                                            Fisheye60API.wheelEvent(-nd );
                                        }
                                    }
                                }
                                oldDist = newDist;
                            } else {

                                if (Fisheye61API != null)
                                    Fisheye61API.scaleExpandView(op);
                                if(Fisheye60API!=null){
                                    // At or below the minimum scale, a pinch in shrinks the 180
                                    // mode view and closes it once the scale falls under 1,
                                    // restoring the limit of 4; outside 180 mode it resets to the
                                    // initial scale. oldDist keeps its value in this branch.
                                    if(Fisheye60API.getScaleX() <= Fisheye60API.miniScaleX){
                                        if (Fisheye60API.get180Open()) {
                                            Fisheye60API.setScaleX(Fisheye60API.getScaleX() - change);
                                            Fisheye60API.setScaleY(Fisheye60API.getScaleY() - change);
                                            if(Fisheye60API.getScaleX() < 1 ){
                                                Fisheye60API.set180Open(false);
                                                MaxZomm = 4;
                                            }
                                        } else{
                                            Fisheye60API.setScaleX(Fisheye60API.scaleInitX);
                                            Fisheye60API.setScaleY(Fisheye60API.scaleInitY);
                                        }
                                    } else{
                                        // When tempX lies beyond plus or minus base, the scale is
                                        // reset and break leaves the switch, skipping the shrink
                                        // and rebase below.
                                        if(tempX > base || tempX <-base ){
                                            if(base==3||base == 1.5){
                                                Fisheye60API.setScaleX(Fisheye60API.scaleInitX);
                                                Fisheye60API.setScaleY(Fisheye60API.scaleInitY);
                                                tempX = 0f;
                                                mPreviousY = currentY;
                                                mPreviousX = currentX;
                                                break;
                                            }
                                        }
                                        Fisheye60API.setScaleX(Fisheye60API.getScaleX() - change);
                                        Fisheye60API.setScaleY(Fisheye60API.getScaleY() - change);
                                        Fisheye60API.wheelEvent(-nd );
                                        oldDist = newDist;
                                    }

                                } else {
                                    // Without a Fisheye60 renderer, a pinch in only rebases
                                    // oldDist.
                                    oldDist = newDist;
                                }
                            }
                        } else {
                            oldDist = newDist;
                        }
                    }
                }
                break;
        }
        // Stored for every event, so the next Fisheye60 pan delta is measured from here.
        mPreviousY = currentY;
        mPreviousX = currentX;

        // Returning true keeps the surface receiving the rest of each gesture.
        return true;
    }

    /**
     * The first tap on a view schedules a DOUBLE_CLICKED message 300 ms later with the view and
     * tap point; more taps on that view in the window only raise the count. Two taps 200 ms apart
     * give count 2 when the message runs, which selected treats as a double tap.
     */
    public void onTouchClick(View v, int x, int y) {
        if (v.equals(_lastClieckView))
            _nClickedCount += 1;
        else {
            _nClickedCount = 1;
            Message msg = new Message();
            msg.what = DOUBLE_CLICKED;
            msg.obj = v;
            msg.arg1 = x;
            msg.arg2 = y;
            mHandler.sendMessageDelayed(msg, 300);
        }

        _lastClieckView = v;
    }

    /**
     * Acts only on two or more taps. On Fisheye61 in view type 0 it toggles the expanded view and
     * starts or stops cruising with it; in other types it selects the region under the tap if none
     * is selected, and clears the selection otherwise. Fisheye60 toggles 180 mode, with delayed
     * cruising when it opens.
     */
    public void selected(int nCount, int width, int height, int x, int y) {
        if (nCount > 1) {
            if (Fisheye61API != null && Fisheye61API.getDrawViewType() == 0) {
                boolean bIsExpandView = Fisheye61API.IsExpandView();
                Fisheye61API.setExpandViewIng(!bIsExpandView);
                if (!bIsExpandView) {
                    Fisheye61API.StartCruise();
                } else {
                    Fisheye61API.StopCruise();
                }

            } else {
                if(Fisheye61API != null) {
                    int nPos = Fisheye61API.GetDrawPosition();
                    if (nPos == -1) {
                        int nNewPos = Fisheye61API.HitPointLocation(width, height, x, y);
                        if (nNewPos != -1) {
                            Fisheye61API.SetDrawPosition(nNewPos);
                        }
                    } else {
                        Fisheye61API.SetDrawPosition(-1);
                    }
                }
            }
         if (Fisheye60API != null) {
                    boolean b180Open = Fisheye60API.get180Open();
                    Fisheye60API.Open180ing(!b180Open);
                    if (!b180Open) {
                        Fisheye60API.DelayedCruise();
                    } else {
                        Fisheye60API.StopCruise();
                    }
                }
            }

        }

    /**
     * Holds the fragment weakly, so queued messages do not keep it reachable. On the main looper
     * it pushes the stored frame to the renderers for message 1, and for DOUBLE_CLICKED it hands
     * the tap count to selected and resets the tap state.
     */
    private static class PlayVRActivityHandler extends Handler {
        private WeakReference<Fragment> mWeakReference;

        PlayVRActivityHandler(Fragment activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VRCameraFragment activity = (VRCameraFragment) mWeakReference.get();
            switch (msg.what) {
                case 1:
                    if (activity.Fisheye61API != null) {
                        activity.Fisheye61API.update(activity.videobuf, activity.nVideoWidth, activity.nVideoHeight,activity.nVideoLen);
                    }
                    if (activity.Fisheye60API != null) {
                        activity.Fisheye60API.update(activity.videobuf, activity.nVideoWidth, activity.nVideoHeight,activity.nVideoLen);
                    }
                    activity.bDisplayFinished = true;
                    break;
                case DOUBLE_CLICKED:
                    View v = (View) msg.obj;
                    activity.selected(activity._nClickedCount, v.getWidth(), v.getHeight(), msg.arg1, msg.arg2);
                    activity._nClickedCount = 0;
                    activity._lastClieckView = null;
                    break;
            }

            }
        }

    /**
     * Sends the same command pair as screenDirection through AsyncTask; isControlDevice is true
     * from the start of the background step until onPostExecute runs on the main thread.
     */
    private class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
        private int type;

        ControlDeviceTask(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            isControlDevice = true;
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

            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            isControlDevice = false;
        }
    }
}
