/*
 * Displays a read-only list of device types, each shown as an icon and a name taken from a
 * DeviceInfo. There is no click handling, and the list changes only through update().
 */
package sa.calmebex.com.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.DeviceInfo;

public class DeviceLogoAdapter extends RecyclerView.Adapter<DeviceLogoAdapter.ViewHolder> {

    private List<DeviceInfo> mInfoList;

    /**
     * Keeps the given list by reference and redraws every row; passing null empties the view.
     */
    public void update(List<DeviceInfo> infoList) {
        this.mInfoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_add_process, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        DeviceInfo deviceInfo = mInfoList.get(position);

        viewHolder.ivDeviceLog.setImageResource(deviceInfo.resDrawableId);
        // resDrawableId is a drawable resource id, and resStringId is the name text itself, as in
        // the category list.
        viewHolder.tvDeviceName.setText(deviceInfo.resStringId);

    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivDeviceLog;
        private TextView tvDeviceName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDeviceLog = (ImageView) itemView.findViewById(R.id.ivDeviceLog);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
        }
    }
}
