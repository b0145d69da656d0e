/*
 * Shows the current gateway's displayable devices in a three-column grid, and switches to a second
 * grid in edit mode, where RF devices can be dragged into a new order or deleted. A tap in the
 * normal grid returns through sendCommand, which turns the device into a "panelCommand" message. A
 * delete in the edit grid sends a "deleteDevice" message. Both paths register the shared callBack
 * under a fresh random UUID with CommandReceiver, then send through NettyClient to the current
 * gateway's mac. A DeviceUpdateEvent reloads both grids on the UI thread. The event listener is
 * added in init and removed in onDestroy.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceUpdateEvent;
import sa.calmebex.com.device.adapter.AllDeviceAdapter;
import sa.calmebex.com.device.bean.PanelDevice;
import sa.calmebex.com.device.recyle.OnRecyclerItemClickListener;
import sa.calmebex.com.device.recyle.RecyItemTouchHelperCallback;
import sa.calmebex.com.device.recyle.adapter.MulitAdpter;
import sa.calmebex.com.device.recyle.bean.ContentBean;
import sa.calmebex.com.device.recyle.decorate.Visitable;
import sa.calmebex.com.device.widget.AllDeviceItemSpace;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.PhoneMacUtil;

@EActivity(R.layout.activity_all_device)
public class AllDeviceActivity extends Activity implements ClickCallBackListener, CommonEventListener {

    @ViewById
    ImageView ivMsg;
    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    RecyclerView rlvAllDevice;
    @ViewById
    TextView tvLeftCancel;
    @ViewById
    RecyclerView rlvEditDevice;
    /**
     * Adapter for the normal grid; it reports taps back to this activity's sendCommand.
     */
    private AllDeviceAdapter mAllAdapter;
    private List<Visitable> mList;
    private MulitAdpter adapter;
    /**
     * Backs the normal grid; sendCommand indexes it by adapter position, so it is replaced
     * together with every mAllAdapter.update call.
     */
    private List<Device> devices;
    /**
     * Both adapters are built before the event listener is added, so a DeviceUpdateEvent never
     * reaches updateUI while they are still null.
     */
    @AfterViews
    void init(){


        tvHomeName.setText(R.string.string_all_device);
        tvTitleRight.setText(R.string.string_edit);
        tvTitleRight.setVisibility(View.VISIBLE);

        initAllAdapter();
        initEditAdapter();

        CommonEventManager.getInstance().addTaskCallback(this);
    }

    @Click({R.id.ivMsg, R.id.tvLeftCancel, R.id.tvTitleRight})
    void click(View view){
        switch (view.getId()){
            case R.id.ivMsg:

                finish();

                break;
            case R.id.tvLeftCancel:

                switchStatus(false);
                break;
            case R.id.tvTitleRight:

                // The button text doubles as the mode flag: when it reads the edit label, pressing
                // it enters edit mode; otherwise, for example after switchStatus set the save
                // label, pressing it leaves edit mode.
                String title = tvTitleRight.getText().toString();

                switchStatus(TextUtils.equals("编辑", title));

                break;
        }
    }

    /**
     * Shows exactly one of the two grids, and swaps the back icon for the cancel button in edit
     * mode; passing false restores the normal layout.
     */
    void switchStatus(boolean isEditFlag){

        rlvAllDevice.setVisibility(isEditFlag == true?View.GONE:View.VISIBLE);
        rlvEditDevice.setVisibility(isEditFlag == true?View.VISIBLE:View.GONE);

        String btTxt = isEditFlag == true?"保存":"编辑";
        tvTitleRight.setText(btTxt);

        tvLeftCancel.setVisibility(isEditFlag == true?View.VISIBLE:View.GONE);
        ivMsg.setVisibility(isEditFlag == true?View.GONE:View.VISIBLE);
    }

    private void initAllAdapter() {

        // Three columns, with 12dp spacing from AllDeviceItemSpace converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);

        rlvAllDevice.setLayoutManager(layoutManager);
        rlvAllDevice.addItemDecoration(new AllDeviceItemSpace(DensityUtil.dip2px(this,12)));
        mAllAdapter = new AllDeviceAdapter(this, this);

        rlvAllDevice.setAdapter(mAllAdapter);


        devices = GateWayAndDeviceHolder.getInstance().allShowDevices();
        mAllAdapter.update(devices);
    }

    void initEditAdapter() {

        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        rlvEditDevice.setLayoutManager(layoutManager);
        rlvEditDevice.addItemDecoration(new AllDeviceItemSpace(DensityUtil.dip2px(this,12)));
        // Delete handler for the edit grid; position is unused and the type string is sent as the
        // rfId of the device to remove.
        adapter = new MulitAdpter(this,new ClickCallBackListener() {
            @Override
            public void sendCommand(int position, String type) {

                String mUUID = UUID.randomUUID().toString();


                PanelDevice panelDevice = new PanelDevice();
                panelDevice.rfId = type;

                // The callback is registered under the UUID before sending, so a reply carrying
                // that UUID can find it.
                CommandReceiver.getInstance().addKey(mUUID, callBack);

                NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,PhoneMacUtil.getNonOtherMac(AllDeviceActivity.this),"deleteDevice",mUUID,panelDevice));
            }
        });
        //创建并设置Callback
        RecyItemTouchHelperCallback itemTouchHelperCallback = new RecyItemTouchHelperCallback(adapter,false,true);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        //将recyclerView和ItemTouchHelper绑定
        itemTouchHelper.attachToRecyclerView(rlvEditDevice);

        //设置点击事件
        rlvEditDevice.addOnItemTouchListener(new OnRecyclerItemClickListener(rlvEditDevice) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // Position 0 holds the ContentBean header added by buildAdapterData, so it cannot
                // be dragged; every other item can.
                if(vh.getLayoutPosition()!=0)
                    itemTouchHelper.startDrag(vh);
            }
        });

        rlvEditDevice.setAdapter(adapter);

        buildAdapterData();
    }

    /**
     * Rebuilds the edit list from scratch, with the header at index 0 followed by the RF devices,
     * so adapter position p maps to RF device p-1.
     */
    private void buildAdapterData() {
        mList = new ArrayList<>();
        ContentBean cb = new ContentBean();
        mList.add(cb);
        List<Device> rfIdDevices = GateWayAndDeviceHolder.getInstance().getrfList();
        mList.addAll(rfIdDevices);

        //设置数据
        adapter.setData(mList);
    }


    /**
     * Shared reply handler for both delete and panel commands; it only logs the payload.
     */
    DataCallBack callBack = new DataCallBack() {
        @Override
        public void json(Object data, String type) {
            Log.e("json------","-------"+data);
        }
    };


    /**
     * Packs action, rfId and devId into a PanelDevice and sends it as "panelCommand" to the
     * current gateway, keyed by a new UUID.
     */
    private void panelClick(Device tempDevice,int action){

        String mUUID = UUID.randomUUID().toString();

        PanelDevice panelDevice = new PanelDevice();
        panelDevice.action = action;
        panelDevice.rfId = tempDevice.rfId;
        panelDevice.devId = tempDevice.devId;

        CommandReceiver.getInstance().addKey(mUUID, callBack);


        NettyClient.getInstance().send(CommandBuild.allBuild(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,PhoneMacUtil.getNonOtherMac(this),"panelCommand",mUUID,panelDevice));


    }

    @Override
    public void sendCommand(int position, String type) {
        // Throws if position is outside devices, so devices must match what mAllAdapter last
        // displayed.
        Device device = devices.get(position);

        // For devId "1", "2" or "3" the command toggles state: a device that is on gets action 0
        // and one that is off gets action 1. For devType_id "4" the action is parsed from type,
        // and a non-numeric type throws NumberFormatException. Any other device sends nothing.
        if(TextUtils.equals(device.devId,"1") || TextUtils.equals(device.devId,"2") || TextUtils.equals(device.devId,"3")){

            panelClick(device,(device.isDevStatus() == true?0:1));

        }else if(TextUtils.equals(device.devType_id,"4")){

            panelClick(device,Integer.valueOf(type));
        }
    }

    @Override
    public void onCommonEventOccurred(CommonEvent commonEvent) {
        // Other event types are ignored.
        if (commonEvent instanceof DeviceUpdateEvent) {
            updateUI();
        }
    }

    /**
     * Runs on the UI thread so the event listener can call it from any thread; it refreshes both
     * grids from GateWayAndDeviceHolder.
     */
    @UiThread
    void updateUI() {

        devices = GateWayAndDeviceHolder.getInstance().allShowDevices();
        mAllAdapter.update(devices);

        buildAdapterData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown so no later DeviceUpdateEvent reaches a destroyed activity.
        CommonEventManager.getInstance().removeTaskCallback(this);
        super.onDestroy();
    }
}
