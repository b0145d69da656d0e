/*
 * Lists devices with an optional checkbox per row, tracks which ones are ticked, and lets a tap
 * flip a device's on/off state locally. update() sets the list and the selection mode and empties
 * the selection. Binding then rebuilds the selection from each device's own selected flag, and
 * checkbox changes keep that flag and the selection list in step. Callers read the selection
 * through getInfoList() and the whole list through getAllList(). Taps only change fields on the
 * Device objects and the row text; nothing is sent from this class.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.net.netty.bean.Device;

public class AllChooseDeviceAdapter extends RecyclerView.Adapter<AllChooseDeviceAdapter.ViewHolder> {

    private Context context;
    private List<Device> mInfoList = new ArrayList<>();
    /**
     * Holds the devices currently ticked. A contains() check before each add keeps repeats out,
     * and getInfoList() hands out this same list object.
     */
    private List<Device> selectDevices = new ArrayList<>();
    private ClickCallBackListener mListener;
    /**
     * True only while onBindViewHolder sets the checkbox itself, so the checkbox listener skips
     * notifyDataSetChanged during a bind.
     */
    private boolean onBind;
    private boolean isShowSelect;

    public AllChooseDeviceAdapter(Context context){
        this.context = context;
    }

    /**
     * The selection is cleared here and refilled only as rows are bound in selection mode. A
     * device flagged as selected whose row is never bound stays out of the list.
     */
    public void update(List<Device> infoList,boolean isShowSelect) {
        this.mInfoList = infoList;
        this.isShowSelect = isShowSelect;
        selectDevices.clear();
        notifyDataSetChanged();
    }

    public List<Device> getInfoList(){
        return selectDevices;
    }

    public List<Device> getAllList(){
        return mInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_device_choose, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final Device device = mInfoList.get(position);

        viewHolder.tvDeviceName.setText(device.devName);
        // INVISIBLE rather than GONE keeps the row layout the same in both modes.
        viewHolder.cbChoose.setVisibility(isShowSelect?View.VISIBLE:View.INVISIBLE);

        if (isShowSelect && device.isSelected() && !selectDevices.contains(device)) {
            selectDevices.add(device);
        }

        switch (device.devType_id) {
            /**
             * 开关1,开关2,开关3
             */
            case "1":
            case "2":
            case "3":
                // Switch types 1 to 3 show "开" only for status 1; every other value shows "关".
                viewHolder.tvDeviceStatus.setText(device.devStatus==1 ? "开" : "关");
                viewHolder.ivDeviceLog.setImageResource(R.mipmap.add_three_panel);
                break;

            /**
             * 窗帘
             */
            case "4":
                if (device.devStatus == 0) {
                    viewHolder.tvDeviceStatus.setText("关");
                } else if (device.devStatus == 1) {
                    viewHolder.tvDeviceStatus.setText("开");
                } else if (device.devStatus == 3) {
                    viewHolder.tvDeviceStatus.setText("停止");
                }
                viewHolder.ivDeviceLog.setImageResource(R.mipmap.category_curtain);
                break;
        }

        // The listener is attached before setChecked below. On a recycled holder, the programmatic
        // check change then reaches this row's device and not the device the holder showed before.
        viewHolder.cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                device.setSelected(isChecked);

                if (isChecked) {
                    if (!selectDevices.contains(device)) {
                        selectDevices.add(device);
                    }
                } else {
                    if (selectDevices.contains(device)) {
                        selectDevices.remove(device);
                    }
                }
                if (!onBind) {
                    notifyDataSetChanged();
                }
            }
        });
        // setChecked can fire the listener at once. The flag stops that call from asking for a
        // full refresh in the middle of binding, which RecyclerView rejects while it is computing
        // a layout.
        onBind = true;
        if (isShowSelect)
            viewHolder.cbChoose.setChecked(device.isSelected());
        onBind = false;

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In selection mode only ticked devices respond to taps; outside it, every tap
                // goes through.
                if(!device.isSelected() && isShowSelect){
                    return;
                }

                // Any nonzero status becomes 0 and 0 becomes 1, so a curtain at 3 ("停止") goes to 0
                // and shows "关". action mirrors the new status, and only this row's status text is
                // redrawn.
                device.devStatus = device.devStatus==0?1:0;
                device.action = device.devStatus;

                switch (device.devType_id) {
                    /**
                     * 开关1,开关2,开关3
                     */
                    case "1":
                    case "2":
                    case "3":
                        viewHolder.tvDeviceStatus.setText(device.devStatus==1 ? "开" : "关");
                        break;

                    /**
                     * 窗帘
                     */
                    case "4":
                        if (device.devStatus == 0) {
                            viewHolder.tvDeviceStatus.setText("关");
                        } else if (device.devStatus == 1) {
                            viewHolder.tvDeviceStatus.setText("开");
                        } else if (device.devStatus == 3) {
                            viewHolder.tvDeviceStatus.setText("停止");
                        }
                        break;
                }

            }
        });
    }

    private void specialUpdate(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AllChooseDeviceAdapter.this.notifyItemChanged(getItemCount() - 1);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list passed to update() shows as an empty list.
        return mInfoList == null ? 0 : mInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox cbChoose;
        private ImageView ivDeviceLog;
        private TextView tvDeviceName,tvDeviceStatus;

        ViewHolder(View itemView) {
            super(itemView);

            cbChoose = (CheckBox) itemView.findViewById(R.id.cbChoose);
            ivDeviceLog = (ImageView) itemView.findViewById(R.id.ivDeviceLog);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
            tvDeviceStatus = (TextView) itemView.findViewById(R.id.tvDeviceStatus);
        }

    }
}
