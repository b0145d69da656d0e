/*
 * Shows music entries as a single-choice list whose state is the isSelect flag on each MusicBean.
 * A row click first passes the clicked bean to the callback, then clears every flag and marks only
 * that bean. clearFlag, setFirstFlag and setCheckMusic let the caller set the choice from outside,
 * and getMusicName reads it back.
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
import sa.calmebex.com.device.bean.MusicBean;

/**
 * 音乐的适配器
 */
public class MusicSceneAdapter extends RecyclerView.Adapter<MusicSceneAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference, so selection flags are written into that list.
     */
    private List<MusicBean> mInfoList = new ArrayList<>();
    private Context mContent;
    private ClickGetBack getBack;
    private String name;

    public MusicSceneAdapter(Context content, ClickGetBack getBack) {
        this.mContent = content;
        this.getBack = getBack;
    }

    public void update(List<MusicBean> mPanelInfo) {
        this.mInfoList = mPanelInfo;
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged entry, or null when none is flagged or the list is empty.
     */
    public MusicBean getMusicName() {
        for (MusicBean bean : mInfoList) {
            if (bean.isSelect) {
                return bean;
            }
        }
        return null;
    }

    public void clearFlag() {
        for (MusicBean bean : mInfoList) {
            bean.isSelect = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Other entries keep their flags, so calling clearFlag first leaves exactly one selected. An
     * empty list does nothing and skips the redraw.
     */
    public void setFirstFlag() {
        if (mInfoList.size() > 0) {
            mInfoList.get(0).isSelect = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the entry by equality and flags the list's own element at that index, leaving other
     * flags untouched. A bean not in the list changes nothing.
     */
    public void setCheckMusic(MusicBean bean) {
        if (mInfoList.size() > 0 && mInfoList.contains(bean)) {
            int indexOf = mInfoList.indexOf(bean);
            mInfoList.get(indexOf).isSelect = true;
            notifyDataSetChanged();
        }
    }

    public List<MusicBean> getDates() {
        return mInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_music_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MusicBean brand = mInfoList.get(position);
        holder.tvMusicTitle.setText(brand.musicName);
        holder.ivAdapterCheck.setVisibility((brand.isSelect) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the flags are reset, so getMusicName called inside it
                // still returns the previous choice.
                if (getBack != null) {
                    getBack.getBack(brand);
                }
                // Clearing all flags before setting one keeps exactly one entry selected after any
                // click.
                for (MusicBean musicBean : mInfoList) {
                    musicBean.isSelect = false;
                }
                brand.isSelect = true;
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
