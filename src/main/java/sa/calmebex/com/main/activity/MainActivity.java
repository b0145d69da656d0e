/*
 * Hosts the signed-in home screen: a bottom bar that switches four fragments, plus startup of the
 * update check, push alias, share registration, camera bridge service and IoT credentials. It
 * subscribes to CommonEventManager. Connection-status events set the shared gateway's isOnline
 * flag, a logout event finishes the screen, and a user-offline event or an invalid IoT token runs
 * handleUserOffline. That method shuts down network clients, clears the stored user and tokens,
 * and sends the user back to login after a dialog. A second back press within two seconds exits
 * the app.
 */
package sa.calmebex.com.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.credential.IoTCredentialProviderImpl;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.base.AppManager;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CameraReconnectEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.LocalDeviceChangedEvent;
import sa.calmebex.com.dao.event.LogoutEvent;
import sa.calmebex.com.dao.event.NettyConnectionStatusEvent;
import sa.calmebex.com.dao.event.UserOfflineEvent;
import sa.calmebex.com.device.camera.BridgeService;
import sa.calmebex.com.device.widget.CommonDialog;
import sa.calmebex.com.login.activity.LoginActivity_;
import sa.calmebex.com.main.fragment.DeviceFragment_;
import sa.calmebex.com.main.fragment.HomeFragment_;
import sa.calmebex.com.main.fragment.InfoFragment_;
import sa.calmebex.com.main.fragment.SingleProductFragment_;
import sa.calmebex.com.main.widget.BottomBar;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.NettyUdpServer;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.utils.SharedPreferenceUtil;
import sa.calmebex.com.utils.ToastUtils;
import sa.calmebex.com.wxapi.WeShare;

import vstc2.nativecaller.NativeCaller;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements CommonEventListener {

    private BottomBar mBottomBar;
    /**
     * Public and set through setGate; connection events flip its isOnline flag on the UI thread,
     * and nothing happens while it is null.
     */
    public Gateway gateway;
    /**
     * Time of the last back press in milliseconds. Starting at 0 makes the first press always show
     * the hint, since the current time is far more than 2000 past it.
     */
    private long exitTime = 0;
    private WeShare weShare;
    /**
     * Holds the update info from onUpdateAvailable, so onRequestPermissionsResult can start the
     * download after the permission prompt.
     */
    private AppBean appBean;
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code, whatever resultCode is, broadcasts a
        // CameraReconnectEvent.
        if (requestCode == REQUEST_CODE) {
            //back
            CommonEventManager.getInstance().sendResponse(new CameraReconnectEvent());
        }
    }

    /**
     * Fragments and the camera are set up before this activity registers for events. Credential
     * setup runs last; it installs the token-invalid listener that leads to handleUserOffline.
     */
    @AfterViews
    void initData() {
        //检查更新
        checkAPPUpdate();
        //初始化极光
        initJPush();
        //初始化微信
        initWeChat();
        //初始化屏幕
        initFragments();
        initCamera();
        CommonEventManager.getInstance().addTaskCallback(this);
        //初始化阿里凭证
        initIoTCredential();
    }


    /**
     * 检查APP更新
     */
    private void checkAPPUpdate() {

        // Forced update: the dialog cannot be cancelled and shows a single button, so the user can
        // only start the download.
        new PgyUpdateManager.Builder()
                .setForced(true)                //设置是否强制提示更新,非自定义回调更新接口此方法有用
                .setUserCanRetry(false)         //失败后是否提示重新下载，非自定义下载 apk 回调此方法有用
                .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onUpdateAvailable(AppBean appBean1) {
                        appBean = appBean1;
                        CommonDialog dialog = new CommonDialog(MainActivity.this);
                        dialog.setCancelable(false);
                        dialog.setTitle("提示").setSingle(true).setMessage("当前有新版本,请立即更新。").
                                setPositive("立即更新").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onPositiveClick() {
                                // Without storage permission, the download is deferred to
                                // onRequestPermissionsResult, which reads the appBean saved above.
                                // The dialog is dismissed in both branches.
                                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                                } else {
                                    PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                                }
                                dialog.dismiss();

                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        }).show();


                        //弹出框提示用户是否安装新版本，如果点击确定则调用downLoadApk() 进行下载新版本
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        //更新接口失败，会返回本次失败请求的Exception
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        //没有更新是回调此方法
                    }
                })
                .register();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Only the first result is checked, since a single permission was requested. An empty
            // or denied result shows a toast instead of downloading.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
            } else {
                ToastUtils.showCenter("下载失败，请手动开启");
            }
        }
    }

    /**
     * 注册阿里token
     * 启动凭证管理模块
     */
    private void initIoTCredential() {

        //第一步，初始化
        IoTCredentialManageImpl.init("YOUR_APP_KEY");
        //第二步，注册IoT客户端的凭证数据提供方。
        IoTCredentialProviderImpl iotAuthProvider = new IoTCredentialProviderImpl(IoTCredentialManageImpl.getInstance(MyApp.getInstance()));
        // Registers the provider under "iotAuth" only if none is registered. handleUserOffline
        // unregisters the same name, so the next MainActivity registers it again.
        if (!IoTAPIClientImpl.getInstance().hasIoTAUthProvider("iotAuth")) {
            IoTAPIClientImpl.getInstance().registerIoTAuthProvider("iotAuth", iotAuthProvider);
        }

        //第三步，(可选) 主动触发刷新凭证。
        IoTCredentialManage manager = IoTCredentialManageImpl.getInstance(MyApp.getInstance());
        if (null != manager) {
            // 主动刷新，可选
            manager.asyncRefreshIoTCredential(new IoTCredentialListener() {
                @Override
                public void onRefreshIoTCredentialSuccess(IoTCredentialData ioTCredentialData) {

                }

                @Override
                public void onRefreshIoTCredentialFailed(IoTCredentialManageError error) {

                }
            });
        }

        //设置token值不正确时的监听回调。
        IoTCredentialManageImpl.getInstance(MyApp.getInstance()).setIotTokenInvalidListener(new IoTTokenInvalidListener() {
            @Override
            public void onIoTTokenInvalid() {
                //当token失效时释放
                handleUserOffline("");
            }
        });
    }


    private void initJPush() {
        // The alias is set only once the push registration ID is non-empty; it uses the current
        // user's phone with sequence 1.
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(this))) {
            //设置别名
            JPushInterface.setAlias(this, 1, GateWayAndDeviceHolder.getInstance().getUser().getPhone());
        }
    }

    private void initWeChat() {
        //微信
        weShare = new WeShare(this);
        weShare.register();
    }

    //摄像头通信初始化
    private void initCamera() {
        Intent intent = new Intent();
        intent.setClass(this, BridgeService.class);
        // Starts the bridge service first, then does the native setup in cameraSetting off the
        // main thread.
        startService(intent);
        cameraSetting();
    }

    @Background
    void cameraSetting() {
        try {
            NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
            Thread.sleep(3000);
            NativeCaller.SetAPPDataPath(getApplicationContext().getFilesDir().getAbsolutePath());
        } catch (Exception e) {
            Log.e("NativeCaller", e.getMessage());
        }
    }

    private void initFragments() {
        mBottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        // The order of addItem sets the tab positions that switchFragment uses: home 0, single
        // product 1, device 2, me 3.
        mBottomBar.setContainer(R.id.fl_container)
                .setTitleBeforeAndAfterColor("#cccccc", "#999999")
                .addItem(HomeFragment_.class, "我家", R.mipmap.tabbar_home, R.mipmap.tabbar_home_pre)
                .addItem(SingleProductFragment_.class, "单品", R.mipmap.tabbar_single_product, R.mipmap.tabbar_single_product_pre)
                .addItem(DeviceFragment_.class, "设备", R.mipmap.tabbar_device, R.mipmap.tabbar_device_pre)
                .addItem(InfoFragment_.class, "我的", R.mipmap.tabbar_me, R.mipmap.tabbar_me_pre)
                .build();

    }

    public void setGate(Gateway gateway) {
        this.gateway = gateway;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user returns to this screen, a LocalDeviceChangedEvent is posted from a pool
        // thread so listeners can refresh without blocking the UI.
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommonEventManager.getInstance().sendResponse(new LocalDeviceChangedEvent());
            }
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Paired with addTaskCallback in initData, so a closed main screen no longer handles events.
        CommonEventManager.getInstance().removeTaskCallback(this);
        // Clears the token listener so an invalid token no longer reaches this destroyed activity.
        IoTCredentialManageImpl.getInstance(MyApp.getInstance()).setIotTokenInvalidListener(null);
        if (weShare != null) {
            weShare.unregister();
        }
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        //连接状态改变，修改视图
        if (event instanceof NettyConnectionStatusEvent) {
            // Events may arrive on any thread, so the status is copied into a final local and
            // applied inside runOnUiThread.
            final NettyConnectionStatusEvent.ConnectionStatus eventCode = ((NettyConnectionStatusEvent) event).getCode();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (eventCode) {
                        case CONNECT:
                            // Sets the shared Gateway's own flag, which other holders of the same
                            // object also see.
                            if (gateway != null) {
                                gateway.isOnline = true;
                            }

                            break;
                        case DISCONNECT:
                            if (gateway != null) {
                                gateway.isOnline = false;
                            }

                            break;
                        default:

                            break;

                    }
                }
            });

        } else if (event instanceof LogoutEvent) {
            //退出登录操作
            finish();

        } else if (event instanceof UserOfflineEvent) {
            //用户被挤下线
            handleUserOffline(((UserOfflineEvent) event).getMessage());

        }
    }

    /**
     * 挤下线
     */
    @UiThread
    void handleUserOffline(String msg) {
        //释放网络链接
        NettyClient.getInstance().shutDown();
        // Both connections are closed before the user and tokens are cleared.
        NettyUdpServer.getInstance().shutDown();
        GateWayAndDeviceHolder.getInstance().clearUser();
        GateWayAndDeviceHolder.getInstance().finish();
        // Tokens are overwritten with empty strings in shared preferences.
        SharedPreferenceUtil.saveToken(MyApp.getInstance().getGlobalContext(), "");
        SharedPreferenceUtil.saveRefreshToken(MyApp.getInstance().getGlobalContext(), "");
        // Removing "iotAuth" lets initIoTCredential register a fresh provider on the next login.
        IoTAPIClientImpl.getInstance().unregisterIoTAuthProvider("iotAuth");
        LoginBusiness.logout(null);

        // The dialog is attached to whichever activity AppManager reports as current, which may
        // not be this one.
        final CommonDialog dialog = new CommonDialog(AppManager.getInstance().currentActivity());
        dialog.setCancelable(false);
        dialog.setMessage("你的账号已再其他设备登录网关，请重新登录").setSingle(true)
                .setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                //退出所有
                AppManager.getInstance().finishAllActivity();
                // After every activity is finished, login is started from the global context.
                Intent intent = new Intent(MyApp.getInstance().getGlobalContext(), LoginActivity_.class);
                startActivity(intent);
            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: presses at t=10000 and t=11500 ms exit, because 1500 is not more than 2000.
            // A second press at t=13000 instead shows the hint again and resets exitTime.
            // Returning true consumes the key, so the default back handling never runs.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // 如果两次按键时间间隔大于2秒，则不退出
                ToastUtils.showCenter("再按一次退出程序");
                // 更新exitTime
                exitTime = System.currentTimeMillis();
            } else {
                // 否则退出程序
                CommonEventManager.getInstance().clearAllCallBack();
                // Event callbacks and app state are cleared before finishing, so nothing keeps
                // reacting after exit.
                MyApp.getInstance().clearUp();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    public void switchFragment(int pos) {
        // pos must match the addItem order in initFragments (0 to 3).
        mBottomBar.changeFragment(pos);
    }


    /**
     * Static pool shared by every MainActivity: 3 core threads and a queue of 100. Up to 2 extra
     * threads start only once the queue is full, and they stop after 1 second idle. With 5 threads
     * busy and 100 tasks queued, execute throws RejectedExecutionException under the default
     * policy.
     */
    private static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100));
}
