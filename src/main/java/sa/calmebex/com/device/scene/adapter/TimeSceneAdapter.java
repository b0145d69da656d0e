/*
 * Shows repeat options as a single-choice list whose choice is the index checkPosition rather than
 * flags on the beans. The row at index 4 also shows its typeString, and clicking it reports the
 * position without moving the check mark. Every click calls back with the position and redraws.
 * getCheckPosition returns the bean at the chosen index.
 */
package sa.calmebex.com.device.scene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.RepeatWeekBean;

/**
 * 时间的适配器
 */
public class TimeSceneAdapter extends RecyclerView.Adapter<TimeSceneAdapter.ViewHolder> {
    private List<RepeatWeekBean> mInfoList = new ArrayList<>();
    private Context mContent;
    private final ClickGetBack getBack;
    private String name;

    public TimeSceneAdapter(Context content, ClickGetBack getBack) {
        this.mContent = content;
        this.getBack = getBack;
    }

    public void update(List<RepeatWeekBean> mPanelInfo) {
        this.mInfoList = mPanelInfo;
        notifyDataSetChanged();
    }

    /**
     * Starts at 0 and is never checked against the list size, so getCheckPosition throws on an
     * empty list or an index past the end.
     */
    private int checkPosition = 0;

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        notifyDataSetChanged();
    }

    /**
     * 当前选中的项
     */
    public RepeatWeekBean getCheckPosition() {
        // For example, checkPosition 2 returns the third bean.
        return mInfoList.get(checkPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_date_repeat, parent, false);
        return new ViewHolder(view);
    }

    public List<RepeatWeekBean> getmInfoList() {
        return mInfoList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RepeatWeekBean brand = mInfoList.get(position);
        holder.tvMusicTitle.setText(brand.date);
        holder.ivAdapterCheck.setVisibility((checkPosition == position) ? View.VISIBLE : View.INVISIBLE);
        // Other rows set GONE so a recycled view does not keep the text shown for index 4.
        if (position == 4) {
            holder.tvDateContent.setVisibility(View.VISIBLE);
            holder.tvDateContent.setText(brand.typeString);
        } else {
            holder.tvDateContent.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before checkPosition changes. For example, with row 1 checked,
                // a click on row 4 calls back with 4 while the check stays on 1, and the caller
                // can move it with setCheckPosition.
                if (getBack != null) {
                    getBack.getBack(position);
                }
                if (position != 4) {
                    checkPosition = position;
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
        private TextView tvMusicTitle;
        private TextView tvDateContent;
        private ImageView ivAdapterCheck;

        ViewHolder(View itemView) {
            super(itemView);
            this.tvMusicTitle = itemView.findViewById(R.id.tvMusicTitle);
            this.tvDateContent = itemView.findViewById(R.id.tvDateContent);
            this.ivAdapterCheck = itemView.findViewById(R.id.ivAdapterCheck);
        }
    }

    /**
     * 返回点击的位置
     */
    public interface ClickGetBack {
        void getBack(int position);
    }
}
