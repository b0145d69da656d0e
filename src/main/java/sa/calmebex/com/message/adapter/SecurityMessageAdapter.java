/*
 * Binds a list of door lock events to rows of the item_message layout, one row per event. update
 * swaps in a new list and redraws the whole list; until it is called the adapter reports zero
 * items. Each view holder finds its three text views once, so binding only sets text.
 */
package sa.calmebex.com.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.DoorEventBean;

/**
 * Door lock events: what happened, who did it and when.
 */
public class SecurityMessageAdapter extends RecyclerView.Adapter<SecurityMessageAdapter.ViewHolder> {
    private Context mContext;
    private List<DoorEventBean> mInfoList;

    public SecurityMessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show only after another
     * update or notify call.
     */
    public void update(List<DoorEventBean> list) {
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so mInfoList is non-null when
        // this runs.
        DoorEventBean event = mInfoList.get(position);
        holder.tvMsgTitle.setText(event.getMessage());
        holder.tvMsgUser.setText(event.getUserName());
        holder.tvMsgTime.setText(event.getOccurrenceTime());
    }

    @Override
    public int getItemCount() {
        // A null list, before the first update or after update(null), counts as empty.
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMsgTitle;
        private TextView tvMsgUser;
        private TextView tvMsgTime;

        ViewHolder(View view) {
            super(view);
            tvMsgTitle = (TextView) view.findViewById(R.id.tvMsgTitle);
            tvMsgUser = (TextView) view.findViewById(R.id.tvMsgUser);
            tvMsgTime = (TextView) view.findViewById(R.id.tvMsgTime);
        }
    }
}
