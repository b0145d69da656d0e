/*
 * Shows DeviceInfo entries as a string-resource label with an icon. A tap opens
 * SelectDeviceBranchActivity_ with the entry's orderId as the type, together with the Device given
 * at construction. The device is only forwarded and never read here, and the list is only read,
 * never edited.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.SelectDeviceBranchActivity_;
import sa.calmebex.com.device.bean.DeviceInfo;
import sa.calmebex.com.net.netty.bean.Device;

public class InfraredTypeAdapter extends RecyclerView.Adapter<InfraredTypeAdapter.ViewHolder> {

    /**
     * Null until update; getItemCount reports 0 meanwhile.
     */
    private List<DeviceInfo> mInfoList;
    private Context mContent;
    /**
     * Forwarded unchanged on every tap and never read here, so its contents are not checked by
     * this adapter.
     */
    private Device mDevice;

    public InfraredTypeAdapter(Context context, Device device) {
        mContent = context;
        mDevice = device;
    }

    /**
     * Keeps the given reference and rebinds every row.
     */
    public void update(List<DeviceInfo> infoList) {
        mInfoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final DeviceInfo brand = mInfoList.get(position);
        // resStringId goes to setText(int), which looks it up as a string resource, so it must be
        // a valid string id or binding throws.
        holder.tvDeviceName.setText(brand.resStringId);
        holder.ivLog.setImageResource(brand.resDrawableId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderId sets the type: an entry with orderId 4 starts the screen with type 4 and
                // this device.
                SelectDeviceBranchActivity_.intent(mContent).type(brand.orderId).device(mDevice).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceName;
        private ImageView ivLog;

        ViewHolder(View view) {
            super(view);
            tvDeviceName = view.findViewById(R.id.tvDeviceName);
            // In device_adapter the icon view has the id ivDeviceImg, which is not the same as
            // this field's name.
            ivLog = view.findViewById(R.id.ivDeviceImg);
        }
    }
}
