/*
 * Lets the user pick a scene's music from the tracks the current gateway reports, previewing each
 * pick on the gateway. At start a "scene_get_music" request is sent; its "507" reply is split into
 * system and SD-card lists, each shown in its own RecyclerView with its own adapter, and the
 * incoming selection is restored. Picking a track in one list clears the other list's mark and the
 * none box, then sends a delayed "scene_start_music". Ticking none, or the screen stopping, sends
 * "scene_stop_music". Saving returns the choice with result code 10055.
 */
package sa.calmebex.com.device.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.adapter.MusicAdapter;
import sa.calmebex.com.device.adapter.SDMusicAdapter;
import sa.calmebex.com.device.bean.MusicBean;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.PhoneMacUtil;

@EActivity(R.layout.activity_music)
public class MusicSelectActivty extends BaseActivity implements CommonEventListener, DataCallBack, MusicAdapter.ClickGetBack {
    @ViewById
    RecyclerView rlvSys;
    @ViewById
    CheckBox cbNon;
    /**
     * Track chosen before this screen opened. updateUI restores it, and it is returned as is when
     * neither adapter reports a selection.
     */
    @Extra("music")
    MusicBean musicBean;
    /**
     * Non-empty when the scene had no music; restoring checks it before musicBean.
     */
    @Extra("nonMusic")
    String nonMusic;
    @ViewById
    TextView tvTitleRight, tvHomeName;
    @ViewById
    RelativeLayout rlMusicSys, rlSD, rlSDRlv;
    @ViewById
    RecyclerView rlvSD;
    private MusicAdapter adapter;
    private List<MusicBean> musicBeans, sdMusic;
    private SDMusicAdapter sysAdapter;
    private Gson gson;

    @AfterViews
    void initViews() {
        tvHomeName.setText("音乐");
        tvTitleRight.setText("保存");
        tvTitleRight.setVisibility(View.VISIBLE);
        initRlv();
        getMusics();
        CommonEventManager.getInstance().addTaskCallback(this);

    }

    private void initRlv() {
        adapter = new MusicAdapter(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvSys.addItemDecoration(new VerItemSpace(2));
        rlvSys.setLayoutManager(manager);
        rlvSys.setAdapter(adapter);

        // SD-card pick: the system list's mark is cleared so that only one track across both lists
        // stays selected.
        sysAdapter = new SDMusicAdapter(this, musicBean1 -> {
            //SD卡
            cbNon.setChecked(false);
            adapter.clearFlag();
            startMusic(musicBean1);
        });
        manager = new LinearLayoutManager(this);
        rlvSD.addItemDecoration(new VerItemSpace(2));
        rlvSD.setLayoutManager(manager);
        rlvSD.setAdapter(sysAdapter);

    }


    @Click
    void ivMsg() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops gateway playback whenever the screen stops, including after it finishes on save.
        stopMusics();
    }

    @Override
    protected void onDestroy() {
        CommonEventManager.getInstance().removeTaskCallback(this);
        super.onDestroy();
    }

    @Click
    void cbNon() {
        // The box is re-ticked so tapping it never unticks it; only picking a track clears it.
        cbNon.setChecked(true);
        adapter.clearFlag();
        sysAdapter.clearFlag();
        stopMusics();

    }

    private void getMusics() {
        String uuid = UUID.randomUUID().toString();
        // The request ID is registered before sending so the reply reaches json(); the stop and
        // start requests follow the same pattern.
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance()
                .send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                        PhoneMacUtil.getNonOtherMac(this),
                        "scene_get_music", uuid, null));
    }

    private void stopMusics() {
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance()
                .send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                        PhoneMacUtil.getNonOtherMac(this),
                        "scene_stop_music", uuid, null));
    }

    // 延迟发送播放命令
    void startMusic(MusicBean musicBean) {
        startMusics(musicBean);
    }

    /**
     * The annotation posts this to the main thread 300 ms after startMusic returns, and each pick
     * schedules its own send.
     */
    @UiThread(delay = 300)
    void startMusics(MusicBean musicBean) {
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance()
                .send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                        PhoneMacUtil.getNonOtherMac(this),
                        "scene_start_music", uuid, musicBean));
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {

    }

    @Override
    public void json(Object json, String key) {
        // getKeyData is read for every reply, but only key "507" is parsed further. A fresh Gson
        // that does not escape HTML is built on each reply.
        Object result = ((ProtocolBean.ResultDataBean) json).getKeyData();
        gson = new GsonBuilder().disableHtmlEscaping().create();
        switch (key){
            case "507":
                parseForGetMusics(result);
                break;
        }
    }

    private void parseForGetMusics(Object json){

        // The key data arrives as a generic object, so it is serialised back to JSON, its
        // "musicList" array is extracted as text, and that text is parsed into MusicBean objects.
        String str = gson.toJson(json);
        String js = new JsonParser()
                .parse(str)
                .getAsJsonObject()
                .getAsJsonArray("musicList")
                .toString();
        if (!js.isEmpty()){
            List<MusicBean> musicBeans = gson.fromJson(js,new TypeToken<List<MusicBean>>(){}.getType());
            // An empty track list leaves both lists and the selection unchanged.
            if (musicBeans.size() > 0){
                // buildList returns a map whose "sys" and "sd" entries hold the two track lists.
                HashMap<String, Object> map = MusicBean.buildList(musicBeans);
                this.musicBeans = (List<MusicBean>) map.get("sys");
                sdMusic = (List<MusicBean>) map.get("sd");
                updateUI();
            }
        }
    }

    @UiThread
    void updateUI(){
        // Both lists get full width (-1) and a fixed height of 180 dp.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(this,180));
        RelativeLayout.LayoutParams parms1 = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(this,180));
        rlMusicSys.setLayoutParams(parms);
        rlvSD.setLayoutParams(parms1);

        adapter.update(musicBeans);
        // The SD section is revealed only when the SD list has tracks.
        if (sdMusic.size() > 0) {//SD卡有音乐
            rlSD.setVisibility(View.VISIBLE);
            rlSDRlv.setVisibility(View.VISIBLE);
            sysAdapter.update(sdMusic);
        }
        // Selection is restored in this order: the none box if nonMusic is set, otherwise the
        // passed-in track in both adapters, otherwise the first system track.
        if (!TextUtils.isEmpty(nonMusic)) {
            cbNon.setChecked(true);
            adapter.clearFlag();
            sysAdapter.clearFlag();
        } else if (musicBean != null) {
            adapter.setCheckMusic(musicBean);
            sysAdapter.setCheckMusic(musicBean);
        } else {
            adapter.setFirstFlag();
        }
    }

    @Click
    void rlSD(){
        // Tapping the SD header toggles the SD list between shown and gone.
        rlvSD.setVisibility(rlvSD.getVisibility()==View.VISIBLE? View.GONE:View.VISIBLE);
    }

    /**
     * MusicAdapter reports a system-list pick here; it mirrors the SD callback by clearing the SD
     * mark and the none box before previewing.
     */
    @Override
    public void getBack(MusicBean bean) {
        cbNon.setChecked(false);
        sysAdapter.clearFlag();
        startMusic(bean);
    }

    @Click
    void tvTitleRight(){
        // A track picked after "none" unticks it, so the no-music choice passed in is dropped.
        nonMusic = cbNon.isChecked() ? "无" : null;
        // A system-list selection wins over an SD one; if neither list has one, musicBean keeps
        // the value passed in.
        if (adapter.getMusicName() != null) {
            musicBean = adapter.getMusicName();
        } else if (sysAdapter.getMusicName()!= null) {
            musicBean = sysAdapter.getMusicName();
        }

        Intent intent = new Intent();
        intent.putExtra("musicName", musicBean);
        intent.putExtra("nonMusic", nonMusic);
        setResult(10055, intent);
        finish();
    }
}
