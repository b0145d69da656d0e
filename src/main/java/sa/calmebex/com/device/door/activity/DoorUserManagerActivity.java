/*
 * Lists the users stored on one door lock and opens a detail screen for the user that is tapped.
 * Each onResume asks the current gateway for the lock's users when a device was passed in. json()
 * routes the reply tagged 417 to parseDoorWithUser, which splits the users into named and unnamed
 * lists and shows each list with its header only when it has entries. Tapping a user copies the
 * lock's rfId onto it before starting DoorUserDetailActivity_ with that user.
 */
package sa.calmebex.com.device.door.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.door.adapter.UserKnowAdapter;
import sa.calmebex.com.device.door.adapter.UserUnknowAdapter;
import sa.calmebex.com.device.door.bean.DoorUser;
import sa.calmebex.com.device.door.bean.DoorUserRecever;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;

@EActivity(R.layout.activity_door_manager)
public class DoorUserManagerActivity extends BaseActivity implements DataCallBack {
    @ViewById
    TextView tvKnowUser, tvUnKnowUser, tvHomeName;
    @ViewById
    RecyclerView rlvKnownUser, rlvUnKnownUser;
    private UserKnowAdapter knownAdapter;
    private UserUnknowAdapter unKnownAdapter;
    private Gson gson;
    /**
     * Read from the "dev" extra; when it is absent no users are requested and tapped users get no
     * rfId.
     */
    @Extra("dev")
    Device device;
    private Gateway gateway;
    /**
     * Both lists are reused for every reply; parseDoorWithUser clears them first so repeated loads
     * do not duplicate rows.
     */
    private List<DoorUser> unKnowUserLsit = new ArrayList<>();
    private List<DoorUser> knowUserLsit = new ArrayList<>();

    @AfterViews
    void initData() {
        tvHomeName.setText("门锁用户管理");
        initRLV();
    }

    /**
     * Fetching here rather than in initData reloads the lists each time this screen returns to the
     * front, for example after a rename on the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            getDoorUsers();
        }
    }

    @Click
    void ivMsg() {
        finish();
    }

    private void initRLV() {
        // Both lists open the same detail screen with only the user passed, so the detail screen
        // relies on the rfId copied onto the user here.
        knownAdapter = new UserKnowAdapter(this, new UserKnowAdapter.ItemClickListener() {
            @Override
            public void item(DoorUser user) {
                if (device != null) {
                    user.rfId = device.rfId;
                }
                DoorUserDetailActivity_.intent(DoorUserManagerActivity.this).user(user).start();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlvKnownUser.addItemDecoration(new VerItemSpace(2));
        rlvKnownUser.setLayoutManager(linearLayoutManager);
        rlvKnownUser.setAdapter(knownAdapter);
        unKnownAdapter = new UserUnknowAdapter(this, new UserUnknowAdapter.ItemClickListener() {
            @Override
            public void item(DoorUser user) {
                if (device != null) {
                    user.rfId = device.rfId;
                }
                DoorUserDetailActivity_.intent(DoorUserManagerActivity.this).user(user).start();
            }
        });
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        rlvUnKnownUser.addItemDecoration(new VerItemSpace(2));
        rlvUnKnownUser.setLayoutManager(linearLayoutManager2);
        rlvUnKnownUser.setAdapter(unKnownAdapter);
    }

    /**
     * Registers a fresh request key with this activity as its callback, then sends doorGetUsers
     * for the device through the current gateway.
     */
    private void getDoorUsers() {
        String requestKey = UUID.randomUUID().toString();
        gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        CommandReceiver.getInstance().addKey(requestKey, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(this), "doorGetUsers", requestKey, device));
    }

    @Override
    public void json(Object o, String tag) {
        ProtocolBean.ResultDataBean dataBean = (ProtocolBean.ResultDataBean) o;
        // gson must be assigned here before parseDoorWithUser runs, because that method reads this
        // field.
        gson = new Gson();
        //请求门锁用户信息返回
        switch (tag) {
            case "417"://查询所有门锁用户用户信息
                parseDoorWithUser(dataBean.getKeyData());
                break;
            case "511":
                showStr(dataBean);
                break;
        }
    }

    @UiThread
    void showStr(ProtocolBean.ResultDataBean dataBean) {
    }

    @UiThread
    void parseDoorWithUser(Object o) {
        JsonParser parser = new JsonParser();
        JsonObject jObject = parser.parse(o.toString()).getAsJsonObject();
        DoorUserRecever doorUserRecever = gson.fromJson(jObject, DoorUserRecever.class);
        unKnowUserLsit.clear();
        knowUserLsit.clear();
        // Users without a name are listed as unknown
        for (DoorUser user : doorUserRecever.getLockUserList()) {
            // TextUtils.isEmpty treats null and "" alike, so the names "A", null and "" give one
            // known user and two unknown users.
            if (TextUtils.isEmpty(user.getUserName())) {
                unKnowUserLsit.add(user);
            } else {
                knowUserLsit.add(user);
            }
        }
        // An empty group hides both its header and its list, so with no users at all every part of
        // the screen below the title is hidden.
        tvKnowUser.setVisibility(knowUserLsit.size() == 0 ? View.GONE : View.VISIBLE);
        tvUnKnowUser.setVisibility(unKnowUserLsit.size() == 0 ? View.GONE : View.VISIBLE);
        rlvKnownUser.setVisibility(knowUserLsit.size() == 0 ? View.GONE : View.VISIBLE);
        rlvUnKnownUser.setVisibility(unKnowUserLsit.size() == 0 ? View.GONE : View.VISIBLE);
        unKnownAdapter.update(unKnowUserLsit);
        knownAdapter.update(knowUserLsit);


    }
}
