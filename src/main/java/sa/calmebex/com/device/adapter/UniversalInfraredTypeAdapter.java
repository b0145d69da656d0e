/*
 * Lists Device entries by devName in a RecyclerView, giving every row the same universal-device
 * icon. Tapping a row starts SelectRFDeviceActivity_ through its intent builder with that Device
 * attached.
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
import sa.calmebex.com.device.activity.SelectRFDeviceActivity_;
import sa.calmebex.com.net.netty.bean.Device;

public class UniversalInfraredTypeAdapter extends RecyclerView.Adapter<UniversalInfraredTypeAdapter.ViewHolder> {
    private Context mContent;
    /**
     * Stays null until update is called; getItemCount reports 0 until then.
     */
    private List<Device> mInfoList;

    public UniversalInfraredTypeAdapter(Context context) {
        this.mContent = context;
    }


    public void update(List<Device> list) {
        mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The final reference lets the click listener below open the device bound to this row.
        final Device brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand.devName);
        // The icon does not depend on the device.
        holder.ivLog.setImageResource(R.mipmap.icon_universal_device);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the Context given to the constructor, not the clicked
                // view's own context.
                SelectRFDeviceActivity_.intent(mContent).device(brand).start();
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

        ViewHolder(View v) {
            super(v);
            tvDeviceName = (TextView) v.findViewById(R.id.tvDeviceName);
            // The ImageView field ivLog is bound to the ivDeviceImg view.
            ivLog = (ImageView) v.findViewById(R.id.ivDeviceImg);
        }
    }
}
