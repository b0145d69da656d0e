/*
 * Lists ControlTypeBean entries by name_ch, and a tap starts SelectDeviceBranchActivity_ with that
 * entry's ID as the type. Unlike the other infrared adapters here, it passes no Device along, only
 * the type, so the next screen learns nothing else from this list.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.SelectDeviceBranchActivity_;
import sa.calmebex.com.device.bean.ControlTypeBean;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.main.widget.CustomDialog;

public class InfraredDeviceTypeAdapter extends RecyclerView.Adapter<InfraredDeviceTypeAdapter.ViewHolder> {

    /**
     * Null until update; getItemCount reports 0 meanwhile, so binding never reads it while it is
     * null.
     */
    private List<ControlTypeBean> mInfoList;
    private Context mContent;
    private CustomDialog dialog;
    private CustomDialog.Builder builder;
    private ClickCallBackListener mListener;

    public InfraredDeviceTypeAdapter(Context context) {
        mContent = context;
    }

    /**
     * Keeps the given reference and rebinds every row.
     */
    public void update(List<ControlTypeBean> infoList) {
        mInfoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as InfraredDeviceAdapter, and both read tvDeviceName from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_infrared_device_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // final so the click handler uses the entry bound to this row.
        final ControlTypeBean brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand.name_ch);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an entry whose ID is 2 starts the screen with type 2 and nothing
                // else.
                SelectDeviceBranchActivity_.intent(mContent).type(brand.ID).start();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceName;

        ViewHolder(View view) {
            super(view);
            tvDeviceName = view.findViewById(R.id.tvDeviceName);
        }
    }
}
