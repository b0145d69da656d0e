/*
 * The list is built once the views are bound, and its unbind entry calls back into unbindClick.
 * Several steps share the field unbindGateway: confirming the dialog sets it, the background HTTP
 * call reads it, and the gateway's json reply reads it again. The HTTP request runs on a
 * background thread, while handleUnbindResult and showToast are marshalled to the UI thread, so
 * the background method may call them directly. The phoneUnBind reply is routed back to this
 * fragment through CommandReceiver under a fresh random key.
 */
package sa.calmebex.com.main.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit2.Response;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.widget.CommonDialog;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.main.adapter.InfoAdapter;
import sa.calmebex.com.main.widget.CircleImageView;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.utils.MapUtils;
import sa.calmebex.com.net.https.data.api.DeviceApiService;
import sa.calmebex.com.net.https.data.bean.BaseResult;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.user.activity.SettingActivity_;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 我的 tab: the user's phone and the menu (InfoAdapter). Unbinding the current gateway goes: confirm,
 * backend deleteGateway, then phoneUnBind (102) to the gateway while it is online, then the phone
 * forgets the gateway and connects to the next one.
 */
@EFragment(R.layout.frag_info)
public class InfoFragment extends Fragment implements InfoAdapter.UnbindClickListener, DataCallBack {

    @ViewById
    TextView tvHomeName;
    @ViewById
    ImageView ivMsg;
    @ViewById
    ImageView ivAddDevice;
    @ViewById
    RecyclerView rlvInfo;
    @ViewById
    CircleImageView ivImage;
    @ViewById
    TextView tvTip;

    /**
     * The gateway being unbound, the current one when the unbind was confirmed.
     */
    private Gateway unbindGateway;

    /**
     * Runs after the annotated views are injected, so every view field is non-null here.
     */
    @AfterViews
    void init() {
        tvHomeName.setText("我的");
        // The holder's user must already be set; its phone number is shown as the tip.
        tvTip.setText(GateWayAndDeviceHolder.getInstance().getUser().getPhone());
        InfoAdapter adapter = new InfoAdapter(getActivity());
        adapter.setUnbindClickListener(this);
        rlvInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlvInfo.addItemDecoration(new VerItemSpace(2));
        rlvInfo.setAdapter(adapter);
        // The titles are shown in exactly this order.
        adapter.update(Arrays.asList("设备管理", "场景管理", "网关解绑", "常见问题", "设置", "关于小鲨"));
    }

    @Click
    void tvTip() {
        // Tapping the phone number opens the settings screen through the
        // AndroidAnnotations-generated activity class.
        SettingActivity_.intent(this).start();
    }

    @Override
    public void unbindClick() {
        // The gateway is captured when the dialog opens and held in a final local. The dialog text
        // and the later unbind therefore refer to the same gateway even if the current one changes
        // before confirmation. A current gateway must exist, since its name is read at once.
        final Gateway gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle("网关解绑")
                .setMessage("确定解绑网关“" + gateway.name + "”？")
                .setNegtive("取消")
                .setPositive("解绑")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // Stored in the field before the background call starts, because that
                        // method reads the field rather than taking a parameter.
                        unbindGateway = gateway;
                        sendUnbindHttpRequest();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The backend forgets the gateway first, so the next gateway sync cannot bring it back.
     */
    @Background
    void sendUnbindHttpRequest() {
        // The JSON body is built from the map MapUtils returns for this gateway and the phone's
        // MAC.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(MapUtils.setDeleteGatewayMap(unbindGateway, PhoneMacUtil.getNonOtherMac(MyApp.getInstance().getGlobalContext()))));
        try {
            // execute() is the synchronous Retrofit call. It blocks this background thread until
            // the backend answers or the network fails.
            Response<BaseResult<String>> response = RetrofitClient.getInstance(MyApp.getInstance().getGlobalContext())
                    .provideRetrofit()
                    .create(DeviceApiService.class)
                    .deleteGatewaySynch(body)
                    .execute();
            // Success needs a non-null body whose isSuccess is true. Otherwise the backend's
            // message is shown, or the fallback text if there is no body.
            if (response.body() != null && response.body().isSuccess()) {
                // isOnline is read now, after the backend has answered, and decides whether the
                // gateway itself is told.
                handleUnbindResult(unbindGateway, unbindGateway.isOnline);
            } else {
                showToast(response.body() != null ? response.body().getMessage() : "解绑失败,请重试");
            }
        } catch (IOException e) {
            // Only I/O failures are caught here.
            showToast("解绑失败,请检查网络");
        }
    }

    /**
     * An online gateway is told to drop this phone and answers in json; an offline one is only
     * forgotten here.
     */
    @UiThread
    void handleUnbindResult(Gateway gw, boolean isOnline) {
        if (isOnline) {
            // The gateway object handed to CommandBuild carries the phone MAC as its phoneId.
            gw.phoneId = gw.phoneMac;
            // The same random key is registered with CommandReceiver and put into the command, so
            // the gateway's reply is delivered to json on this fragment.
            String key = UUID.randomUUID().toString();
            CommandReceiver.getInstance().addKey(key, this);
            NettyClient.getInstance().send(CommandBuild.allBuild(gw.mac, PhoneMacUtil.getNonOtherMac(getActivity()), "phoneUnBind", key, gw));
        } else {
            // An offline gateway is removed at once, with no command sent.
            forgetGateway(gw);
            showToast("解绑成功");
        }
    }

    /**
     * The gateway's answer to phoneUnBind (102).
     */
    @Override
    public void json(Object resultData, String handle) {
        // The gateway is forgotten whatever the reply says, and the handle argument is not used.
        // resultData is cast to ResultDataBean to show its message.
        forgetGateway(unbindGateway);
        showToast(((ProtocolBean.ResultDataBean) resultData).getMessage());
    }

    /**
     * Closes the gateway's connection and drops it from the list and the database; the holder
     * then makes the next gateway current and sends GateWayChangeEvent.
     */
    private void forgetGateway(Gateway gw) {
        // The open connection is closed before the holder switches gateways, and the gateway is
        // removed from the box last.
        NettyClient.getInstance().shutDown();
        GateWayAndDeviceHolder.getInstance().changeGateWay(gw);
        GateWayAndDeviceHolder.getInstance().getGatewayBox().delete(gw);
    }

    @UiThread
    void showToast(String msg) {
        ToastUtils.showCenter(msg);
    }
}
