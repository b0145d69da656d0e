/*
 * Lists BrandBean entries by their brand_ch name and routes a tap by that name. One literal opens
 * ControlTVActivity_ in edit mode with the Device given at construction, a second literal does
 * nothing, and any other name starts InfraredSearchActivity_ with the name, the control type and
 * the device's rfId. The names are compared exactly, so a name differing in any character falls
 * through to the search screen.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.InfraredSearchActivity_;
import sa.calmebex.com.device.bean.BrandBean;
import sa.calmebex.com.device.infrared.activity.ControlTVActivity_;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.main.widget.CustomDialog;
import sa.calmebex.com.net.netty.bean.Device;

public class InfraredDeviceAdapter extends RecyclerView.Adapter<InfraredDeviceAdapter.ViewHolder> {

    /**
     * Null until update; getItemCount returns 0 meanwhile.
     */
    private List<BrandBean> mInfoList;
    private Context context;
    /**
     * The search route reads its rfId, so that route needs a non-null device, while the control
     * route passes it on whole.
     */
    private Device mDevice;
    private CustomDialog dialog;
    private CustomDialog.Builder builder;
    private ClickCallBackListener mListener;

    public InfraredDeviceAdapter(Context context, Device device) {
        this.context = context;
        this.mDevice = device;
    }

    /**
     * Keeps the given reference and rebinds every row.
     */
    public void update(List<BrandBean> infoList) {
        mInfoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_infrared_device_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // final so the click handler routes on the brand bound to this row.
        final BrandBean brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand.brand_ch);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.equals accepts null, so a null brand_ch matches neither literal and
                // goes to the search route.
                if (TextUtils.equals(brand.brand_ch, "电视")) {
                    ControlTVActivity_.intent(context).isEditMode(true).device(mDevice).start();
                } else if (TextUtils.equals(brand.brand_ch, "空调")) {
                    // air conditioners are not handled here
                } else {
                    // For example, a brand named X with control_type 3 starts the search with
                    // deviceName X, type 3 and this device's rfId.
                    InfraredSearchActivity_.intent(context).deviceName(brand.brand_ch).type(brand.control_type).rfId(mDevice.rfId).start();
                }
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
