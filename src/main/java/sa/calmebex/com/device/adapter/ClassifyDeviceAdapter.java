/*
 * Shows device categories as an icon plus a name and starts the add flow for the tapped category.
 * The category's orderId is passed to whichever screen opens.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.AddDeviceProcessActivity_;
import sa.calmebex.com.device.activity.SelectRFDeviceMainActivity_;
import sa.calmebex.com.device.bean.DeviceInfo;

public class ClassifyDeviceAdapter extends RecyclerView.Adapter<ClassifyDeviceAdapter.ViewHolder> {

    private Context context;
    private List<DeviceInfo> mNoteList;

    public ClassifyDeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws all rows; null is allowed and gives zero rows.
     */
    public void update(List<DeviceInfo> noteList) {
        this.mNoteList = noteList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classify_device, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        final DeviceInfo deviceInfo = mNoteList.get(position);

        viewHolder.ivDeviceLog.setImageResource(deviceInfo.resDrawableId);
        // resStringId is passed straight to setText and compared as text below, so it holds the
        // name itself rather than a resource id.
        viewHolder.tvDeviceName.setText(deviceInfo.resStringId);
        // Only the icon is clickable, not the whole row.
        viewHolder.ivDeviceLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matching is on the displayed name. The "红外家电" entry opens the infrared device
                // picker, and every other name opens the general add process.
                if(TextUtils.equals(deviceInfo.resStringId,"红外家电")){
                    SelectRFDeviceMainActivity_.intent(context).category(deviceInfo.orderId).start();
                }else{
                    AddDeviceProcessActivity_.intent(context).category(deviceInfo.orderId).start();
                }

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
        private View item;

        ViewHolder(View itemView) {
            super(itemView);
            this.item = itemView;
            ivDeviceLog = (ImageView) itemView.findViewById(R.id.ivDevice);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvClassifyName);
        }
    }
}
