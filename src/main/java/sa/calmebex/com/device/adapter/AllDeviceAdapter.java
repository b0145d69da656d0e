/*
 * Shows every device as a row with its name, status text and icon, colours the status by online
 * state, and turns taps into actions by type. Lamps (type 3) send a command through the
 * ClickCallBackListener with the row position. Curtains (type 4) first open a CustomDialog whose
 * callback supplies the action string. Type 5 opens the door control screen. The last dialog and
 * its builder are kept so that update() can refresh the status in a dialog that is still open when
 * new device data arrives.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.activity.DoorControlActivity_;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.main.widget.CustomDialog;
import sa.calmebex.com.net.netty.bean.Device;

public class AllDeviceAdapter extends RecyclerView.Adapter<AllDeviceAdapter.ViewHolder> {

    private Context context;
    /**
     * Set only by update() and null until then, which getItemCount treats as empty.
     */
    private List<Device> mInfoList;
    private ClickCallBackListener mListener;
    /**
     * Holds the last curtain dialog and the builder that made it; both are reused while that
     * dialog is still showing.
     */
    private CustomDialog dialog;
    private CustomDialog.Builder builder;

    public AllDeviceAdapter(Context context,ClickCallBackListener listener) {
        this.context = context;
        this.mListener = listener;
    }

    public void update(List<Device> infoList) {
        this.mInfoList = infoList;
        notifyDataSetChanged();
        changeDialogStatus();
    }

    /**
     * Acts only while the dialog is on screen, so a closed dialog is left alone when the list
     * refreshes.
     */
    private void changeDialogStatus(){
        if(dialog!=null && dialog.isShowing()){
            builder.refreshStatus();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_mul_device_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final Device device = mInfoList.get(position);
        viewHolder.tvDeviceName.setText(device.devName);

        viewHolder.ivMulClose.setImageResource(R.mipmap.more);

        // devType_id must parse as an integer; Integer.valueOf throws NumberFormatException for
        // text or null. Type 5 clears the icon, and other ids set neither text nor icon.
        if(Integer.valueOf(device.devType_id)==3){
            viewHolder.tvDeviceStatus.setText(device.devStatus==1 ? "开" : "关");
            viewHolder.ivDeviceLog.setImageResource(R.mipmap.logo_lamp);
        }else if(Integer.valueOf(device.devType_id)==4){
            if (device.devStatus == 0) {
                viewHolder.tvDeviceStatus.setText("关");
            } else if (device.devStatus == 1) {
                viewHolder.tvDeviceStatus.setText("开");
            } else if (device.devStatus == 3) {
                viewHolder.tvDeviceStatus.setText("停止");
            }
            viewHolder.ivDeviceLog.setImageResource(R.mipmap.category_curtain);

        }
        else if(Integer.valueOf(device.devType_id)==5){

            viewHolder.ivDeviceLog.setImageDrawable(null);
            if (device.devStatus == 0) {
                viewHolder.tvDeviceStatus.setText("关");
            } else if (device.devStatus == 1) {
                viewHolder.tvDeviceStatus.setText("开");
            }

        }else if(Integer.valueOf(device.devType_id)==50){

            viewHolder.ivDeviceLog.setImageResource(R.mipmap.infrared_tv);
            // For type 50 the text follows devStatus, while the colour set below still follows
            // onLine.
            viewHolder.tvDeviceStatus.setText(device.devStatus==1?"在线":"不在线");

        }

        // The colour depends on onLine == 1, apart from the status text, so a device can show "开"
        // in the offline colour.
        viewHolder.tvDeviceStatus.setTextColor(device.onLine==1?
                context.getResources().getColor(R.color.color_33a):
                context.getResources().getColor(R.color.color_ff6));

        viewHolder.itemView.setBackgroundResource(R.drawable.selecte_home_bg);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (device.devType_id) {
                    case "3":
                        // Offline lamps ignore taps; the command string "3" is sent together with
                        // the row position.
                        if(device.isOnline()){
                            if(mListener!=null)
                                mListener.sendCommand(position,"3");
                        }
                        break;

                    /**
                     * 窗帘
                     */
                    case "4":

                        // The builder, its listener and the MAC id are set up for the tapped curtain
                        // whenever no dialog is showing, then the status is applied.
                        if(dialog==null || !dialog.isShowing()){
                            builder = new CustomDialog.Builder(context)
                                    .setListener(new CustomDialog.ListenerCallBack() {
                                        @Override
                                        public void call(String action) {
                                            // position is captured when the row was bound, and the
                                            // command pairs it with the action string the dialog
                                            // reports.
                                            if(mListener!=null)
                                                mListener.sendCommand(position,action);
                                        }
                                    })
                                    .createDialog()
                                    .setDeviceMacID(device.devId);
                        }

                        // setStatus returns the dialog, so each tap pushes the tapped curtain's
                        // current status into the kept builder before it is shown.
                        dialog = builder.setStatus(device.devStatus);
                        dialog.show();

                        break;
                    case "5":

                        // Door devices open their own screen, with the Device passed along,
                        // instead of sending a command.
                        DoorControlActivity_.intent(context).device(device).start();

                        break;

                    /**
                     * 红外电视
                     */
                    case "50":

                        break;

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivMulClose;
        private ImageView ivDeviceLog;
        private TextView tvDeviceName,tvDeviceStatus;

        ViewHolder(View itemView) {
            super(itemView);

            ivMulClose = (ImageView) itemView.findViewById(R.id.ivMulClose);
            ivDeviceLog = (ImageView) itemView.findViewById(R.id.ivDeviceLog);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
            tvDeviceStatus = (TextView) itemView.findViewById(R.id.tvDeviceStatus);
        }
    }
}
