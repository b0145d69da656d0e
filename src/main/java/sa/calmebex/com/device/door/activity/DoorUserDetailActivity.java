/*
 * Shows one door-lock user's keys and lets the screen rename that user or one of their keys. Once
 * the views are ready, initData fills the name field and asks the current gateway for the user's
 * details. getUserInfo and setUserInfo both send a command through the socket client under a fresh
 * request key, with this activity registered as the callback. json() then routes the reply by tag:
 * one tag goes to parseDoorWithUser, which fills the two lists, and the other to showStr, which
 * toasts the message. A DoorUserInfoChangeEvent from elsewhere triggers a fresh fetch for as long
 * as the screen exists.
 */
package sa.calmebex.com.device.door.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import sa.calmebex.com.dao.event.DoorUserInfoChangeEvent;
import sa.calmebex.com.device.door.adapter.UserCardAdapter;
import sa.calmebex.com.device.door.adapter.UserFingerAdapter;
import sa.calmebex.com.device.door.bean.DoorUser;
import sa.calmebex.com.device.door.bean.DoorUserCard;
import sa.calmebex.com.device.door.bean.DoorUserInfo;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.Keyborad;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

/**
 * Implements the ItemClickListener of both adapters, so a key rename in either list arrives in
 * updateName.
 */
@EActivity(R.layout.activity_door_user_detail)
public class DoorUserDetailActivity extends BaseActivity implements DataCallBack, UserFingerAdapter.ItemClickListener, UserCardAdapter.ItemClickListener, CommonEventListener {
    @ViewById
    TextView tvHomeName, tvCardManager, tvFingerManager;
    @ViewById
    EditText etDoorUserName;
    @ViewById
    ImageView ivDoorUserName;
    @Extra("mDev")
    Device device;
    @ViewById
    RecyclerView rlvKnownUser, rlvUnKnownUser;
    private UserCardAdapter knownAdapter;
    private UserFingerAdapter unKnownAdapter;
    private Gson gson;
    /**
     * Lock user passed in by the manager screen with the lock's rfId already copied onto it; its
     * rfId and user id fill the owner fields of every update this screen sends.
     */
    @Extra("user")
    DoorUser user;
    private Gateway gateway;
    /**
     * Name last loaded or submitted; it is null while the user has no name, and updateName sends
     * it so that a key rename carries the owner's latest name.
     */
    private String currentUserName;

    @AfterViews
    void initData() {
        tvHomeName.setText("门锁用户信息");
        initRLV();
        // Without a user nothing is requested and both lists stay empty, though the editor
        // listeners below are still attached.
        if (user != null) {
            // A missing name shows a placeholder text, but currentUserName stays null until a name
            // is submitted.
            etDoorUserName.setText(user.getUserName() == null ? "未知用户" : user.getUserName());
            etDoorUserName.setSelection(etDoorUserName.getText().toString().length());
            currentUserName = user.getUserName();
            getUserInfo();
        }
        // Registered here and removed in onDestroy, so change events reload the user only while
        // this screen exists.
        CommonEventManager.getInstance().addTaskCallback(this);
        etDoorUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Only the Done action submits; returning false for any other action leaves it to
                // the default handling.
                if (action == EditorInfo.IME_ACTION_DONE) {
                    Keyborad.hideKeyboard(DoorUserDetailActivity.this);
                    editDoorUserName();
                    return true;
                }
                return false;
            }
        });
        etDoorUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The edit icon is hidden while the field has focus and shown again when focus
                // leaves.
                ivDoorUserName.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
            }
        });

    }

    /**
     * Sends the field text as the owner's new name, and an empty field only shows a toast.
     * currentUserName is updated before the command is sent, so later key renames use the new name
     * even before the lock answers.
     */
    private void editDoorUserName() {
        String userName = etDoorUserName.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showCenter("用户昵称不能为空");
            return;
        }
        DoorUserCard doorUserCard = new DoorUserCard();
        doorUserCard.rfId = user.rfId;
        doorUserCard.userId = user.getUserId();
        doorUserCard.userName = userName;
        currentUserName = userName;
        setUserInfo(doorUserCard);
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Click
    void ivDoorUserName() {
        // Tapping the icon makes the field editable and focused, and the cursor is placed after
        // the existing name.
        ivDoorUserName.setVisibility(View.GONE);
        etDoorUserName.setFocusable(true);
        etDoorUserName.setFocusableInTouchMode(true);
        etDoorUserName.requestFocus();
        etDoorUserName.setSelection(etDoorUserName.getText().toString().length());
    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager because a layout manager can be attached
     * to only one RecyclerView. knownAdapter later receives the fingerprint list and
     * unKnownAdapter the card list.
     */
    private void initRLV() {
        knownAdapter = new UserCardAdapter(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlvKnownUser.addItemDecoration(new VerItemSpace(2));
        rlvKnownUser.setLayoutManager(linearLayoutManager);
        rlvKnownUser.setAdapter(knownAdapter);
        unKnownAdapter = new UserFingerAdapter(this, this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        rlvUnKnownUser.addItemDecoration(new VerItemSpace(2));
        rlvUnKnownUser.setLayoutManager(linearLayoutManager2);
        rlvUnKnownUser.setAdapter(unKnownAdapter);
    }


    /**
     * Called from the list adapters when a key is renamed. An empty key name is ignored. The owner
     * fields are filled from the current user, so the user's latest submitted name is sent.
     */
    @Override
    public void updateName(DoorUserCard doorUserCard) {
        if (TextUtils.isEmpty(doorUserCard.getKeyName())) {
            return;
        }
        doorUserCard.rfId = user.rfId;
        doorUserCard.userId = user.getUserId();
        doorUserCard.userName = currentUserName;
        setUserInfo(doorUserCard);
    }

    /**
     * A new random key is registered with this activity as its callback before the doorUserInfo
     * command is sent, so the reply for that key can reach json().
     */
    private void getUserInfo() {
        String requestKey = UUID.randomUUID().toString();
        // The gateway is looked up on every request, so the next command follows a change of the
        // current gateway.
        gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        CommandReceiver.getInstance().addKey(requestKey, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(this), "doorUserInfo", requestKey, user));
    }

    /**
     * Sends doorUserUpdate with the whole DoorUserCard. It serves both the owner rename and key
     * renames, which differ only in the fields the caller filled.
     */
    private void setUserInfo(DoorUserCard doorUserCard) {
        String requestKey = UUID.randomUUID().toString();
        gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        CommandReceiver.getInstance().addKey(requestKey, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(this), "doorUserUpdate", requestKey, doorUserCard));
    }

    @Override
    public void json(Object o, String tag) {
        // The cast assumes every callback delivers a ResultDataBean.
        ProtocolBean.ResultDataBean dataBean = (ProtocolBean.ResultDataBean) o;
        // gson must be assigned here before parseDoorWithUser runs, because that method reads this
        // field instead of creating its own.
        gson = new Gson();
        //请求门锁用户信息返回
        switch (tag) {
            case "418"://门锁用户信息
                parseDoorWithUser(dataBean.getKeyData());
                break;

            case "416"://门锁修改用户信息
                showStr(dataBean);
                break;
        }
    }

    @UiThread
    void showStr(ProtocolBean.ResultDataBean dataBean) {
        ToastUtils.showCenter(dataBean.getMessage());
    }

    /**
     * Parses the text of keyData as a JSON object into DoorUserInfo, and an empty list hides both
     * its header and its RecyclerView. For example, no fingerprints and two cards hide
     * rlvKnownUser and tvFingerManager, and show tvCardManager and rlvUnKnownUser with two rows.
     */
    @UiThread
    void parseDoorWithUser(Object o) {
        JsonParser parser = new JsonParser();
        JsonObject jObject = parser.parse(o.toString()).getAsJsonObject();
        DoorUserInfo doorUserInfo = gson.fromJson(jObject, DoorUserInfo.class);
        rlvKnownUser.setVisibility(doorUserInfo.getFingerprintList().size() == 0 ? View.GONE : View.VISIBLE);
        tvFingerManager.setVisibility(doorUserInfo.getFingerprintList().size() == 0 ? View.GONE : View.VISIBLE);
        rlvUnKnownUser.setVisibility(doorUserInfo.getDoorCardList().size() == 0 ? View.GONE : View.VISIBLE);
        tvCardManager.setVisibility(doorUserInfo.getDoorCardList().size() == 0 ? View.GONE : View.VISIBLE);
        // The card list goes to the finger adapter and the fingerprint list to the card adapter,
        // which matches the RecyclerViews those adapters were attached to in initRLV.
        unKnownAdapter.update(doorUserInfo.getDoorCardList());
        knownAdapter.update(doorUserInfo.getFingerprintList());
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // Any DoorUserInfoChangeEvent reloads the whole user from the lock; all other events are
        // ignored.
        if (event instanceof DoorUserInfoChangeEvent) {
            getUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }
}
