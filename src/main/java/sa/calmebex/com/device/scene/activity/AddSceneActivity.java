/*
 * Screen for creating a scene or, when a smartDevice extra is given, editing one fetched from the
 * current gateway. The name, a timed/untimed switch, a time and repeat choice, background music
 * and a device list are filled in directly or through child screens that answer in
 * onActivityResult. Saving then validates them, copies them into a SmartDevice and a SceneAddBean
 * in buildDevice, and sends scene_add or scene_update through NettyClient. Each request registers
 * a random UUID with CommandReceiver so the reply reaches json(). json() either fills the form
 * (506) or reports the outcome and refreshes listeners (501, 504).
 */
package sa.calmebex.com.device.scene.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.RefreshDataEvent;
import sa.calmebex.com.device.bean.MusicBean;
import sa.calmebex.com.device.bean.RepeatWeekBean;
import sa.calmebex.com.device.bean.SceneAddBean;
import sa.calmebex.com.device.scene.adapter.ChoosePanelAdapter;
import sa.calmebex.com.device.scene.widget.SwitchButton;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 添加场景
 */
@EActivity(R.layout.scene_add_edit)
public class AddSceneActivity extends BaseActivity
        implements CommonEventListener, DataCallBack {



    @ViewById
    RelativeLayout rlSceneTime;

    /**
     * Position 1 means timed and shows the time row; position 0 hides it.
     */
    @ViewById
    SwitchButton swSceneType;
    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    TextView tvSceneMusic;
    @ViewById
    TextView tvSceneTime;
    @ViewById
    RecyclerView rlvSceneDevices;


    /**
     * Holds the chosen devices; its list is what gets sent on save, and an empty list blocks
     * saving.
     */
    private ChoosePanelAdapter chooseAdapter;
    /**
     * Null, or a name of "无", both mean no music and are shown as "静音".
     */
    private MusicBean musicBean;
    /**
     * Start time from the time screen or the loaded scene; it is required on save only while the
     * time row is visible.
     */
    private String mTime;
    /**
     * Devices from the selection screen or the loaded scene; handed back to the selection screen
     * so it opens with them.
     */
    private ArrayList<Device> deviceList;
    private String mSceneTitle;

    /**
     * Scene to edit; null means add mode, and no detail request is made.
     */
    @Extra("smartDevice")
    SmartDevice smartDevice;
    private Gson gson;
    /**
     * Repeat choice; its index in repeatWeekBeans is what gets stored and later restored.
     */
    private RepeatWeekBean repeatWeekBean;

    /**
     * Fixed list of repeat options; an index into it is saved as isDuplication.
     */
    private List<RepeatWeekBean> repeatWeekBeans;
    /**
     * Null while adding. Set from the detail reply in edit mode, which makes a save send an update
     * instead of an add.
     */
    private SmartDevice tempSmartDevice;
    private Gateway gateway;


    @ViewById
    EditText etSceneName;

    @ViewById
    RelativeLayout rlSceneType;

    private Dialog loadingDialog;

    @AfterViews
    void init() {

        // Created first because smartDetail, the save handler and json all show or dismiss it.
        loadingDialog = DialogUtils.getDialog(this, "请稍等");

        initTitle();

        initRLV();

        // Registered here and removed again in onDestroy.
        CommonEventManager.getInstance().addTaskCallback(this);

        // Starts untimed with the time row hidden; updateUI may change both after a detail reply.
        swSceneType.setCheckedPosition(0);

        rlSceneTime.setVisibility(View.GONE);

        swSceneType.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(int checkedPosition) {
                rlSceneTime.setVisibility(checkedPosition == 1 ? View.VISIBLE : View.GONE);
            }
        });

        // Built before smartDetail runs, because updateUI indexes into this list once the reply
        // arrives.
        repeatWeekBeans = RepeatWeekBean.buildList(AddSceneActivity.this);

        // Read once here; only smartDetail uses this field.
        this.gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();

        /**
         * 智能场景详情获取
         * **/
        if (smartDevice != null) {
            smartDetail();
        }
    }

    /**
     * Opens the music picker with request code 102. The current choice is passed on only when it
     * names real music rather than "无".
     */
    @org.androidannotations.annotations.Click
    void rlAddSceneMusic() {
        if (musicBean == null) {
            MusicSceneActivty_.intent(this).startForResult(102);
        } else {
            if (TextUtils.equals(musicBean.musicName,"无")) {
                MusicSceneActivty_.intent(this).startForResult(102);
            } else {
                MusicSceneActivty_.intent(this).musicBean(musicBean).startForResult(102);
            }
        }

    }

    /**
     * Opens the time screen with the current time and repeat choice so it starts from them;
     * request code 101.
     */
    @org.androidannotations.annotations.Click
    void rlSceneTime() {
        TimeSceneActivity_.intent(this).timeStr(mTime)
                .repeatStrs(this.repeatWeekBean)
                .startForResult(101);
    }

    /**
     * Opens device selection with the current deviceList; request code 103.
     */
    @org.androidannotations.annotations.Click
    void tvSelectDevice() {
        SelectSceneDeviceActivity_.intent(this).devices(deviceList).startForResult(103);
    }

    @org.androidannotations.annotations.Click
    void ivMsg() {
        finish();
    }

    /**
     * Save handler. It checks, in order, a non-empty name, a time when the time row is shown, and
     * at least one chosen device, and stops with a toast at the first failure. Only then does it
     * show the loading dialog, which the reply in json() or a missing gateway in smartAdd later
     * dismisses.
     */
    @org.androidannotations.annotations.Click
    void tvTitleRight() {
        mSceneTitle = etSceneName.getText().toString().trim();

        if (TextUtils.isEmpty(mSceneTitle)) {
            ToastUtils.showCenter("请输入场景名称");
            return;
        }

        if (rlSceneTime.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mTime)) {
                ToastUtils.showCenter("请选择时间");
                return;
            }

        }

        if (chooseAdapter.getAllList().size() == 0) {
            ToastUtils.showCenter("请选择设备");
            return;
        }

        loadingDialog.show();
        SceneAddBean bean = new SceneAddBean();

        // No loaded scene means add mode, with the scene enabled (isDisables 0).
        if (tempSmartDevice == null) {
            // 添加
            tempSmartDevice = new SmartDevice();
            tempSmartDevice.isDisables = 0;
            // isTiming is 0 for a timed scene and 1 otherwise: with the time row visible the value
            // is 0, with it hidden it is 1.
            tempSmartDevice.isTiming =  rlSceneTime.getVisibility() == View.VISIBLE? 0 : 1;
            // buildDevice returns false on every path, so the add request is always sent.
            if (buildDevice(bean)) return;


            smartAdd(bean);
            // Cleared so that saving again after a failed add sends another add.
            tempSmartDevice = null;

        } else {
            // 更新
            tempSmartDevice.isTiming =  rlSceneTime.getVisibility() == View.VISIBLE? 0 : 1;
            // The loaded scene keeps its other fields, such as isDisables; only timing and the
            // form values are refreshed before the update is sent.
            if (buildDevice(bean)) return;

            smartUpdate(bean);
        }


    }

    /**
     * Copies form state into tempSmartDevice, then copies that scene and the adapter's device list
     * into the request bean. The repeat choice is stored twice: its typeInt as the start day, and
     * its position in repeatWeekBeans as isDuplication, which updateUI uses to pick the same entry
     * again. indexOf gives -1 if the choice is not an element of that list.
     */
    private boolean buildDevice(SceneAddBean bean) {
        if (musicBean == null) {
            // An empty MusicBean is used when no music was ever chosen.
            musicBean = new MusicBean();
        }

        if (!TextUtils.isEmpty(mTime)) {
            tempSmartDevice.setStartTime(mTime);
        }

        if (repeatWeekBean != null) {
            tempSmartDevice.setStartDay(this.repeatWeekBean.typeInt);
            tempSmartDevice.setIsDuplication(repeatWeekBeans.indexOf(repeatWeekBean));
        }

        // The "静音" label shown by showMusic is turned back into the music name "无" before saving.
        if (TextUtils.equals(tvSceneMusic.getText().toString(), "静音")) {
            musicBean.musicName = "无";
        }
        tempSmartDevice.setBackGroundMusicName(musicBean);
        tempSmartDevice.setSceneName(mSceneTitle);

        SceneAddBean.syncDevice(bean, tempSmartDevice);
        SceneAddBean.syncSelectList(bean, this.chooseAdapter.getAllList());
        return false;
    }

    private void initTitle() {
        tvHomeName.setText("添加场景");

        tvTitleRight.setText("保存");
        tvTitleRight.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter must exist before the save handler or showDevices read it.
     */
    void initRLV() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvSceneDevices.setLayoutManager(layoutManager);
        chooseAdapter = new ChoosePanelAdapter(this);
        rlvSceneDevices.setAdapter(chooseAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: each code says which child screen answered and
        // which extras data holds, so data must be non-null for these three codes. Any other code,
        // including a cancel, leaves the form unchanged.
        switch (resultCode) {
            case 10055: {
                this.repeatWeekBean = (RepeatWeekBean) data.getSerializableExtra("repeatStr");
                mTime = data.getStringExtra("time");
                showTime();
            }
            break;
            case 10077: {
                musicBean = (MusicBean) data.getSerializableExtra("musicName");
                showMusic();
            }
            break;
            case 10088: {
                deviceList = (ArrayList<Device>) data.getSerializableExtra("selectDevices");
                showDevices();
            }
            break;
            default:
                break;
        }
    }

    private void showTime() {
        // Shown only once a repeat choice exists. Date and time are joined by a tab, so a date "D"
        // and time "08:00" give "D\t08:00".
        if (repeatWeekBean != null) {
            tvSceneTime.setText(repeatWeekBean.date + "\t" + mTime);
        }
    }

    private void showMusic() {
        if (musicBean == null) {
            tvSceneMusic.setText("静音");
        } else {
            if (TextUtils.equals(musicBean.musicName,"无")) {
                tvSceneMusic.setText("静音");
            } else {
                tvSceneMusic.setText(musicBean.musicName);
            }
        }
    }

    private void showDevices() {
        // Skipped until a list has been chosen or loaded.
        if (deviceList != null) {
            chooseAdapter.update(deviceList, true);
        }
    }

    /**
     * Events from CommonEventManager are received here but not acted on.
     */
    @Override
    public void onCommonEventOccurred(CommonEvent event) {
    }

    // 从远端获取场景详情
    void smartDetail() {
        // Without a gateway nothing is sent and the loading dialog is never shown.
        if (gateway == null) {
            return;
        }

        loadingDialog.show();

        // The UUID is registered before sending so the reply carrying it is routed to json().
        String uuid = UUID.randomUUID().toString();
        // 将请求的UUID添加到监听中
        CommandReceiver.getInstance().addKey(uuid, this);
        /** 发送单个任务请求
         * @param gatewayMac    网关mac
         * @param phoneMac      手机mac
         * @param command       请求的命令
         * @param uuid          请求的UUID
         * @param keyNode       请求key节点
         */
        NettyClient.getInstance().send(CommandBuild.allBuild(
                gateway.mac, PhoneMacUtil.getNonOtherMac(this),
                "scene_sync", uuid, smartDevice));
    }

    // 更新智能场景
    void smartUpdate(Object method) {
        // 将请求的UUID添加到监听中
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);

        // Reads the current gateway at send time rather than the field captured in init.
        Gateway gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        NettyClient.getInstance().send(CommandBuild.allBuild(
                gateway.mac, PhoneMacUtil.getNonOtherMac(this),
                "scene_update", uuid, method));
    }

    ///添加智能场景
    void smartAdd(Object method) {
        // Without a gateway the request is dropped and the dialog shown by the save handler is
        // closed.
        if (GateWayAndDeviceHolder.getInstance().getCurrentWay() == null) {
            loadingDialog.dismiss();
            return;
        }
        // 将请求的UUID添加到监听中
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);

        Gateway gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        NettyClient.getInstance().send(CommandBuild.allBuild(
                gateway.mac, PhoneMacUtil.getNonOtherMac(this),
                "scene_add", uuid, method));

    }

    /**
     * Reply handler for every UUID this screen registered. It dismisses the loading dialog first,
     * then branches on the command name: 506 fills the form from the key data, while 501 and 504
     * post a RefreshDataEvent and show the reply message. 501 posts the refresh before calling
     * showStr, and 504 posts it after.
     */
    @Override
    public void json(Object o, String commandName) {

        loadingDialog.dismiss();

        // o must be a ProtocolBean.ResultDataBean, or the cast throws ClassCastException.
        ProtocolBean.ResultDataBean dataBean = (ProtocolBean.ResultDataBean) o;

        gson = new Gson();

        switch (commandName) {
            case "506":

                parseForGetScene(dataBean.getKeyData());

                break;
            case "504":
            case "501":
                //刷新数据并返回
                if (commandName.equals("501")) {
                    CommonEventManager.getInstance().sendResponse(new RefreshDataEvent());

                    showStr(dataBean);
                } else {
                    showStr(dataBean);
                    CommonEventManager.getInstance().sendResponse(new RefreshDataEvent());
                }
                break;
        }
    }

    private void parseForEditScene(String data) {
        Gson gson =new Gson();
        SmartDevice smartDevice = gson.fromJson(data, SmartDevice.class);
        List<SmartDevice> smartScenes = GateWayAndDeviceHolder.getInstance().getSmartScenes();

        for (SmartDevice device : smartScenes) {
            if (TextUtils.equals(smartDevice.getSceneId(),device.getSceneId())) {

            }
        }

        GateWayAndDeviceHolder.getInstance().setSmartScenes(smartScenes);

    }

    private void parseForAddScene(String data) {
        Gson gson =new Gson();
        SmartDevice smartDevice = gson.fromJson(data, SmartDevice.class);
        List<SmartDevice> smartScenes = GateWayAndDeviceHolder.getInstance().getSmartScenes();
        smartScenes.add(smartDevice);
        GateWayAndDeviceHolder.getInstance().setSmartScenes(smartScenes);
    }

    /**
     * Runs on the UI thread through the AndroidAnnotations subclass. Finishes only when the result
     * is true, so a failed save keeps the form open with its message shown.
     */
    @UiThread
    void showStr(ProtocolBean.ResultDataBean dataBean) {
        ToastUtils.showCenter(dataBean.getMessage());
        /**
         * 这边是成功后 界面关闭 返回
         * */
        if (dataBean.getResult()) {
            finish();
        }

    }

    /**
     * Reads the scene reply. When neither smartSceneOrders nor pointSmartScene is present, the
     * whole object is read as the scene. Otherwise pointSmartScene gives the scene,
     * sceneMusicParam the music, and smartSceneOrders the devices, each with isSlecte set to true.
     */
    private void parseForGetScene(Object o) {

        // 解析返回数据
        Gson gson = new Gson();
        // keyData is a plain object, so it is written back to JSON text and parsed as a tree to
        // reach its members by name.
        String strJson = gson.toJson(o);

        JsonElement parse = new JsonParser().parse(strJson);

        JsonObject jsonObject = parse.getAsJsonObject();

        JsonArray smartDeviceInfos = jsonObject.getAsJsonArray("smartSceneOrders");
        JsonObject smartDevices = jsonObject.getAsJsonObject("pointSmartScene");
        JsonObject sceneMusicParam = jsonObject.getAsJsonObject("sceneMusicParam");

        if (smartDeviceInfos == null && smartDevices == null) {
            // A reply without the nested members leaves music and devices as they were.
            tempSmartDevice = gson.fromJson(jsonObject, SmartDevice.class);
        } else {
            tempSmartDevice = gson.fromJson(smartDevices, SmartDevice.class);
            musicBean = gson.fromJson(sceneMusicParam, MusicBean.class);

            String s = smartDeviceInfos.toString();
            if (!s.isEmpty()) {
                Type type = new TypeToken<List<Device>>() {
                }.getType();
                // TypeToken carries the generic List<Device> type, which a plain class literal
                // cannot express.
                deviceList = gson.fromJson(s, type);
                for (Device device : deviceList) {
                    device.isSlecte = true;
                }
            }
        }

        updateUI();

    }

    /**
     * Runs on the UI thread and fills the form from tempSmartDevice, so a detail reply must have
     * been parsed first. A non-null scene name is needed for the cursor to be placed at its end.
     */
    @UiThread
    void updateUI() {
        etSceneName.setText(tempSmartDevice.getSceneName());
        etSceneName.setSelection(tempSmartDevice.getSceneName().length());
        if (tempSmartDevice.isTiming == 0) {
            // Restores the repeat entry by the isDuplication index saved in buildDevice, then
            // overwrites that entry's typeInt with the stored start day. mTime is kept only if a
            // start time is set.
            this.repeatWeekBean = repeatWeekBeans.get(tempSmartDevice.getIsDuplication());
            this.repeatWeekBean.typeInt = tempSmartDevice.getStartDay();
            if (!TextUtils.isEmpty(tempSmartDevice.getStartTime())) {
                mTime = tempSmartDevice.getStartTime();
            }
        }

        // isTiming 0 selects position 1 and shows the time row; isTiming 1 selects position 0 and
        // hides it.
        swSceneType.setCheckedPosition(tempSmartDevice.isTiming == 0 ? 1 : 0);
        rlSceneTime.setVisibility(tempSmartDevice.isTiming == 0 ? View.VISIBLE : View.GONE);

        // The name can be edited only when the scene level is 1.
        etSceneName.setEnabled(smartDevice.getSceneLvl() == 1);

        showMusic();
        showTime();
        showDevices();

        tvHomeName.setText("编辑场景");

    }

    @Override
    protected void onDestroy() {
        // Undoes the addTaskCallback call made in init.
        CommonEventManager.getInstance().removeTaskCallback(this);
        super.onDestroy();
    }
}
