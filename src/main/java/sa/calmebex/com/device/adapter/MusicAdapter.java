/*
 * Shows music entries with a checkbox each, where tapping one makes it the only selection. The
 * isSelect flags live on the MusicBean objects in the caller's list. getMusicName reads the
 * selection back from those flags, and the other methods change them and then redraw the list.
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

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder>{

    private List<MusicBean> mInfoList = new ArrayList<>();
    private Context mContent;
    private final ClickGetBack getBack;
    private String name;


    public MusicAdapter(Context mContent, ClickGetBack getBack) {
        this.mContent = mContent;
        this.getBack = getBack;
    }

    public void update(List<MusicBean> InfoList) {
        // Keeps the caller's list itself, so selection flags written here are visible to the
        // caller.
        mInfoList =InfoList;
        notifyDataSetChanged();
    }
    /**
     * Returns the first entry with isSelect set, or null when none is selected or the list is
     * empty.
     */
    public MusicBean getMusicName(){
        for (final MusicBean s : mInfoList) {
            if (s.isSelect){
                return s;
            }
        }
        return null;
    }
    public void clearFlag(){
        for (MusicBean s:mInfoList){
            s.isSelect=false;
        }
        notifyDataSetChanged();
    }
    public void setFirstFlag(){
        if (mInfoList.size()>0){
            mInfoList.get(0).isSelect=true;
            notifyDataSetChanged();
        }
    }
    /**
     * Matches by List.contains and indexOf, which use equals. Other selected entries are not
     * cleared, so this can leave more than one flag set.
     */
    public void setCheckMusic(MusicBean musicBean) {
        if (mInfoList.size()>0){
            if (mInfoList.contains(musicBean)){
                mInfoList.get(mInfoList.indexOf(musicBean)).isSelect=true;
                notifyDataSetChanged();
            }
        }
    }


    public List<MusicBean> getDates(){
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
        final MusicBean brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand.musicName);
        holder.cbChoose.setChecked(brand.isSelect);
        holder.cbChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the flags change, so during getBack the adapter still
                // reports the old selection.
                if (getBack!=null)
                    getBack.getBack(brand);

                for (MusicBean s:mInfoList){
                    s.isSelect=false;
                }
                brand.isSelect=true;
                notifyDataSetChanged();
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

    public interface ClickGetBack{
        void getBack(MusicBean year);
    }

}
