/*
 * Shows the current gateway's scenes in a list where each scene can be deleted or switched on and
 * off, and lets the user put the list into a drag-to-arrange mode. Delete and switch requests go
 * to the gateway through the shared Netty client. Each request carries a fresh UUID registered
 * with CommandReceiver, with this activity as the callback, and replies arrive in json(). The
 * reply tag picks the handler: "502" removes the scene at the remembered delete position, and
 * "503" applies the remembered switch state. The scene list is read from GateWayAndDeviceHolder
 * and written back to it after a successful delete.
 */
package sa.calmebex.com.device.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.device.adapter.ManagerSceneAdapter;
import sa.calmebex.com.device.recyle.RecyItemTouchHelperCallback;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.device.widget.swipe.SwipeLayoutManager;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_scene_manager)
public class SceneManagerActivity extends BaseActivity implements ManagerSceneAdapter.SceneInter, DataCallBack {

    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    TextView tvLeftCancel;
    @ViewById
    ImageView ivMsg;
    @ViewById
    RecyclerView rlSceneDevice;

    /**
     * True is normal mode, where the drag helper is detached; false is arrange mode, where the
     * helper is attached to the list.
     */
    private boolean mode = true;
    private Gson gson;
    private ManagerSceneAdapter adapter;
    private Dialog loadingDialog;
    /**
     * Index of the scene whose delete request is pending, used by parseForRefresh when a
     * successful "502" reply arrives; null until the first delete.
     */
    private Integer deletePosition;
    private Integer mSwitchPosition;//开关状态位置
    /**
     * Requested on/off value for the pending switch request; refreshScene turns it into
     * isDisables.
     */
    private boolean mState;
    private Gateway gateway;//当前网关
    /**
     * Scenes last read from GateWayAndDeviceHolder; the positions saved by delete and mSwitch are
     * used as indexes into this list.
     */
    private List<SmartDevice> smartScenes;

    @AfterViews
    void init() {
        loadingDialog = DialogUtils.getDialog(this, "请稍等");
        setSceneName();
        initRLV();
        setCanDrager();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any row left swiped open before reloading, but only when the list has rows.
        if (adapter != null && adapter.getItemCount() > 0)
            SwipeLayoutManager.getInstance().closeOpenInstance();
        // Runs after init on first start as well, so the scenes are loaded twice when the screen
        // opens.
        initData();
    }

    void setSceneName() {
        tvHomeName.setText("场景管理");
        tvTitleRight.setText("排列");
        tvTitleRight.setVisibility(View.INVISIBLE);
        gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
    }

    void initRLV() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlSceneDevice.setLayoutManager(manager);
        adapter = new ManagerSceneAdapter(this);
        adapter.setSceneInterFace(this);
    }

    public void setMode(boolean mode) {
        this.mode = mode;
        // attachToRecyclerView(null) detaches the helper, so true turns dragging off and false
        // turns it on; before initRLV only the field changes.
        if (adapter != null) {
            adapter.setModeTouch(this.mode);
            itemTouchHelper.attachToRecyclerView(mode ? null : rlSceneDevice);
        }
    }

    private ItemTouchHelper itemTouchHelper;

    public void setCanDrager() {
        // The callback wraps the adapter so drag moves reach it; the helper is attached now only
        // if the screen is already in arrange mode.
        RecyItemTouchHelperCallback customItemTouchHelperCallback = new RecyItemTouchHelperCallback(adapter, false, true);
        itemTouchHelper = new ItemTouchHelper(customItemTouchHelperCallback);
        if (!mode) itemTouchHelper.attachToRecyclerView(rlSceneDevice);
        rlSceneDevice.setAdapter(adapter);
        adapter.setModeTouch(mode);
    }

    @Click
    void tvTitleRight() {
        // The button label serves as the mode flag: "排列" means normal mode, so a tap enters
        // arrange mode; any other label is the confirm action and returns to normal mode. Neither
        // branch sends the new order anywhere.
        if (TextUtils.equals(tvTitleRight.getText().toString(), "排列")) {
            tvTitleRight.setText("确定");
            tvLeftCancel.setText("取消");
            tvLeftCancel.setVisibility(View.VISIBLE);
            ivMsg.setVisibility(View.GONE);
            ToastUtils.showCenter("按住拖动进行排列");
            setMode(false);
        } else {
            tvTitleRight.setText("排列");
            tvLeftCancel.setVisibility(View.GONE);
            ivMsg.setVisibility(View.VISIBLE);
            setMode(true);
        }
    }

    @Click
    void tvLeftCancel() {
        // Cancel does the same as confirm: it restores the title bar and normal mode.
        tvTitleRight.setText("排列");
        tvLeftCancel.setVisibility(View.GONE);
        ivMsg.setVisibility(View.VISIBLE);
        setMode(true);
    }


    @Click
    void ivMsg() {
        finish();
    }

    private void initData() {
        smartScenes = GateWayAndDeviceHolder.getInstance().getSmartScenes();
        // An empty list from the holder is not pushed, so the adapter keeps showing whatever it
        // had before.
        if (smartScenes.size() > 0) adapter.update(smartScenes);
    }

    @Override
    public void delete(SmartDevice device, int i) {
        // The position is kept here because it is not sent with the request; parseForRefresh needs
        // it to remove the right row.
        deletePosition = i;
        deleteCommand(device);
    }

    @Override
    public void mSwitch(SmartDevice device, boolean b, int i) {
        mSwitchPosition = i;
        mState = b;
        switchCommand(device, b);
    }

    private void deleteCommand(SmartDevice device) {
        // The dialog stays up until json() dismisses it when a reply arrives.
        loadingDialog.show();
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(this), "scene_delete", uuid, device));
    }

    private void switchCommand(SmartDevice device, boolean isOn) {
        loadingDialog.show();
        String uuid = UUID.randomUUID().toString();
        // Only the scene id and the new state are sent, not the whole scene. isDisables is the
        // inverse of on: isOn true sends 0, and false sends 1.
        SmartDevice smartDevice = new SmartDevice();
        smartDevice.setSceneId(device.getSceneId());
        smartDevice.isDisables = !isOn ? 1 : 0;
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(this), "scene_state_update", uuid, smartDevice));
    }

    @Override
    public void json(Object o, String tag) {
        // Dismissed for every reply, whatever its tag. A failed result is shown through showError,
        // and the tag handlers then check getResult() again before they change the list.
        loadingDialog.dismiss();
        ProtocolBean.ResultDataBean resultDataBean = (ProtocolBean.ResultDataBean) o;
        if (!resultDataBean.getResult())
            showError(resultDataBean.getMessage());
        gson = new Gson();
        switch (tag) {
            case "502":
                parseForRefresh(resultDataBean);
                break;
            case "503":
                parseForSceneSwitch(resultDataBean);
                break;
            default:
                break;
        }
    }

    @UiThread
    void parseForSceneSwitch(ProtocolBean.ResultDataBean resultDataBean) {
        ToastUtils.showCenter(resultDataBean.getMessage());
        if (resultDataBean.getResult()) refreshScene();
    }

    /**
     * Runs on the UI thread 300 ms after being called. It writes the confirmed state into the
     * local scene, for example mState false gives isDisables 1, and then redraws the list.
     */
    @UiThread(delay = 300)
    void refreshScene() {
        smartScenes.get(mSwitchPosition).isDisables = !mState ? 1 : 0;
        adapter.update(smartScenes);
    }

    @UiThread
    void parseForRefresh(ProtocolBean.ResultDataBean resultDataBean) {
        ToastUtils.showCenter(resultDataBean.getMessage());
        if (resultDataBean.getResult()) {
            if (deletePosition != null) {
                smartScenes.remove(smartScenes.get(deletePosition));
                adapter.update(smartScenes);
                GateWayAndDeviceHolder.getInstance().setSmartScenes(smartScenes);
            }
        }
    }

    @UiThread
    void showError(String message) {
        ToastUtils.showCenter(message);
    }
}
