/*
 * Presents DeviceInfo icons for picking one, with the choice kept in each item's selected flag. A
 * tap clears every flag, sets the tapped item's flag, marks its image view as selected, hands the
 * item to ResBack and rebinds all rows. getCheckIcon later scans the same list to find the chosen
 * item, so the flags, not the views, are the source of truth.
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
import sa.calmebex.com.device.bean.DeviceInfo;

public class DevicePanelLogoAdapter extends RecyclerView.Adapter<DevicePanelLogoAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Null until update; getItemCount returns 0 meanwhile, but getCheckIcon loops over it
     * directly, so it needs update to have run first.
     */
    private List<DeviceInfo> mInfoList;
    private ResBack mBack;
    private DeviceInfo checkName;

    public interface ResBack {
        void back(DeviceInfo checkID);
    }

    public DevicePanelLogoAdapter(Context context, ResBack back) {
        mContext = context;
        mBack = back;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_device_logo, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns the first selected item in list order, or null when the list is empty or nothing is
     * selected; flags false, true, false return the second item.
     */
    public DeviceInfo getCheckIcon() {
        for (DeviceInfo device : mInfoList) {
            if (device.isSelected()) {
                return device;
            }
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final DeviceInfo note = mInfoList.get(position);

        holder.ivDeviceLog.setImageResource(note.resDrawableId);
        // The image's selected state is restored from the flag on every bind, so a recycled view
        // never keeps another item's selection.
        holder.ivDeviceLog.setSelected(note.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Together with the next line this leaves exactly one item selected, which is what
                // getCheckIcon relies on.
                for (DeviceInfo info : mInfoList) {
                    info.setSelected(false);
                }
                mInfoList.get(position).setSelected(true);
                // Shows the selection at once; the notifyDataSetChanged below rebinds it from the
                // flag anyway.
                holder.ivDeviceLog.setSelected(true);
                if (mBack != null) {
                    // The callback receives the item captured when this row was bound.
                    mBack.back(note);
                }
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDeviceLog;
        private TextView tvDeviceLogoSelect;

        public ViewHolder(View view) {
            super(view);
            ivDeviceLog = view.findViewById(R.id.ivDeviceLog);
            tvDeviceLogoSelect = view.findViewById(R.id.tvDeviceLogoSelect);
        }
    }
}
