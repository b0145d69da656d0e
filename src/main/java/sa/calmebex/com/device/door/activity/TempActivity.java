/*
 * Lets the user compose a six-digit temporary door password and send it as a door command to the
 * current gateway. The option rows, the wheel dialog and the send button fill in one shared
 * DoorCommandBean step by step. btMarkPw then checks the password, and setDoor sends the bean
 * under a fresh UUID key. Replies come back two ways: json(...) receives the result for that key,
 * and onCommonEventOccurred receives any DoorEvent, which shows a toast and closes the screen.
 * Both toast paths go through showStr, which must run on the UI thread.
 */
package sa.calmebex.com.device.door.activity;

import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DoorEvent;
import sa.calmebex.com.device.door.bean.DoorCommandBean;
import sa.calmebex.com.device.widget.WheelPickerDialog;
import sa.calmebex.com.device.widget.password.PasswordView;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.DoorEventBean;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DateUtil;
import sa.calmebex.com.utils.Keyborad;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_door_tmep)
public class TempActivity extends AppCompatActivity implements CommonEventListener, DataCallBack {

    @ViewById
    TextView tvHomeName;
    /**
     * Read in initDatas for its rfId, so the screen must be opened with this extra set.
     */
    @Extra("device")
    Device device;

    @ViewById
    PasswordView passwordView;
    @ViewById
    RelativeLayout rlSingle;
    @ViewById
    RelativeLayout rlCir;
    @ViewById
    RelativeLayout rlPermanent;
    @ViewById
    RelativeLayout rlCount;
    @ViewById
    RelativeLayout rlTime;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvCount;

    /**
     * Formats the default expiry date in tempTimeStr; btMarkPw later passes that text to
     * DateUtil.getDistanceDays unless the time dialog replaces it with its own message.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private Gateway gateway;
    private DoorCommandBean doorSet;
    /**
     * Decimal text that becomes limitCount only when the cyclic row is selected; it stays "255" if
     * the count dialog is never confirmed.
     */
    private String tempCount = "255";
    private String tempTimeStr = "";

    @AfterViews
    void initDatas() {
        tvHomeName.setText("临时密码");
        // Read only once, here; setDoor sends to this gateway's mac even if the current gateway
        // changes later.
        gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();

        // Paired with removeTaskCallback in onDestroy, so the manager stops calling this activity
        // once it is destroyed.
        CommonEventManager.getInstance().addTaskCallback(this);

        passwordView.setCipherEnable(false);

        setAllFalse();
        rlSingle.setSelected(true);
        rlCount.setVisibility(View.GONE);

        doorSet = new DoorCommandBean();
        // The bean starts as an add-temporary-password action for this device; limitCount,
        // limitTime and the password are filled in before sending.
        doorSet.action = "addTemPassword";
        doorSet.rfId = device.rfId;
        Calendar calendar = Calendar.getInstance();
        // The default expiry is three days ahead, rolling over into the next month or year as
        // Calendar.add does.
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        tempTimeStr = df.format(calendar.getTime());
    }

    @Click
    void ivMsg() {
        Keyborad.hideKeyboard(this);
        finish();
    }

    @Click
    void btRandom() {
        // six-digit code in the range 100000..999999
        int numCode = 100000 + new SecureRandom().nextInt(900000);
        String temp = String.valueOf(numCode);
        char[] chars = temp.toCharArray();
        String[] pws = new String[6];
        // numCode always has six digits, so all six slots are filled; for example, 482731 becomes
        // {"4","8","2","7","3","1"}.
        for (int i = 0; i < chars.length; i++) {
            pws[i] = String.valueOf(chars[i]);
        }
        passwordView.setTempPassWord(pws);
    }

    @CheckedChange(R.id.cbEye)
    void onCheckedChanged(CompoundButton btn, boolean isCheck) {
        // Inverted on purpose: a checked box passes false to setCipherEnable, and an unchecked box
        // passes true.
        passwordView.setCipherEnable(!isCheck);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {
        // Any DoorEvent closes the screen, not only one tied to the command sent here; showStr
        // posts its toast before finish() runs.
        if (commonEvent instanceof DoorEvent) {
            DoorEventBean event = ((DoorEvent) commonEvent).getEvent();
            showStr(event.message);
            finish();
        }
    }

    @UiThread
    void showStr(String msg) {
        ToastUtils.show(msg);
    }

    @Click
    void rlSingle() {
        setAllFalse();
        // Single use means a count of 1; the cyclic row sets no count here and leaves that to
        // btMarkPw.
        doorSet.limitCount = 1;
        rlSingle.setSelected(true);
        rlCount.setVisibility(View.GONE);
    }

    @Click
    void rlCir() {
        setAllFalse();
        rlCir.setSelected(true);
        rlCount.setVisibility(View.VISIBLE);
    }

    @Click
    void rlPermanent() {
        // 256 marks permanent, one above the 255 default of the cyclic count.
        doorSet.limitCount = 256;
        setAllFalse();
        rlPermanent.setSelected(true);
        rlCount.setVisibility(View.GONE);
    }

    private void setAllFalse() {
        rlPermanent.setSelected(false);
        rlCir.setSelected(false);
        rlSingle.setSelected(false);
    }

    @Click
    void tvTime() {
        creatDialog(false);
    }

    private WheelPickerDialog dialog;

    /**
     * Builds the dialog once and reuses it; each call sets its style and replaces its listener.
     * The isCount value passed to setDialogStyle comes back in the listener and picks either
     * tvCount/tempCount or tvTime/tempTimeStr.
     */
    private void creatDialog(boolean isCount) {
        if (dialog == null)
            dialog = new WheelPickerDialog(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        WindowManager wm = this.getWindowManager();
        Window window = dialog.getWindow();
        wm.getDefaultDisplay();

        // Starts from the window's current attributes and only moves the window to the bottom with
        // content height; these attributes are applied after show().
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setDialogStyle(isCount);
        dialog.setCancelable(true);
        dialog.setListener(new WheelPickerDialog.OnSureData() {
            @Override
            public void data(String message, boolean isCount) {
                TextView tv = isCount ? tvCount : tvTime;
                if (isCount) {
                    tempCount = message;
                } else {
                    tempTimeStr = message;
                }
                tv.setText(message);
            }
        });
        dialog.show();
        window.setAttributes(lp);
    }

    @Click
    void tvCount() {
        creatDialog(true);
    }

    @Click
    void btMarkPw() {
        String password = passwordView.getPassword();
        if (TextUtils.isEmpty(password) || password.length() != 6) {
            ToastUtils.show("密码不合法");
        } else {
            // Only the cyclic option takes its count from tempCount (decimal text); single and
            // permanent keep the 1 and 256 their rows set.
            if (rlCir.isSelected()) {
                doorSet.limitCount = Integer.parseInt(tempCount);
            }
            // limitTime is whatever DateUtil.getDistanceDays returns for the chosen date text,
            // sent as a decimal string.
            doorSet.limitTime = String.valueOf(DateUtil.getDistanceDays(tempTimeStr));
            doorSet.temporaryPassword = password;
            setDoor(doorSet);
        }
    }

    private void setDoor(DoorCommandBean tempDoor) {
        String mUUID = UUID.randomUUID().toString();
        // Registers the receiver under the key before sending, so a reply carrying this UUID can
        // reach json(...).
        CommandReceiver.getInstance().addKey(mUUID, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(gateway.mac, PhoneMacUtil.getNonOtherMac(this), "doorCommand", mUUID, tempDoor));
    }

    @Override
    public void json(Object result, String key) {
        Log.e("json------", "-------"+result);
        // Assumes every result delivered here is a ProtocolBean.ResultDataBean; the cast fails for
        // any other type.
        ProtocolBean.ResultDataBean dataBean = (ProtocolBean.ResultDataBean) result;
        showStr(dataBean);
    }

    @UiThread
    void showStr(ProtocolBean.ResultDataBean result) {
        ToastUtils.show(result.getMessage());
    }

    @Override
    protected void onDestroy() {
        CommonEventManager.getInstance().removeTaskCallback(this);
        super.onDestroy();
    }
}
