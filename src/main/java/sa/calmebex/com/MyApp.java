/*
 * Application subclass that, in the main process only, sets up the local database, network-state
 * tracking and the IoT cloud stack synchronously, then starts crash reporting, push and a
 * web-image request on a background thread. A static instance, an in-memory AES key and a
 * network-toast flag give other code shared state, and clearUp tears the services down before
 * ending the process.
 */
package sa.calmebex.com;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectConfig;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Env;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import sa.calmebex.com.aliiot.adapter.MyOALoginAdapter;
import sa.calmebex.com.dao.Manager.DBHelper;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.SyncImageEvent;
import sa.calmebex.com.main.bean.WebImgRes;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.DefaultObserver;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.rxhelper.RxSchedulerHepler;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.HeartBeatController;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.NettyUdpServer;
import sa.calmebex.com.net.state.NetworkStateManager;

public class MyApp extends MultiDexApplication {

    private static final String TAG = "sa.calmebex.com.MyApp";

    /**
     * The static instance is assigned before initThis runs, so code reached during initialisation
     * can already call getInstance; it is only assigned while null.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (mInstance == null) {
            mInstance = this;
        }
        initThis();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static MyApp getInstance() {
        return mInstance;
    }

    /**
     * Null until onCreate runs and again after clearUp, so callers of getInstance must cope with
     * null.
     */
    public static MyApp mInstance;

    /**
     * Held only in memory and starts null, so it has to be set again after every process start.
     */
    private String AESKey = null;

    public String getAESKey() {
        return AESKey;
    }

    public void setAESKey(String AESKey) {
        this.AESKey = AESKey;
    }

    private void initThis() {
        // 只在主进程中初始化
        String mainProcessName = this.getPackageName();
        // Other processes of the app also create this Application; comparing the current process
        // name with the package name makes them skip all setup below, so services start once.
        String currentProcessName = ThreadTools.getProcessName(this, android.os.Process.myPid());
        if (!mainProcessName.equals(currentProcessName)) {
            return;
        }
        DBHelper.getInstance(this);
        NetworkStateManager.getInstance().initManager(this);

        initIot();
        // Crash reporting, push registration and the image request run in order on a plain
        // background thread so onCreate is not held up by them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

                initJPush();
                getWebRes();
            }
        }).start();

    }

    private boolean  isShowNetworkToast = true;

    /**
     * On success the list is stored in the shared holder before SyncImageEvent is posted, so
     * listeners that read the holder on that event see the new list; a failure leaves the holder
     * unchanged.
     */
    private void getWebRes(){
        RetrofitClient.getInstance(this).provideRetrofit().create(UserApiService.class).getWebImages()
                .compose(RxSchedulerHepler.io_main())
                .compose(RxResultCompat.handleResult())
                .subscribe(new DefaultObserver<List<WebImgRes>>(this,false) {
                    @Override
                    public void onSuccess(List<WebImgRes> webImgRes) {
                        GateWayAndDeviceHolder.getInstance().setImageres(webImgRes);
                        CommonEventManager.getInstance().sendResponse(new SyncImageEvent());
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }
    private void initJPush(){
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initIot(){
        // Security initialisation failures of any kind are only logged, so the rest of the IoT
        // setup still runs.
        try {
            SecurityInit.Initialize(this);
        } catch (JAQException ex) {
            Log.e(TAG, "security-sdk-initialize-failed");
        } catch (Exception ex) {
            Log.e(TAG, "security-sdk-initialize-failed");
        }

        IoTAPIClientImpl.InitializeConfig config = new IoTAPIClientImpl.InitializeConfig();
        config.host = "api.link.aliyun.com";
        config.apiEnv = Env.RELEASE;//正式使用时应使用RELEASE
        // Each timeout is 10*1000 = 10000 ms, ten seconds.
        config.connectTimeout = 10*1000;
        config.readTimeout = 10*1000;
        config.writeTimeout = 10*1000;


        IoTAPIClientImpl.getInstance().init(this, config);

        MobileConnectConfig config1 = new MobileConnectConfig();
        config1.appkey = "YOUR_APP_KEY";
        config1.securityGuardAuthcode = "YOUR_AUTH_CODE";
        config1.autoSelectChannelHost = false;
        // The listener only logs each channel state change; nothing here reacts to a dropped
        // connection.
        MobileChannel.getInstance().startConnect(this, config1, new IMobileConnectListener() {
            @Override
            public void onConnectStateChange(MobileConnectState mobileConnectState) {
                ALog.d(TAG, "onConnectStateChange(), state = " + mobileConnectState.toString());
            }
        });

        TmpSdk.init(getBaseContext(), new TmpInitConfig(2));

        MyOALoginAdapter MyOALoginAdapter = new MyOALoginAdapter(getBaseContext());
        // The adapter is initialised with environment "online" before being handed to
        // LoginBusiness, which is given the same environment string.
        MyOALoginAdapter.init("online" /*<environment>*/, "YOUR_AUTH_CODE");

        LoginBusiness.init(this, MyOALoginAdapter, "online");
    }

    public Context getGlobalContext() {
        return getApplicationContext();
    }

    /**
     * Stops crash reporting, the device holder, database, network-state manager, both Netty
     * endpoints and the heartbeat, clears the static instance, then kills the process 300 ms
     * later.
     */
    public void clearUp() {
        CrashReport.closeCrashReport();
        GateWayAndDeviceHolder.getInstance().finish();
        DBHelper.getInstance(this).finish();
        NetworkStateManager.getInstance().finish();
        NettyClient.getInstance().shutDown();
        NettyUdpServer.getInstance().shutDown();
        HeartBeatController.getInstance().finish();
        MyApp.mInstance = null;
        // A no-argument Handler binds to the calling thread's Looper, so clearUp must be called
        // from a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 300);
    }

    public boolean isShowNetworkToast() {
        return isShowNetworkToast;
    }

    public void setShowNetworkToast(boolean showNetworkToast) {
        isShowNetworkToast = showNetworkToast;
    }
}
