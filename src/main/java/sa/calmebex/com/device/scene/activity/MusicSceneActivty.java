/*
 * Lets the user pick the music for a scene from the list the current gateway reports. When the
 * views are ready it sends "scene_get_music" through NettyClient and registers itself with
 * CommandReceiver to get the reply. json parses the reply into musicStrs, and updateUI shows the
 * list with the earlier choice marked. Tapping a track plays it with "scene_start_music" after 300
 * ms; the no-music row and onStop send "scene_stop_music". Saving reads ivNonCheck: if it is
 * visible the result is null, otherwise it is the adapter's track. The result goes back with code
 * 10077.
 */
package sa.calmebex.com.device.scene.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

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
import sa.calmebex.com.device.bean.MusicBean;
import sa.calmebex.com.device.scene.adapter.MusicSceneAdapter;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;

@EActivity(R.layout.music_scene)
public class MusicSceneActivty extends BaseActivity implements CommonEventListener, DataCallBack,
        MusicSceneAdapter.ClickGetBack {

    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    RecyclerView rlvMusic;
    @ViewById
    ImageView ivNonCheck;

    /**
     * Built again on each json call, with HTML escaping off, before any parsing uses it.
     */
    private Gson gson;
    /**
     * The earlier choice, passed in under "music"; null means no music. tvTitleRight replaces it
     * with the value it returns.
     */
    @Extra("music")
    MusicBean musicBean;

    @AfterViews
    void initViews() {
        tvHomeName.setText("音乐设定");
        tvTitleRight.setText("保存");
        tvTitleRight.setVisibility(View.VISIBLE);
        // The adapter must exist before the request is sent, since the reply's updateUI calls
        // adapter.update.
        initRlv();
        getMusics();
        CommonEventManager.getInstance().addTaskCallback(this);
        // With no earlier choice the no-music marker is shown, so saving returns null unless a
        // track is tapped.
        if (musicBean == null) {
            ivNonCheck.setVisibility(View.VISIBLE);
        }
    }

    private void initRlv() {
        adapter = new MusicSceneAdapter(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvMusic.addItemDecoration(new VerItemSpace(2));
        rlvMusic.setLayoutManager(manager);
        rlvMusic.setAdapter(adapter);
    }

    private MusicSceneAdapter adapter;

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {

    }

    @Click
    void ivMsg() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback every time the screen leaves the foreground, including the finish() after
        // saving.
        stopMusics();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initViews.
        CommonEventManager.getInstance().removeTaskCallback(this);
        super.onDestroy();
    }

    @Click
    void rlNonMusic() {
        ivNonCheck.setVisibility(View.VISIBLE);
        // Clears the adapter's selection and shows the marker, so a save now returns null.
        adapter.clearFlag();
        stopMusics();
    }

    private void getMusics() {
        String headMac = PhoneMacUtil.getNonOtherMac(this);
        String mac = GateWayAndDeviceHolder.getInstance().getCurrentWay().mac;
        // Each command gets a fresh random uuid, registered with CommandReceiver so the reply is
        // passed back to json; the command goes to the current gateway's mac.
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(mac, headMac, "scene_get_music", uuid, null));
    }

    private void stopMusics() {
        String headMac = PhoneMacUtil.getNonOtherMac(this);
        String mac = GateWayAndDeviceHolder.getInstance().getCurrentWay().mac;
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(mac, headMac, "scene_stop_music", uuid, null));
    }

    /**
     * The delay makes the start command go out on the main thread 300 ms after a tap.
     */
    @UiThread(delay = 300)
    void startMusics(MusicBean startMusic) {
        String headMac = PhoneMacUtil.getNonOtherMac(this);
        String mac = GateWayAndDeviceHolder.getInstance().getCurrentWay().mac;
        String uuid = UUID.randomUUID().toString();
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(mac, headMac, "scene_start_music", uuid, startMusic));
    }

    private List<MusicBean> musicStrs;

    @Override
    public void json(Object object, String uuid) {
        // The callback's object must be a ResultDataBean; any other type throws
        // ClassCastException.
        ProtocolBean.ResultDataBean resultDataBean = (ProtocolBean.ResultDataBean) object;
        Object KeyData = resultDataBean.getKeyData();
        gson = new GsonBuilder().disableHtmlEscaping().create();
        // Only a reply keyed "507" is parsed; replies to the start and stop commands fall through
        // and are ignored.
        switch (uuid) {
            case "507":
                parseForGetMusics(KeyData);
                break;
        }
    }

    private void parseForGetMusics(Object KeyData) {
        // KeyData is turned back into JSON text and parsed again, so "musicList" can be read as a
        // JsonArray.
        String s = gson.toJson(KeyData);
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(s).getAsJsonObject();
        JsonArray musicList = object.getAsJsonArray("musicList");
        String musicArrays = musicList.toString();
        // An empty JsonArray prints as "[]", never as an empty string, so the size check below
        // decides: "[]" gives an empty list and the UI is left as it was.
        if (!musicArrays.isEmpty()) {
            musicStrs = gson.fromJson(musicArrays, new TypeToken<List<MusicBean>>() {
            }.getType());
            if (musicStrs.size() > 0) {
                updateUI();
            }
        }
    }

    @UiThread
    void updateUI() {
        if (musicBean != null) {
            // indexOf uses MusicBean's equals; a match sets isSelect on the list entry so the
            // adapter shows it as chosen.
            int index = musicStrs.indexOf(musicBean);
            // 已选音乐可能不在网关返回的列表中
            if (index >= 0) {
                musicStrs.get(index).isSelect = true;
            }
        }
        adapter.update(musicStrs);
    }

    @Override
    public void getBack(MusicBean startMusic) {
        // Hides the no-music marker, so a save takes the adapter's track.
        ivNonCheck.setVisibility(View.INVISIBLE);
        startMusics(startMusic);
    }

    @Click
    void tvTitleRight() {
        // The marker's visibility is the only thing that decides between no music (null) and the
        // adapter's selected track.
        if (ivNonCheck.getVisibility() == View.VISIBLE) {
            musicBean = null;
        } else {
            musicBean = adapter.getMusicName();
        }
        Intent intent = new Intent();
        intent.putExtra("musicName", musicBean);
        // The caller reads the "musicName" extra when the result code is 10077.
        setResult(10077, intent);
        finish();
    }
}
