/*
 * Shows a list of Device entries as rows with a name and a selection mark. Tapping a row leaves
 * only the tapped device marked. update() swaps in the list and redraws. Each tap clears isSlecte
 * on every device in that list, sets it on the tapped one, reports it through ChangeAdapter, then
 * redraws all rows so the marks follow the flags. Selection state lives only in the Device
 * objects, so callers read it through getInfoList or their own reference to the list.
 */
package sa.calmebex.com.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;

public class CameraChangeAdapter extends RecyclerView.Adapter<CameraChangeAdapter.ViewHolder> {

    /**
     * Null until update is called. getItemCount treats null as zero rows, so nothing is bound
     * before then.
     */
    private List<Device> mInfoList;
    private ChangeAdapter listener;
    private Context mContent;

    public CameraChangeAdapter(Context content, ChangeAdapter manger){
        this.mContent = content;
        this.listener = manger;
    }

    public void update(List<Device> mInfoList) {
        this.mInfoList = mInfoList;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the same list object given to update, with isSlecte flags as the last tap left them.
     */
    public List<Device> getInfoList() {
        return mInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_gateway_device_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
       final Device gateway= mInfoList.get(position);
        holder.tvDeviceName.setText(gateway.devName);
        // INVISIBLE rather than GONE keeps the mark's space in the row layout.
        holder.ivGateSelect.setVisibility(gateway.isSlecte?View.VISIBLE:View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps the selection single; without it, earlier taps
                // would stay marked.
                for(Device mG : mInfoList) {
                    mG.isSlecte =  false;
                }
                gateway.isSlecte = true;
                // The listener runs after the flags are updated, so it already sees gateway as the
                // only selected device.
                if(listener!=null)
                    listener.change(gateway);

                // A full redraw is needed because the previously selected row, wherever it is,
                // must lose its mark.
                CameraChangeAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfoList==null?0:mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceName;
        private ImageView ivGateSelect;

        ViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            ivGateSelect = (ImageView) itemView.findViewById(R.id.ivGateSelect);
        }
    }

    public interface ChangeAdapter{
        void change(Device gateway);
    }
}
