/*
 * Shows week entries as checkboxes whose state is stored in each WeekBean's isSelect. compire
 * marks entries whose typeInt appears in a given string. getDates returns the same list so the
 * caller can read back which entries were ticked.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.WeekBean;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.main.widget.CustomDialog;

public class RepeatDateAdapter extends RecyclerView.Adapter<RepeatDateAdapter.ViewHolder>{

    private List<WeekBean> mInfoList;
    private Context mContent;
    private String mRepeatStr;
    private CustomDialog dialog;
    private CustomDialog.Builder builder;
    private ClickCallBackListener mListener;


    public RepeatDateAdapter(Context mContent) {
        this.mContent = mContent;

    }

    public void update(List<WeekBean> InfoList) {
        // Stores the list itself, not a copy; checkbox changes write straight into its WeekBean
        // objects.
        mInfoList =InfoList;
        notifyDataSetChanged();
    }
    /**
     * Only sets flags and never clears any. For example, "135" selects the entries with typeInt 1,
     * 3 and 5, using a plain substring test on each typeInt's decimal text.
     */
    public void compire(String clearContent){
        if (!TextUtils.isEmpty(clearContent)) {
            for (final WeekBean s : mInfoList) {
                if (clearContent.contains("" + s.typeInt))
                    s.isSelect = true;
            }
        }

        notifyDataSetChanged();
    }


    public List<WeekBean> getDates(){
        return mInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rl_repeat_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final WeekBean brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand.date);
        // The listener is cleared first, so setChecked on a recycled row does not run the previous
        // row's listener and write this state into a different WeekBean.
        holder.cbChoose.setOnCheckedChangeListener(null);
        holder.cbChoose.setChecked(brand.isSelect);
        holder.cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                brand.isSelect=isChecked;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfoList==null?0:mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView tvDeviceName;
        private CheckBox cbChoose;

        ViewHolder(View view) {
            super(view);
            tvDeviceName = view.findViewById(R.id.tvDeviceName);
            cbChoose=view.findViewById(R.id.cbChoose);
        }

    }

}
