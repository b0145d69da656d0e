/*
 * Lists gateways by name with a mark on the selected one, and a tap makes exactly one gateway
 * selected. Selection lives in each Gateway's isSelect flag. A click rewrites that flag across the
 * whole list, then tells the listener, then redraws all rows.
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
import sa.calmebex.com.net.netty.bean.Gateway;

public class GateWayChangeAdapter extends RecyclerView.Adapter<GateWayChangeAdapter.ViewHolder>  {
    private Context mContent;
    private List<Gateway> mInfoList;
    private ChangeAdapter listener;

    public GateWayChangeAdapter(Context context,ChangeAdapter listener) {
        this.mContent = context;
        this.listener = listener;
    }

    public void update(List<Gateway> list){
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list passed to update, so its isSelect flags reflect the latest tap.
     */
    public List<Gateway> getInfoList() {
        return mInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_gateway_device_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Gateway gateWay = mInfoList.get(position);
        holder.tvDeviceName.setText(gateWay.name);
        // INVISIBLE keeps the mark's space in the layout when the row is not selected.
        holder.ivGateSelect.setVisibility(gateWay.isSelect ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps a single selection; tapping the row that is
                // already selected leaves it selected and still notifies the listener.
                for (Gateway gateway : mInfoList) {
                    gateway.isSelect = false;
                }
                gateWay.isSelect = true;
                if (listener != null) {
                    listener.change(gateWay);
                }
                // A full redraw is needed because the previously selected row, wherever it sits,
                // must lose its mark.
                notifyDataSetChanged();
            }
        });
    }



    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public interface ChangeAdapter{
        void change(Gateway gateWay);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivGateSelect;
        private TextView tvDeviceName;

        ViewHolder(View view) {
            super(view);
            tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
            ivGateSelect = (ImageView) view.findViewById(R.id.ivGateSelect);
        }
    }
}
