/*
 * Lists condition types as plain text rows. Tapping "定时" opens the timer screen for a result, and
 * any other entry only shows the toast "功能暂不开放".
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.SetTimerActivity_;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.main.widget.CustomDialog;
import sa.calmebex.com.utils.ToastUtils;

public class ConditionTypeAdapter extends RecyclerView.Adapter<ConditionTypeAdapter.ViewHolder> {

    private Context mContent;
    private List<String> mInfoList;
    private ClickCallBackListener mListener;
    private CustomDialog dialog;
    private CustomDialog.Builder builder;

    public ConditionTypeAdapter(Context context) {
        this.mContent = context;
    }

    /**
     * Null is accepted and shows no rows.
     */
    public void update(List<String> infoList) {
        this.mInfoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the infrared device list layout, which provides the tvDeviceName text view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_infrared_device_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final String brand = mInfoList.get(position);
        viewHolder.tvDeviceName.setText(brand);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatch goes by the exact row text, so renaming the "定时" entry in the supplied
                // list changes which branch runs.
                if(TextUtils.equals(brand,"定时")){
                    // Request code 10022 is the value the starting screen must check for when the
                    // timer result comes back.
                    SetTimerActivity_.intent(mContent).startForResult(10022);
                }else{
                    ToastUtils.showCenter("功能暂不开放");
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

        ViewHolder(View itemView) {
            super(itemView);

            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
        }
    }
}
