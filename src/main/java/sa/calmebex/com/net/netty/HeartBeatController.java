/*
 * Runs a countdown heartbeat on its own HandlerThread. startUdpHeartBeat queues a countdown
 * message carrying the interval, the repeat count and the MAC. Each time the handler takes that
 * message, it sends a heartbeat frame through NettyClient and requeues the message with one repeat
 * fewer. After the last send it schedules a response timeout that calls stopUdpHeartBeat. The
 * singleton registers itself with CommonEventManager when it is created, and finish ends its
 * thread.
 */
package sa.calmebex.com.net.netty;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;

public class HeartBeatController implements CommonEventListener {

    private static final String TAG = "HeartBeatController";
    private static final String HEART_BEAT_NAME = HeartBeatController.class.getCanonicalName() + ".HEART_BEAT_NAME";
    private static HeartBeatController instance;

    /**
     * Intervals are in seconds, because the handler multiplies them by 1000.
     */
    public static final int DEFAULT_HEART_BEAT_INTERVAL = 5;
    public static final int DEFAULT_HEART_BEAT_REPEAT_COUNT = 5;

    /**
     * Maps each MAC to itself so that the same boxed Long is reused. Handler matches message
     * objects by identity, so hasMessages and removeMessages only find messages tagged with that
     * one instance.
     */
    private final Map<Long, Long> heartBeatLocalMacAddresses = new HashMap<>();
    private final Map<Long, Integer> continuousUdpIntervals = new HashMap<>();
    private final Map<InetSocketAddress, InetSocketAddress> heartBeatRemoteHostAddresses = new HashMap<>();
    private final Map<InetSocketAddress, Integer> continuousTcpIntervals = new HashMap<>();
    private Handler heartBeatHandler;
    private HandlerThread heartBeatThread;

    /**
     * The thread must be started before getLooper is called, because getLooper waits for the
     * thread's looper and returns null if the thread is not alive.
     */
    private HeartBeatController() {
        heartBeatThread = new HandlerThread(HEART_BEAT_NAME);
        heartBeatThread.start();
        heartBeatHandler = new HeartBeatHandler(heartBeatThread.getLooper());
        CommonEventManager.getInstance().addTaskCallback(this);
    }

    public static synchronized HeartBeatController getInstance() {
        if (instance == null) {
            instance = new HeartBeatController();
        }
        return instance;
    }

    /**
     * Quitting the looper discards queued heartbeats. Clearing instance makes the next getInstance
     * build a fresh controller and thread, so this object must not be used afterwards.
     */
    public void finish() {
        heartBeatThread.quit();
        heartBeatThread = null;
        instance = null;
    }

    public void startUdpHeartBeat(long sourceMacAddress, int heartBeatInterval, int heartBeatRepeat) {
        synchronized (heartBeatLocalMacAddresses){
            Long macAddress = heartBeatLocalMacAddresses.get(sourceMacAddress);
            if (macAddress == null) {
                macAddress = sourceMacAddress;
                heartBeatLocalMacAddresses.put(macAddress, macAddress);
            }
            if (macAddress != null) {
                // If a continuous heartbeat is already queued for this MAC, the call does nothing.
                if (heartBeatHandler.hasMessages(HeartBeatHandler.CONTINUOUS_UDP_HEART_BEAT, macAddress)) {

                    return;
                }
                // Dropping the pending countdown restarts the count instead of running two chains
                // for one MAC.
                heartBeatHandler.removeMessages(HeartBeatHandler.COUNT_DOWN_UDP_HEART_BEAT, macAddress);
            }
            // The message is sent with no delay, so the first heartbeat goes out as soon as the
            // handler thread takes it.
            heartBeatHandler.sendMessage(Message.obtain(null, HeartBeatHandler.COUNT_DOWN_UDP_HEART_BEAT, heartBeatInterval, heartBeatRepeat, macAddress));

        }
    }

    void stopUdpHeartBeat() {
        synchronized (heartBeatLocalMacAddresses){
            // Both removals ignore the message object, so they cancel the countdown and timeout of
            // every MAC.
            heartBeatHandler.removeMessages(HeartBeatHandler.COUNT_DOWN_UDP_HEART_BEAT);
            heartBeatHandler.removeMessages(HeartBeatHandler.UDP_HEART_HEAT_RESPONSE_TIMEOUT);
        }
    }

    private class HeartBeatHandler extends Handler {
        /**
         * 参数 arg1 : 间隔
         * 参数 arg2 : 次数
         * 参数 obj  : mac地址
         */
        public static final int COUNT_DOWN_UDP_HEART_BEAT = 1;
        public static final int CONTINUOUS_UDP_HEART_BEAT = 2;
        public static final int UDP_HEART_HEAT_RESPONSE_TIMEOUT = 3;
        public static final int COUNT_DOWN_TCP_HEART_BEAT = 4;
        public static final int CONTINUOUS_TCP_HEART_BEAT = 5;
        public static final int TCP_HEART_HEAT_RESPONSE_TIMEOUT = 6;

        public HeartBeatHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UDP_HEART_HEAT_RESPONSE_TIMEOUT: {
                    stopUdpHeartBeat();
                    break;
                }
                case COUNT_DOWN_UDP_HEART_BEAT: {
                    int heartBeatInterval = msg.arg1;
                    // Trace with interval 5 and repeat 5: arg2 runs 5, 4, 3, 2, 1, so five frames
                    // go out at 0, 5, 10, 15 and 20 seconds. The last pass computes 0 and
                    // schedules the timeout 7.5 seconds later, at 27.5 seconds.
                    int heartBeatRepeat = msg.arg2 - 1;

                    if (heartBeatRepeat > 0) {
                        heartBeatHandler.sendMessageDelayed(Message.obtain(null, COUNT_DOWN_UDP_HEART_BEAT, heartBeatInterval, heartBeatRepeat, msg.obj), 1000 * heartBeatInterval);
                    } else {
                        heartBeatHandler.removeMessages(UDP_HEART_HEAT_RESPONSE_TIMEOUT, msg.obj);
                        // The timeout waits one and a half intervals and replaces any earlier
                        // timeout for this MAC.
                        heartBeatHandler.sendMessageDelayed(Message.obtain(null, UDP_HEART_HEAT_RESPONSE_TIMEOUT, msg.obj), heartBeatInterval * 1500);
                    }
                    //发送心跳包
                    NettyClient.getInstance().send(CommandBuild.allBuild(null, PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext()), "heart",null,null));
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Reuses what code 1, the UDP countdown. It removes every pending countdown, whatever its MAC,
     * and queues a new one after inteval seconds, tagged with the boxed jsq.
     */
    public void getMsg(int inteval, int count, int jsq) {
        heartBeatHandler.removeMessages(1);
        Message msg = Message.obtain(null, 1, inteval, count, jsq);
        heartBeatHandler.sendMessageDelayed(msg, inteval * 1000);
    }

    public void getMsg() {

    }


    /**
     * Removes the mapping for the key, then cancels queued TCP messages tagged with the mapped
     * remote address. A null key or a missing mapping does nothing.
     */
    private void stopTcpHeartBeat(InetSocketAddress macAddress) {
        if (macAddress == null) {
            return;
        }
        synchronized (heartBeatRemoteHostAddresses) {
            InetSocketAddress remoteHostPort = heartBeatRemoteHostAddresses.remove(macAddress);
            if (remoteHostPort != null) {
                heartBeatHandler.removeMessages(HeartBeatHandler.COUNT_DOWN_TCP_HEART_BEAT, remoteHostPort);
                Integer heartBeatId = continuousTcpIntervals.remove(macAddress);
                if (heartBeatId != null) {
                    heartBeatHandler.removeMessages(HeartBeatHandler.CONTINUOUS_TCP_HEART_BEAT, remoteHostPort);
                    heartBeatHandler.removeMessages(HeartBeatHandler.TCP_HEART_HEAT_RESPONSE_TIMEOUT, remoteHostPort);
                }
            }
        }
    }

    /**
     * Events from CommonEventManager arrive here but are not acted on.
     */
    @Override
    public void onCommonEventOccurred(CommonEvent event) {

    }
}
