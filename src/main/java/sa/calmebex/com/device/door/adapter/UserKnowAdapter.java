/*
 * Lists DoorUser entries by user name in the rl_door_users row layout and passes a tapped user to
 * ItemClickListener.item.
 */
package sa.calmebex.com.device.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.bean.DoorUser;

public class UserKnowAdapter extends RecyclerView.Adapter<UserKnowAdapter.ViewHolder> {

    private List<DoorUser> mInfoList;
    private Context mContent;
    private UserKnowAdapter.ItemClickListener mListener;

    public UserKnowAdapter(Context mContent, ItemClickListener mListener) {
        this.mContent = mContent;
        this.mListener = mListener;
    }

    public void update(List<DoorUser> mInfoList) {
        // Stores the caller's list and redraws; null shows no rows.
        this.mInfoList = mInfoList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceName;

        ViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once for each inflated row and reused when the row is
            // bound again.
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.rl_door_users, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DoorUser bean = mInfoList.get(position);
        holder.tvDeviceName.setText(bean.getUserName());
        // Each bind sets a new click listener, so a recycled row reports the user at its current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored when no listener was given.
                if (null != mListener) {
                    mListener.item(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row before update
        // supplies data.
        return null == mInfoList ? 0 : mInfoList.size();
    }

    public interface ItemClickListener {
        void item(DoorUser userBean);
    }
}
