/*
 * Shows Device entries as single-choice rows, each with the device name and the same lamp icon. A
 * tap clears the selected flag on every device in the list, sets it on the tapped one, passes that
 * device to DeviceCallBack and then rebinds all rows. The selection is kept in the Device objects
 * themselves. update stores the caller's list reference rather than a copy, so those flags persist
 * across rebinds and stay visible to whoever holds the list.
 */
package sa.calmebex.com.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;

public class DevicePanelAdapter extends RecyclerView.Adapter<DevicePanelAdapter.ViewHolder> {

    private DeviceCallBack mCallBack;
    /**
     * Null until update is first called; getItemCount then reports 0, so onBindViewHolder never
     * reads it while it is null.
     */
    private List<Device> mNoteList;

    public interface DeviceCallBack {
        void interBack(Device device);
    }

    public DevicePanelAdapter(DeviceCallBack back) {
        mCallBack = back;
    }

    /**
     * Keeps the given reference and rebinds every row; later edits to that same list only show
     * after another notify call.
     */
    public void update(List<Device> infoList) {
        mNoteList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_device_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Device device = mNoteList.get(position);
        // INVISIBLE rather than GONE keeps the status view's space, so every row keeps the same
        // layout.
        holder.tvDeviceStatus.setVisibility(View.INVISIBLE);
        holder.ivDeviceLog.setImageResource(R.mipmap.logo_lamp);
        holder.tvDeviceName.setText(device.devName);
        // The border comes from the stored flag, so a recycled view gets the right background each
        // time it is rebound.
        holder.itemView.setBackgroundResource(device.isSelected() ? R.drawable.blue_stroke_bg : R.drawable.white_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one leaves exactly one selected device in the
                // list after a tap.
                for (Device device1 : mNoteList) {
                    device1.setSelected(false);
                }
                holder.itemView.setBackgroundResource(R.drawable.blue_stroke_bg);
                mNoteList.get(position).setSelected(true);
                if (mCallBack != null) {
                    mCallBack.interBack(device);
                }
                // A full refresh is needed so the previously selected row is rebound and loses its
                // blue border.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNoteList == null ? 0 : mNoteList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDeviceLog;
        private TextView tvDeviceName;
        private TextView tvDeviceStatus;

        public ViewHolder(View view) {
            super(view);
            ivDeviceLog = view.findViewById(R.id.ivDeviceLog);
            tvDeviceName = view.findViewById(R.id.tvDeviceName);
            tvDeviceStatus = view.findViewById(R.id.tvDeviceStatus);
        }
    }
}
