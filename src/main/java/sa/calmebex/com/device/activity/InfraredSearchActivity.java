/*
 * Steps through stored infrared code sets for one device type, so the user can find the set their
 * appliance responds to, then registers that set with the gateway. The list of sets is loaded in
 * the background at start. The arrow buttons or a 4-second timer move the shared position index,
 * and each step sends that set's test code through the Netty client. Saving sends the chosen set
 * as an "addInfrared" request and waits for a reply keyed "306", which on success opens the naming
 * screen. The timer and the event listener are released in onDestroy.
 */
package sa.calmebex.com.device.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.tasogo.RemoteLib.Remote_obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.IFLowPowerEvent;
import sa.calmebex.com.device.bean.ButtonBean;
import sa.calmebex.com.device.bean.ControlBean;
import sa.calmebex.com.device.bean.InfraredDevice;
import sa.calmebex.com.device.infrared.activity.ControlTVTestActivity_;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DBUtil;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_air_search)
public class InfraredSearchActivity extends BaseActivity implements DataCallBack, CommonEventListener {
    @ViewById
    Button btStartSearch;
    @ViewById
    TextView tvTimeCounts;
    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTip;
    @Extra("type")
    int type;
    @Extra("deviceId")
    String deviceID;
    @Extra("deviceName")
    String deviceName;
    @Extra("rfId")
    String rfId;
    int[] modeStr ={  0, 1, 2, 3, 4};
    int[] windPowerStr = {0, 1, 2, 3};
    // 空调红外控制串
    int power = 0; //1. 电源
    int mode = 0; //2. 模式
    int temp = 8; //3. 温度
    int windPower = 0; //4. 风速
    int windDir = 1;//5. 风向
    int[] init_array = {power, mode, temp, windPower, windDir};
    private List<ControlBean> mControls;
    private TimerTask timerTask;
    private Timer timer;
    private int position;
    private Remote_obj test_jar;
    private SQLiteDatabase database;
    /**
     * Default model number, which Integer.valueOf turns into 45 when an air-conditioner code is
     * built; when type is 5, sendCommand replaces it with each candidate's control_model.
     */
    String get_air_model = "00045";
    private Device device;

    @AfterViews
    void init() {
        // Index into mControls of the code set under test; tvTimeCounts displays the same index.
        position = 0;
        tvHomeName.setText("红外匹配");
        if (type == 5){
            tvTip.setText(R.string.string_search_des1);
        }
        database = DBUtil.createDatabase(this);
        CommonEventManager.getInstance().addTaskCallback(this);
        dbCode();
    }

    @Click
    void ivMsg(){
        finish();
    }
    @Click
    void rlLeft(){
        if (timer !=null){
            timer.cancel();
        }
        // Steps back one set, wrapping from the first set to the last. Any running timer is
        // stopped first so that a later tick does not overwrite the manual step.
        if (position == 0){
            position = mControls.size()- 1;
        } else {
            position --;
        }
        sendCommand();
        updateUI();
    }

    @Click
    void btNext(){
        // Opens the test screen for the set at the current position, passing its define,
        // control-type and device IDs along with the emitter's rfId.
        ControlTVTestActivity_.intent(this)                .rfId(rfId)
                .define_ID(mControls.get(position).define_ID)
                .control_type(mControls.get(position).control_type)
                .deviceID(mControls.get(position).device_ID)
                .start();
    }

    @Click
    void rlRight(){
        if (timer !=null){
            timer.cancel();
        }
        // Steps forward one set, wrapping from the last set back to index 0.
        if (position >= mControls.size()-1){
            position = 0;
        } else {
            position ++;
        }
        sendCommand();
        updateUI();
    }



    private void startTimer(){
        // Restarts from 0 when a previous run ended past the end of the list.
        if (position > mControls.size() - 1){
            position = 0;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick sends the current set and then advances. For example, with 3 sets,
                // indices 0, 1 and 2 go out at 0 s, 4 s and 8 s; at 12 s position is 3, so the
                // timer cancels itself.
                if (position > mControls.size() -1){
                    timer.cancel();
                } else {
                    sendCommand();
                    updatePosition();
                }
            }
        };
        timer = new Timer();
        // The first run happens at once, then one run every 4000 ms.
        timer.schedule(timerTask, 0, 4000);
    }

    @UiThread
    void updatePosition(){
        // Shows the index just sent before advancing, so the label names the set the appliance
        // last received.
        tvTimeCounts.setText(String.valueOf(position));
        position++;
    }

    private void sendCommand(){
        // Type 5 builds an air-conditioner code from the fixed power, mode, temperature, fan and
        // direction fields, using the candidate's model. Other types send the first stored code of
        // button type 10, and send nothing if the set has no such button.
        if (type == 5){
            get_air_model = DBUtil.singleDevice(database, mControls.get(position).device_ID).control_model;
            editCommand(getDeviceData());
        } else {
            List<ButtonBean> list = DBUtil.queryButtonType(database, mControls.get(position).define_ID,10);
            if (list.size() > 0){
                editCommand(list.get(0).code_str);
            }
        }
    }

    private String getDeviceData(){
        // Creat_air_code returns an array. Only element 0 is passed to Encode_str and returned;
        // the other elements are only logged.
        test_jar = new Remote_obj();
        int[] is = {power, mode, temp, windPower, windDir};
        String[] get_decode = test_jar.Creat_air_code(Integer.valueOf(get_air_model), 1,is);
        Log.d("Tag", "红外编码:" + get_decode[0]);
        Log.d("Tag", "电源:" + get_decode[1]);
        Log.d("Tag", "模式:" + get_decode[2]);
        Log.d("Tag", "温度:" + get_decode[3]);
        Log.d("Tag", "风速:" + get_decode[4]);
        Log.d("Tag", "风向:" + get_decode[5]);
        Log.d("Tag", "电源模式:" + get_decode[6]);
        Log.d("Tag", "get_decode0:" + get_decode.length);
        return test_jar.Encode_str(get_decode[0]);
    }

    @Background
    void dbCode(){
        // Runs off the main thread on its own database handle, so mControls stays unset until this
        // query returns.
        mControls = DBUtil.queryDeviceList(DBUtil.createDatabase(this), type, deviceName);
    }
    @Click(R.id.bt_start_search)
    void search(){
        // The button label doubles as the running flag. The start label starts the timer and
        // switches the label to stop; any other label cancels the timer.
        if (TextUtils.equals(btStartSearch.getText().toString(), "开始搜索")){
            startTimer();
            btStartSearch.setText("停止搜索");
        } else {
            btStartSearch.setText("开始搜索");
            timer.cancel();
        }
    }

    @UiThread
    void updateUI(){
        tvTimeCounts.setText(String.valueOf(position));
    }

    @Click(R.id.bt_save)
    void saveDevice(){
        saveInfraredDevice();
    }

    void saveInfraredDevice(){
        String uuid = UUID.randomUUID().toString();
        // The index is read back from the label because the timer has already moved position past
        // the set last sent. For example, after index 4 is sent and shown, position is 5 but the
        // label still reads 4.
        position = Integer.valueOf(tvTimeCounts.getText().toString());
        device = new Device();
        device.rfId = rfId;
        device.devId = mControls.get(position).device_ID;
        device.defineId = mControls.get(position).define_ID;
        device.controlType = mControls.get(position).control_type+49;
        device.devName = "待命名的红外设备";

        // The request ID is registered with this activity before sending, so the gateway's reply
        // is delivered to json().
        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance()
                .send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                        PhoneMacUtil.getNonOtherMac(this), "addInfrared", uuid,
                        device));
    }

    /**
     * Wraps one code string with the emitter rfId and the current set's control type, and sends it
     * to the current gateway as "infraredCommand".
     */
    void editCommand(String command){
        String uuid = UUID.randomUUID().toString();
        InfraredDevice device = new InfraredDevice();
        device.rfId = rfId;
        device.codeStr = command;
        device.control_type = mControls.get(position).control_type;

        CommandReceiver.getInstance().addKey(uuid, this);
        NettyClient.getInstance()
                .send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                        PhoneMacUtil.getNonOtherMac(this), "infraredCommand", uuid,
                        device));
    }

    @Override
    public void json(Object json, String key) {
        Log.e("json------","-------"+json);
        ProtocolBean.ResultDataBean bean = (ProtocolBean.ResultDataBean) json;
        // Only replies keyed "306" are acted on; any other key is logged and ignored.
        switch (key){
            case "306":
                showMsg(bean);
                break;
        }
    }

    @UiThread
    void showMsg(ProtocolBean.ResultDataBean bean){
        // On success, the device built in saveInfraredDevice is passed as a one-element list to
        // UpdateDeviceNameActivity_ for naming, and this screen closes.
        if (bean.getResult()){
            List<Device> list = new ArrayList<>();
            list.add(device);
            ToastUtils.showCenter("添加成功");
            Intent intent = new Intent(this, UpdateDeviceNameActivity_.class);
            intent.putExtra("rfList", (Serializable) list);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showCenter("添加失败");
        }
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // A low-battery warning from the emitter stops the scan and resets the button label. An
        // AddDeviceFinishEvent closes this screen.
        if (event instanceof IFLowPowerEvent){//红外发射器低电量
            handleIFLowPower(((IFLowPowerEvent) event).getMessage());
        } else if (event instanceof  AddDeviceFinishEvent){
            finish();
        }
    }

    @UiThread
    void handleIFLowPower(String message){
        ToastUtils.showCenter(message);
        btStartSearch.setText("开始搜索");
        if (timer !=null){
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonEventManager.getInstance().removeTaskCallback(this);
        // timerTask is non-null whenever timer is, since startTimer assigns timerTask before
        // creating timer.
        if (timer !=null){
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }
    }
}
