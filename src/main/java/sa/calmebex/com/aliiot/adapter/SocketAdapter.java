/*
 * Turns a list of DeviceInfo entries into RecyclerView rows built from the item_socket layout,
 * each showing the entry's deviceName. The list arrives through update, and until then the adapter
 * reports zero rows. Clicks go to whatever listener is set at the moment of the tap.
 */
package sa.calmebex.com.aliiot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.List;

import sa.calmebex.com.R;

/**
 * Rows of the socket products that can be added, by name. Tapping a row hands its device to the
 * listener.
 */
public class SocketAdapter extends RecyclerView.Adapter<SocketAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to it show
     * only after another update.
     */
    private List<DeviceInfo> devices;
    private OnItemClickListener listener;

    public SocketAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in the whole list and redraws every row, because notifyDataSetChanged gives no finer
     * detail; passing null empties the list, since getItemCount counts null as zero.
     */
    public void update(List<DeviceInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_socket, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The device is captured as final, so a click reports the entry bound at this position.
        // The listener field is read only when the tap happens, so a listener set after binding
        // still receives it.
        final DeviceInfo device = devices.get(position);
        holder.tvName.setText(device.deviceName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(device);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

    public interface OnItemClickListener {
        void onClick(DeviceInfo device);
    }
}
