/*
 * Shows DoorUser entries as tappable rows in the rl_door_users layout and hands the tapped user to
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

public class UserUnknowAdapter extends RecyclerView.Adapter<UserUnknowAdapter.ViewHolder> {

    private List<DoorUser> mInfoList;
    private Context mContent;
    private UserUnknowAdapter.ItemClickListener mListener;

    public UserUnknowAdapter(Context games, ItemClickListener listener) {
        this.mContent = games;
        this.mListener = listener;
    }
    public void update(List<DoorUser> mInfoList) {
        // Stores the caller's list and redraws; null shows no rows.
        this.mInfoList = mInfoList;
        notifyDataSetChanged();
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

        // Each bind installs a new click listener, so a recycled row reports the user at the
        // position it now holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, taps do nothing.
                if (null != mListener) {
                    mListener.item(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound until update supplies data.
        return null == mInfoList ? 0 : mInfoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceName;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once for each inflated row and kept for later binds.
            tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
        }
    }

    public interface ItemClickListener {
        void item(DoorUser userBean);
    }
}
