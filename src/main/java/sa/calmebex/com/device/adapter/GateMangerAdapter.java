/*
 * Lists Gateway entries by name in swipeable rows, each with a delete control and a more icon.
 * Neither action changes the list here. Both pass the row's bound position and its gateway to the
 * DeleteSmart given at construction, so the displayed list only changes when update is called
 * again.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.swipe.SwipeLayout;
import sa.calmebex.com.net.netty.bean.Gateway;

public class GateMangerAdapter extends RecyclerView.Adapter<GateMangerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until update; getItemCount reports 0 meanwhile, so binding never reads it while it is
     * null.
     */
    private List<Gateway> mInfoList;
    /**
     * Final and set once, yet both click handlers still check it, so a null handler makes taps do
     * nothing instead of throwing.
     */
    private final DeleteSmart mDeleteSmart;

    public interface DeleteSmart {
        void delete(int pos, Gateway smart);
        void listener(int pos, Gateway smart);
    }

    public GateMangerAdapter(Context context, DeleteSmart deleteSmart) {
        mContext = context;
        mDeleteSmart = deleteSmart;
    }

    /**
     * Stores the reference without copying and rebinds every row, which also refreshes the
     * positions captured by the click handlers.
     */
    public void update(List<Gateway> infoList) {
        mInfoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_gate_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Set again on every bind because row views are recycled between gateways.
        holder.swipelayout.setTouchFlag(true);
        // final so both click handlers below can read the gateway bound to this row.
        final Gateway info = mInfoList.get(position);
        holder.tvSmartName.setText(info.name);
        holder.tvSwipeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteSmart != null) {
                    // position is the index at bind time; since update rebinds all rows, it
                    // matches the list as of the last update.
                    mDeleteSmart.delete(position, info);
                }
            }
        });

        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteSmart != null) {
                    // Receives the same position and gateway as the delete path, so the handler
                    // can tell the two actions apart only by which method is called.
                    mDeleteSmart.listener(position, info);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSmartName;
        private TextView tvSwipeDelete;
        private SwipeLayout swipelayout;
        private ImageView ivMore;

        public ViewHolder(View view) {
            super(view);
            tvSmartName = view.findViewById(R.id.tvSmartName);
            tvSwipeDelete = view.findViewById(R.id.tvSwipeDelete);
            ivMore = view.findViewById(R.id.ivMore);
            swipelayout = view.findViewById(R.id.swipelayout);
        }
    }
}
