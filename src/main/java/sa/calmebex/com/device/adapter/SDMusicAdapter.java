/*
 * Shows a list of MusicBean entries, each with its musicName and a checkbox, in a RecyclerView.
 * Selection is kept on each bean's isSelect flag rather than in the adapter, so getMusicName,
 * clearFlag and setCheckMusic read and change the same objects the caller passed to update.
 * Tapping a checkbox first hands the bean to the ClickGetBack callback and then makes that bean
 * the only selected one, redrawing every row.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.MusicBean;

public class SDMusicAdapter extends RecyclerView.Adapter<SDMusicAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getMusicName and clearFlag can loop safely before update is first
     * called.
     */
    private List<MusicBean> mInfoList = new ArrayList<>();
    private Context mContent;
    private final ClickGetBack getBack;
    private String name;


    public SDMusicAdapter(Context context, ClickGetBack clickGetBack) {
        this.mContent = context;
        getBack = clickGetBack;
    }

    public void update(List<MusicBean> list) {
        // Keeps the caller's list reference rather than copying it, so the caller's beans carry
        // the selection flags.
        mInfoList = list;
        notifyDataSetChanged();
    }
    /**
     * Returns the first bean whose isSelect is set, or null when none is selected or the list is
     * empty.
     */
    public MusicBean getMusicName(){
        for(MusicBean bean :mInfoList){
            if(bean.isSelect){
                return bean;
            }

        }
        return null;
    }
    public void clearFlag(){
        for(MusicBean bean :mInfoList){
            bean.isSelect= false;
        }
        notifyDataSetChanged();
    }
    /**
     * contains and indexOf match by MusicBean.equals. Other flags are not cleared, so if index 2
     * is selected and items matches index 0, both rows end up checked.
     */
    public void setCheckMusic(MusicBean items){
        if(mInfoList.size()>0 && mInfoList.contains(items)){
            mInfoList.get(mInfoList.indexOf(items)).isSelect = true;
            notifyDataSetChanged();

        }

    }
    /**
     * Returns the live list, not a copy.
     */
    public List<MusicBean> getDates(){
        return mInfoList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_repeat_date, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicBean brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand.musicName);
        holder.cbChoose.setChecked(brand.isSelect);


        // The listener is set again on every bind because holders are reused, and it captures the
        // bean for this position.
        holder.cbChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBack != null) {
                    // The callback runs before the flags change, so a getMusicName call made
                    // inside it still sees the previous selection.
                    getBack.getBack(brand);
                }
                // Clearing every flag and then setting one keeps a single checked row;
                // notifyDataSetChanged rebinds the rows so the others show unchecked.
                for (MusicBean bean : mInfoList) {
                    bean.isSelect = false;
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
        private TextView tvDeviceName;
        private CheckBox cbChoose;

        ViewHolder(View v) {
            super(v);
            tvDeviceName = (TextView) v.findViewById(R.id.tvDeviceName);
            cbChoose = (CheckBox) v.findViewById(R.id.cbChoose);
        }
    }

    public interface ClickGetBack {
        void getBack(MusicBean music);

    }


}
