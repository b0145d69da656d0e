/*
 * Shows two settings with their saved on/off state and handles logout. Logout first clears the
 * local user and the Aliyun login and asks the server to invalidate the token. Both the success
 * and failure callbacks then reach handleLogout, which tears down the session and returns to the
 * login screen.
 */
package sa.calmebex.com.user.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.LogoutEvent;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.login.activity.LoginActivity_;
import sa.calmebex.com.main.bean.SettingBean;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.DefaultObserver;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.rxhelper.RxSchedulerHepler;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.NettyUdpServer;
import sa.calmebex.com.user.adapter.SettingsAdapter;
import sa.calmebex.com.utils.SharedPreferenceUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rvSettings;

    @AfterViews
    void initViews(){
        tvHomeName.setText("设置");
        initSettingList();
    }

    /**
     * The adapter is attached before its data, and update supplies the two items afterwards.
     */
    private void initSettingList() {
        SettingsAdapter adapter = new SettingsAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvSettings.addItemDecoration(new VerItemSpace(2));
        rvSettings.setLayoutManager(manager);
        rvSettings.setAdapter(adapter);
        List<SettingBean> settingBeans = new ArrayList<>();
        // The camera item starts from the saved preference for playing over mobile data.
        settingBeans.add(new SettingBean("摄像头自动播放","在移动数据网络下，摄像头自动播放视频",SharedPreferenceUtil.isAllowPlayWithNetwork(this)));
        // The lock item shows as on whenever JPush push is not stopped, hence the negation.
        settingBeans.add(new SettingBean("门锁消息推送","门锁进行操作时，进行消息推送",!JPushInterface.isPushStopped(this)));
        adapter.update(settingBeans);
    }

    @Click
    void ivMsg(){
        finish();
    }
    /**
     * The local user and the Aliyun login are cleared before the server call, whatever its
     * outcome. The token is read first because handleLogout blanks it.
     */
    @Click
    void btnLogout() {
        GateWayAndDeviceHolder.getInstance().clearUser();
        String mStrToken = SharedPreferenceUtil.getToken(MyApp.getInstance().getGlobalContext());
        LoginBusiness.logout(null);
        IoTAPIClientImpl.getInstance().unregisterIoTAuthProvider("iotAuth");
        // Both outcomes of the request lead to handleLogout, so the user is logged out locally
        // even when the server call fails.
        RetrofitClient.getInstance(MyApp.getInstance().getGlobalContext()).provideRetrofit().create(UserApiService.class)
                .logout(mStrToken)
                .compose(RxSchedulerHepler.io_main())
                .compose(RxResultCompat.handleResult())
                .subscribe(new DefaultObserver<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        // With isSuccess true, handleLogout shows no toast, so this text is not
                        // displayed.
                        handleLogout(true, " 注销成功");
                    }

                    @Override
                    public void onFail(String msg) {
                        // The failure message is shown as a centered toast before the screen
                        // closes.
                        handleLogout(false, msg);
                    }
                });
    }

    @UiThread
    void handleLogout(boolean isSuccess,String msg){
        // The order is: close this screen, stop both Netty channels, clear the holder,
        // blank both tokens, open login, and broadcast LogoutEvent last, so listeners see cleared
        // tokens. On failure a toast is shown first, since the local session was already cleared.
        if(!isSuccess){
            ToastUtils.showCenter(msg);
        }
        finish();
        NettyClient.getInstance().shutDown();
        NettyUdpServer.getInstance().shutDown();
        GateWayAndDeviceHolder.getInstance().finish();
        SharedPreferenceUtil.saveToken(MyApp.getInstance().getGlobalContext(),"");
        SharedPreferenceUtil.saveRefreshToken(MyApp.getInstance().getGlobalContext(),"");
        startActivity(new Intent(MyApp.getInstance().getGlobalContext(), LoginActivity_.class));
        CommonEventManager.getInstance().sendResponse(new LogoutEvent());
    }
}
