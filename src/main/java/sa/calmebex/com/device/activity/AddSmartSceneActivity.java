/*
 * Creates or edits a one-tap smart scene that starts at a set time. When a scene is passed in, a
 * scene_sync request fetches its details, and the reply fills the name, timer summary and device
 * grid. The user picks devices and a timer with music on other screens, whose results return
 * through onActivityResult. Saving builds a SceneAddBean from the working SmartDevice and the
 * grid's devices and sends scene_add for a new scene or scene_update for a loaded one; gateway
 * replies arrive in json, and a successful save closes the screen.
 */
package sa.calmebex.com.device.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.adapter.AllChooseDeviceAdapter;
import sa.calmebex.com.device.bean.MusicBean;
import sa.calmebex.com.device.bean.SceneAddBean;
import sa.calmebex.com.device.widget.AllDeviceItemSpace;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 设置一键智能场景
 */
@EActivity(R.layout.activity_scene_add)
public class AddSmartSceneActivity extends AppCompatActivity implements CommonEventListener, DataCallBack {

    /**
     * Scene handed in by the caller; null means a new scene, which skips both the level check and
     * the sync request.
     */
    @Extra("smartDevice")
    SmartDevice smartDevice;

    /**
     * Working copy of the scene, set from the sync reply or created on the first save. Its being
     * null is what marks the scene as new in tvTitleRight.
     */
    private SmartDevice tempSmartDevice;

    @ViewById
    EditText etSceneName;
    @ViewById
    ImageView ivMsg;

    @ViewById
    RelativeLayout rlDeviceShow, rlAddSmart, rlTitle;

    @ViewById
    TextView tvHomeName, tvTitleRight, tvSmartNameAndImage, tvTimer, tvTimerDetail, tvLeftCancel, tvAutoTask;
    @ViewById
    RecyclerView rlvAuto;

    /**
     * Devices shown in the grid and passed to the device picker; replaced by the sync reply or by
     * the picker's result.
     */
    private ArrayList<Device> sceneList = new ArrayList<>();
    private AllChooseDeviceAdapter mAllAdapter;

    private Drawable drawable;
    /**
     * Start time and comma-separated repeat days chosen on the timer screen; both stay null until
     * that screen returns.
     */
    private String repeatDate, mTime;
    private MusicBean music;
    /**
     * Holds the no-music label when the user chose no track, and is then preferred over music for
     * display and saving.
     */
    private String nonMusic;
    private Gson gson;
    private String musicShowName = "";


    @AfterViews
    void init() {
        initTitle();
        initRLV();
        initLevel();
        CommonEventManager.getInstance().addTaskCallback(this);
        if (smartDevice != null) {
            smartDetail();
        }

    }


    /**
     * Level 0 scenes show their name and icon instead of the title bar.
     */
    private void initLevel() {

        if (smartDevice != null && smartDevice.getSceneLvl() == 0) {
            tvSmartNameAndImage.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.GONE);
            // Any icon other than defaultmorning_icon, null included, gets the night image.
            if (TextUtils.equals(smartDevice.getSceneIcon(), "defaultmorning_icon")) {
                drawable = getResources().getDrawable(R.mipmap.morning);
            } else {
                drawable = getResources().getDrawable(R.mipmap.night);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSmartNameAndImage.setCompoundDrawables(drawable, null, null, null);
            tvSmartNameAndImage.setText(smartDevice.getSceneName());
        }


    }


    private void initRLV() {

        // Three-column grid with 12 dp item spacing. Stable ids are declared before the adapter is
        // attached, because RecyclerView rejects that change once the adapter has observers.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rlvAuto.setLayoutManager(layoutManager);
        rlvAuto.addItemDecoration(new AllDeviceItemSpace(DensityUtil.dip2px(this, 12.0f)));
        mAllAdapter = new AllChooseDeviceAdapter(this);
        mAllAdapter.setHasStableIds(true);

        rlvAuto.setAdapter(mAllAdapter);
    }

    @Click
    void rlAddSmart() {
        // The picker receives the current list; its reply is recognised in onActivityResult by
        // resultCode 10077, not by this request code.
        SelectDeviceActivity_.intent(this).devices(sceneList).startForResult(10066);
    }

    @Click
    void tvSceneDes() {
        SelectDeviceActivity_.intent(this).devices(sceneList).startForResult(10066);
    }


    private void initTitle() {
        tvHomeName.setText("场景设置");
        tvTitleRight.setText("保存");
        tvTitleRight.setVisibility(View.VISIBLE);
    }

    /**
     * The three senders differ only in command name and payload. Each makes a fresh UUID,
     * registers this activity under it with CommandReceiver, then sends through NettyClient to the
     * current gateway's mac, so the reply comes back to json.
     */
    void smartDetail() {
        String mUUID = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(mUUID, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                PhoneMacUtil.getNonOtherMac(this), "scene_sync", mUUID, smartDevice));
    }

    void smartUpdate(Object object) {
        String mUUID = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(mUUID, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                PhoneMacUtil.getNonOtherMac(this), "scene_update", mUUID, object));
    }

    void smartAdd(Object object) {
        String mUUID = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(mUUID, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                PhoneMacUtil.getNonOtherMac(this), "scene_add", mUUID, object));
    }

    @Click
    void tvSceneSet() {

        SelecteConditionActivity_.intent(this).startForResult(10011);
    }

    @Click
    void ivMsg() {
        onBackPressed();
    }


    @Click
    void tvTimerDetail() {
        // Opens the timer screen only once a working scene exists, seeding it with that scene's
        // time and days plus the current music choice; the timer result is read by resultCode
        // 10055.
        if (tempSmartDevice == null) {
            return;
        }
        SetTimerActivity_.intent(this)
                .timeStr(tempSmartDevice.getStartTime())
                .musicBean(music)
                .nonMusic(nonMusic)
                .repeatStrs(tempSmartDevice.getStartDay())
                .startForResult(10088);
    }


    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {

    }

    @Override
    public void json(Object data, String type) {
        // Every reply is cast to ResultDataBean; the type code picks the handling, and other codes
        // are ignored.
        ProtocolBean.ResultDataBean dataBean = (ProtocolBean.ResultDataBean) data;
        gson = new Gson();
        switch (type) {
            case "501"://save
            case "504"://update
                showStr(dataBean);

                break;
            case "506"://search
                parseForGetScene(dataBean.getKeyData());
                break;
        }
    }

    @UiThread
    void showStr(ProtocolBean.ResultDataBean dataBean) {
        // Posted to the UI thread by the annotation, since it touches views and finishes the
        // activity; the message is always shown, and the screen closes only when the result is
        // true.
        ToastUtils.show(dataBean.getMessage());
        if (dataBean.getResult()) {
            finish();
        }
    }

    private void parseForGetScene(Object tempString) {
        Gson gson = new Gson();
        // The payload is an arbitrary object, so it is written to JSON text and reparsed as a
        // JsonObject to read fields by name.
        String jsonString = gson.toJson(tempString);
        JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject();
        JsonArray jsonArray = jsonObject.getAsJsonArray("smartSceneOrders");

        JsonObject json = jsonObject.getAsJsonObject("pointSmartScene");


        // Two reply shapes: a bare scene object, or a wrapper with the scene under pointSmartScene
        // and its devices under smartSceneOrders. In the wrapper case sceneList is replaced only
        // when the device array is present; otherwise the previous list stays.
        if ((jsonArray == null && json == null)) {
            tempSmartDevice = gson.fromJson(jsonObject, SmartDevice.class);
        } else {

            tempSmartDevice = gson.fromJson(json, SmartDevice.class);
            String dataString = jsonArray == null ? "" : jsonArray.toString();

            if (!dataString.isEmpty()) {
                sceneList = gson.fromJson(dataString, new TypeToken<List<Device>>() {
                }.getType());
            }
        }

        updateUI();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode rather than requestCode: 10055 carries the timer
        // choice and 10077 the selected devices.
        if (resultCode == 10055) {

            mTime = data.getStringExtra("time");
            repeatDate = data.getStringExtra("repeatStr");
            nonMusic = data.getStringExtra("nonMusic");
            music = (MusicBean) data.getSerializableExtra("repeatMusic");

            // A no-music choice wins over a picked track; if neither is set, the previous label is
            // kept.
            if (nonMusic != null) {
                musicShowName = nonMusic;
            } else if (music != null) {
                musicShowName = music.musicName;
            }

            setTimerDes(mTime, repeatDate, musicShowName);
        }
        if (resultCode == 10077) {//获取所有的设备

            final ArrayList<Device> selectDevices = (ArrayList<Device>) data.getSerializableExtra("selectDevices");
            sceneList = selectDevices;
            updateAdapter(selectDevices);
            mAllAdapter.update(selectDevices, false);

        }
    }

    private void updateAdapter(ArrayList<Device> selectDevices) {
        // A null list shows the add prompts; any non-null list, even an empty one, shows the
        // device panel instead.
        rlAddSmart.setVisibility(selectDevices != null ? View.GONE : View.VISIBLE);
        tvAutoTask.setVisibility(selectDevices != null ? View.GONE : View.VISIBLE);
        rlDeviceShow.setVisibility(selectDevices != null ? View.VISIBLE : View.GONE);
    }

    @UiThread
    void updateUI() {
        etSceneName.setText(tempSmartDevice.getSceneName());

        if (tempSmartDevice.getBackGroundMusicName() != null) {

            // The literal 无 marks the no-music choice and is stored in nonMusic; any other name is
            // wrapped in a new MusicBean.
            if (TextUtils.equals(tempSmartDevice.getBackGroundMusicName().toString(), "无")) {
                nonMusic = "无";
                musicShowName = nonMusic;

            } else if (tempSmartDevice.getBackGroundMusicName() != null) {
                music = new MusicBean();
                music.musicName = tempSmartDevice.getBackGroundMusicName().toString();
                musicShowName = music.musicName;
            }
        }

        setTimerDes(tempSmartDevice.getStartTime(), tempSmartDevice.getStartDay(), musicShowName);
        updateAdapter(sceneList);

        // The loaded list is passed through GateWayAndDeviceHolder.getSceneDevices before display,
        // and the result replaces sceneList for later picker launches.
        if (sceneList != null) {
            sceneList = GateWayAndDeviceHolder.getInstance().getSceneDevices(sceneList);
            mAllAdapter.update(sceneList, false);
        }
    }

    private void setTimerDes(String time, String day, String music) {
        // With no time the summary views are left unchanged, so a scene without a start time shows
        // no timer text.
        if (!TextUtils.isEmpty(time)) {
            tvTimer.setVisibility(View.VISIBLE);
            tvTimerDetail.setVisibility(View.VISIBLE);
            tvTimerDetail.setText(time + "\n" + getRepeatDay(day) + "\n" + music);
        }
    }

    @Click
    void tvTitleRight() {
        final SceneAddBean sceneBean = new SceneAddBean();
        // A null working scene means nothing was loaded, so this save is an add and also requires
        // a start time; an update skips the time check.
        if (tempSmartDevice == null) {
            tempSmartDevice = new SmartDevice();
            // a rejected new scene must still be added, not updated, on the next save
            if (buildDevice(sceneBean)) {
                tempSmartDevice = null;
                return;
            }

            if (TextUtils.isEmpty(mTime)) {
                ToastUtils.show("请选择定时时间");
                tempSmartDevice = null;
                return;
            }
            smartAdd(sceneBean);
        } else {

            if (buildDevice(sceneBean)) return;
            smartUpdate(sceneBean);
        }
    }

    /**
     * Fills tempSmartDevice from the screen state and, if the grid has devices, copies it and the
     * grid list into sceneBean. It returns true when the grid is empty, meaning the save must
     * stop, but the scene fields have already been changed by then.
     */
    private boolean buildDevice(SceneAddBean sceneBean) {
        // The track picked on the timer screen, if any; the no-music choice replaces its name.
        if (music == null) music = new MusicBean();
        if (!TextUtils.isEmpty(mTime))
            tempSmartDevice.setStartTime(mTime);

        if (!TextUtils.isEmpty(repeatDate))
            tempSmartDevice.setStartDay(repeatDate);
        if (!TextUtils.isEmpty(nonMusic)) {
            music.musicName = nonMusic;
        }

        tempSmartDevice.setBackGroundMusicName(music);

        tempSmartDevice.setSceneName(etSceneName.getText().toString());

        if (mAllAdapter.getAllList().size() == 0) {
            ToastUtils.show("请选择设备");
            return true;
        }
        SceneAddBean.syncDevice(sceneBean, tempSmartDevice);
        SceneAddBean.syncSelectList(sceneBean, mAllAdapter.getAllList());
        return false;
    }

    /**
     * Turns comma-separated day numbers into the concatenated weekShow labels. The numbers are
     * 1-based indexes, and 0 ends the list: "1,3" gives labels 0 and 2 joined with no separator,
     * and "2,0,5" gives label 1 only. A non-numeric entry throws NumberFormatException.
     */
    String getRepeatDay(String timeStrs) {

        if (TextUtils.isEmpty(timeStrs)) return "";

        String repeatDays = "";
        String[] repeatStrs = timeStrs.split(",");

        String[] strings = getResources().getStringArray(R.array.weekShow);

        for (int i = 0; i < repeatStrs.length; i++) {
            if (Integer.valueOf(repeatStrs[i]) == 0) {
                break;
            }
            repeatDays += strings[Integer.valueOf(repeatStrs[i]) - 1];
        }
        return repeatDays;
    }

    @Override
    protected void onDestroy() {
        CommonEventManager.getInstance().removeTaskCallback(this);
        super.onDestroy();
    }
}
