/* Stand-in for the VStarcam camera library's NativeCaller (not served by any reachable registry): an
 * in-memory camera for every UID it is asked to connect to. It answers, on its own background
 * thread, through the static callbacks of the app's BridgeService: connection states 0 (connecting),
 * 1 (connected, initialising), 2 (online); the get_status.cgi reply; the get_factory_param.cgi reply
 * with the camera's model (setModel: "1" or "2" for a fisheye camera; "0", a plain one, by default); YUV420 frames (16:9, streamId x
 * 16x9 pixels, 5 a second) while live; 8 kHz 16-bit PCM while audio is on. The picture is the
 * gradient the camera looks at, shifted by the pan/tilt position the PTZ commands set. */
package vstc2.nativecaller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import sa.calmebex.com.device.camera.BridgeService;

public class NativeCaller {
    /** cmd of the reply to get_status.cgi. */
    public static final int CMD_GET_STATUS = 24577;
    /** cmd of the reply to get_factory_param.cgi. */
    public static final int CMD_GET_FACTORY_PARAM = 24580;
    private static final String FACTORY_PASSWORD = "888888";
    private static final int STATE_ONLINE = 2;

    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NativeCaller");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Map<String, Camera> cameras = new ConcurrentHashMap<>();
    private static final Map<String, String> models = new ConcurrentHashMap<>();

    /** One connected camera. */
    private static class Camera {
        final String password;
        volatile int state = -1;
        volatile int pan;
        volatile int tilt;
        int sample;
        ScheduledFuture<?> video;
        ScheduledFuture<?> audio;

        Camera(String password) {
            this.password = password;
        }

        byte[] frame(int width, int height) {
            byte[] yuv = new byte[width * height * 3 / 2];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    yuv[y * width + x] = (byte) (2 * (x + pan * 8) + y + tilt * 8);
                }
            }
            for (int i = width * height; i < yuv.length; i++) {
                yuv[i] = (byte) 128;
            }
            return yuv;
        }

        /** 40 ms of a quiet 440 Hz tone. */
        byte[] pcm() {
            byte[] pcm = new byte[640];
            for (int i = 0; i < pcm.length; i += 2) {
                short value = (short) (2000 * Math.sin(2 * Math.PI * 440 * sample++ / 8000.0));
                pcm[i] = (byte) value;
                pcm[i + 1] = (byte) (value >> 8);
            }
            return pcm;
        }

        synchronized void stopAll() {
            if (video != null) video.cancel(false);
            if (audio != null) audio.cancel(false);
            video = null;
            audio = null;
        }
    }

    private static Camera online(String did) {
        Camera camera = cameras.get(did);
        return camera != null && camera.state == STATE_ONLINE ? camera : null;
    }

    public static void Init() {
    }

    public static int PPPPInitialOther(String server) {
        return 0;
    }

    public static void SetAPPDataPath(String path) {
    }

    public static int StartPPPPExt(final String did, String user, String pwd, int lanSearch,
                                   String account, String initString, int p2pType) {
        final Camera camera = new Camera(pwd);
        Camera old = cameras.put(did, camera);
        if (old != null) old.stopAll();
        for (int state = 0; state <= STATE_ONLINE; state++) {
            final int s = state;
            worker.schedule(new Runnable() {
                @Override
                public void run() {
                    if (cameras.get(did) != camera) return;
                    camera.state = s;
                    BridgeService.PPPPMsgNotify(did, 0, s);
                }
            }, 100L * state, TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    public static int StopPPPP(String did) {
        Camera camera = cameras.remove(did);
        if (camera != null) camera.stopAll();
        return 0;
    }

    /** The model the camera with this UID was made as. */
    public static void setModel(String did, String model) {
        models.put(did, model);
    }

    /** Answers get_status.cgi (pwd_change_realtime is 1 once the login password is not the factory one) and get_factory_param.cgi. */
    public static int TransferMessage(final String did, String cgi, int type) {
        final Camera camera = online(did);
        if (camera == null) return -1;
        if (cgi.startsWith("get_factory_param.cgi")) {
            final String model = models.containsKey(did) ? models.get(did) : "0";
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    BridgeService.CGIResult(did, "var deviceid=\"" + did + "\";\r\nvar model=" + model + ";\r\n", CMD_GET_FACTORY_PARAM);
                }
            });
        }
        if (cgi.startsWith("get_status.cgi")) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    int changed = FACTORY_PASSWORD.equals(camera.password) ? 0 : 1;
                    BridgeService.CGIResult(did, "var deviceid=\"" + did + "\";\r\nvar pwd_change_realtime=" + changed + ";\r\n", CMD_GET_STATUS);
                }
            });
        }
        return 0;
    }

    /** Starts the frames unless they already run; -1 while the camera is not online. */
    public static int StartPPPPLivestream(final String did, int streamId, int subStream) {
        final Camera camera = online(did);
        if (camera == null) return -1;
        final int width = 16 * Math.max(1, streamId);
        final int height = 9 * Math.max(1, streamId);
        synchronized (camera) {
            if (camera.video == null) {
                camera.video = worker.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        byte[] frame = camera.frame(width, height);
                        BridgeService.VideoData(did, frame, 0, frame.length, width, height);
                    }
                }, 0, 200, TimeUnit.MILLISECONDS);
            }
        }
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        Camera camera = cameras.get(did);
        if (camera == null) return -1;
        synchronized (camera) {
            if (camera.video != null) camera.video.cancel(false);
            camera.video = null;
        }
        return 0;
    }

    public static int PPPPStartAudio(final String did) {
        final Camera camera = online(did);
        if (camera == null) return -1;
        synchronized (camera) {
            if (camera.audio == null) {
                camera.audio = worker.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        byte[] pcm = camera.pcm();
                        BridgeService.AudioData(did, pcm, pcm.length);
                    }
                }, 0, 40, TimeUnit.MILLISECONDS);
            }
        }
        return 0;
    }

    public static int PPPPStopAudio(String did) {
        Camera camera = cameras.get(did);
        if (camera == null) return -1;
        synchronized (camera) {
            if (camera.audio != null) camera.audio.cancel(false);
            camera.audio = null;
        }
        return 0;
    }

    /** 0 up, 2 down, 4 left, 6 right move one step; the odd commands (stop) change nothing. */
    public static int PPPPPTZControl(String did, int command) {
        Camera camera = online(did);
        if (camera == null) return -1;
        switch (command) {
            case 0: camera.tilt--; break;
            case 2: camera.tilt++; break;
            case 4: camera.pan--; break;
            case 6: camera.pan++; break;
        }
        return 0;
    }

    /** I420 to little-endian RGB565, as Bitmap.copyPixelsFromBuffer reads it. */
    public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
        int ySize = width * height;
        int cw = width / 2;
        int vStart = ySize + cw * (height / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y / 2) * cw + x / 2;
                int lum = yuv[y * width + x] & 0xFF;
                int u = (yuv[ySize + c] & 0xFF) - 128;
                int v = (yuv[vStart + c] & 0xFF) - 128;
                int r = clamp(lum + (int) (1.402f * v));
                int g = clamp(lum - (int) (0.344f * u + 0.714f * v));
                int b = clamp(lum + (int) (1.772f * u));
                int pixel = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                int i = 2 * (y * width + x);
                rgb[i] = (byte) pixel;
                rgb[i + 1] = (byte) (pixel >> 8);
            }
        }
        return 0;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
