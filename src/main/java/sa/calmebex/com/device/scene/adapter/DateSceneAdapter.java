/*
 * Shows week entries as rows with a label and a check mark, and each row can be toggled on its
 * own. The state is the isSelect flag on each WeekBean, and getDates hands the same list back to
 * the caller. update swaps in a list and compire marks entries from a string. A row click flips
 * one flag, redraws and then tells the optional listener the row position.
 */
package sa.calmebex.com.device.scene.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.MusicBean;
import sa.calmebex.com.device.bean.WeekBean;

/**
 * 时间的适配器
 */
public class DateSceneAdapter extends RecyclerView.Adapter<DateSceneAdapter.ViewHolder> {
    private List<WeekBean> mInfoList = new ArrayList<>();
    private Context mContent;
    private ClickGetBack getBack;
    private String name;

    private OnItemClickListener onItemClickListener;

    public DateSceneAdapter(Context content) {
        this.mContent = content;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked row's position after its flag has already changed.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }


    /**
     * Only sets flags, never clears them, and matches by substring. For example, "135" marks
     * entries with typeInt 1, 3 and 5. A null or empty string marks nothing but still redraws. It
     * works on the current list, so it belongs after update.
     */
    public void compire(String switc) {
        if (!TextUtils.isEmpty(switc)) {
            for (WeekBean week : mInfoList) {
                if (switc.contains(week.typeInt + "")) {
                    week.isSelect = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<WeekBean> getDates() {
        return mInfoList;
    }

    public void update(List<WeekBean> mPanelInfo) {
        this.mInfoList = mPanelInfo;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_date_repeat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final WeekBean brand = mInfoList.get(position);
        holder.tvMusicTitle.setText(brand.date);
        holder.ivAdapterCheck.setVisibility((brand.isSelect) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击进行选择
                brand.isSelect = holder.ivAdapterCheck.getVisibility() == View.VISIBLE ? false : true;
                notifyDataSetChanged();
                // position is the index captured when the row was bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMusicTitle;
        private ImageView ivAdapterCheck;

        ViewHolder(View itemView) {
            super(itemView);
            this.tvMusicTitle = itemView.findViewById(R.id.tvMusicTitle);
            this.ivAdapterCheck = itemView.findViewById(R.id.ivAdapterCheck);
        }
    }

    /**
     * 返回选中的音乐
     */
    public interface ClickGetBack {
        void getBack(MusicBean musicBean);
    }
}
