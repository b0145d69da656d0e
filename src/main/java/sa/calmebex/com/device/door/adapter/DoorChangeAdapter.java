/*
 * Lists devices by name in a RecyclerView and uses each Device's isSlecte flag as the selection
 * state. update stores the caller's list. A tap rewrites the flags in that list, informs the
 * ChangeAdapter and redraws every row, so after any tap exactly one device is marked and
 * getInfoList reflects the choice.
 */
package sa.calmebex.com.device.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;

public class DoorChangeAdapter extends RecyclerView.Adapter<DoorChangeAdapter.ViewHolder> {

    private List<Device> mInfoList;
    private Context mContent;
    private ChangeAdapter listener;

    public DoorChangeAdapter(Context context, ChangeAdapter listener) {
        this.mContent = context;
        this.listener = listener;
    }


    /**
     * Keeps the given list itself, so flag changes made by taps are visible to the caller that
     * passed it; null shows no rows.
     */
    public void update(List<Device> mInfoList) {
        this.mInfoList = mInfoList;
        notifyDataSetChanged();
    }

    public List<Device> getInfoList() {
        return mInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rl_gateway_device_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Device device = mInfoList.get(position);
        holder.tvDeviceName.setText(device.devName);
        // INVISIBLE rather than GONE keeps the marker's space, so names stay aligned whether or
        // not a row is selected.
        holder.ivGateSelect.setVisibility(device.isSlecte ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single selection: clear all, then mark the tapped device
                for (Device bean : mInfoList) {
                    bean.isSlecte = false;
                }
                device.isSlecte = true;
                // Example: with three devices and the second marked, tapping the third clears all
                // three flags, marks the third, sends it to change, and the full refresh hides the
                // second row's marker.
                if (null != listener) {
                    listener.change(device);
                }
                DoorChangeAdapter.this.notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return null == mInfoList ? 0 : mInfoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceName;
        private ImageView ivGateSelect;

        ViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
            ivGateSelect = (ImageView) itemView.findViewById(R.id.ivGateSelect);
        }
    }

    /**
     * Receives the device just chosen; it is called after the flags are updated and before the
     * rows are redrawn.
     */
    public interface ChangeAdapter {
        void change(Device gatewayInfo);
    }

}
