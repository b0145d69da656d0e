/*
 * Connects the app to the link SDK's mobile channel: registerDownstreamListener installs a
 * listener that forwards every downstream command's topic and payload to the registered
 * upgradeFirmwareCallaBack, binds the given device id as the channel account, and installs a
 * connection-state listener that only logs. unRegisterDownstreamListener removes both listeners
 * and leaves the account binding as it is.
 */
package sa.calmebex.com.utils;

import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileRequestListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tools.ALog;

/**
 * <p>功能说明：
 * <p>服务端调用云API下发的命令，通过云云通道和长连接通道传递到当前设备上
 * <p>下发命令消息的接口，当前设备应用端需要实现它。
 */

public class MobileChannelUtil {

    public static MobileChannelUtil instance = null;

    /**
     * Lazy creation with double-checked locking; the second null check inside the lock stops two
     * threads from each building an instance.
     */
    public static MobileChannelUtil getInstance() {
        if (instance == null) {
            synchronized (MobileChannelUtil.class) {
                if (instance == null) {
                    instance = new MobileChannelUtil();
                }
            }
        }
        return instance;
    }

    /**
     * May be null; commands then are only logged and dropped.
     */
    private upgradeFirmwareCallaBack mCallaBack;

    private IMobileDownstreamListener mDownstreamListener;

    private IMobileConnectListener mConnectListener;

    public void setCallBack(upgradeFirmwareCallaBack callBack) {
        this.mCallaBack = callBack;
    }

    /**
     * 注册下传命令接口，
     * 注意：请不要在应用声明周期内反复调用该接口，会导致应用对下传命令的多次处理
     */
    public void registerDownstreamListener(String deviceId) {

        // The listener is kept in a field so it can be unregistered later; calling this again
        // replaces the field, so only the most recent listener can be removed through this class.
        MobileChannel.getInstance().registerDownstreamListener(true, mDownstreamListener = new IMobileDownstreamListener() {
            @Override
            public void onCommand(String topic, String data) {
                //下传命令通知
                ALog.d("", "接收到Topic = " + topic + ", data=" + data);
                if (mCallaBack != null) {
                    mCallaBack.upgradeResult(topic,data);
                }
            }

            @Override
            public boolean shouldHandle(String topic) {
                //是否处理该topic的下传命令
                return true;
            }
        });

        //绑定账号
        MobileChannel.getInstance().bindAccount(deviceId, new IMobileRequestListener() {
            @Override
            public void onSuccess(String successInfo) {
            }

            @Override
            public void onFailure(AError error) {
                // A failed binding is only logged; nothing retries it.
                ALog.d("", "绑定账号失败，error=" + error);
            }
        });

        //注册通道状态监听
        MobileChannel.getInstance().registerConnectListener(true, mConnectListener = new IMobileConnectListener() {
            @Override
            public void onConnectStateChange(MobileConnectState mobileConnectState) {
                //连接状态变化
                ALog.d("", "通道状态变化，state=" + mobileConnectState);
            }
        });
    }
    /**取消注册下传命令接口*/
    public void unRegisterDownstreamListener() {
        // The null checks and resets make repeated calls harmless.
        if (mDownstreamListener != null) {
            MobileChannel.getInstance().unRegisterDownstreamListener(mDownstreamListener);
            mDownstreamListener = null;
        }

        //取消通道状态监听
        if (mConnectListener != null) {
            MobileChannel.getInstance().unRegisterConnectListener(mConnectListener);
            mConnectListener = null;
        }
    }

    /**
     * Receives each downstream command's topic and raw payload as strings.
     */
    public interface upgradeFirmwareCallaBack {
        void upgradeResult(String topic, String data);
    }

}
