/*
 * Shows a list of strings, one row each, using the rl_user_door_list layout. update replaces the
 * list and redraws every row. A tap calls the listener's argument-less item, so the caller is not
 * told which row was tapped.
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

/**
 * One text line per row (a card's records, temporary passwords, card users). A tap only tells the
 * listener that a row was chosen.
 */
public class BadgeRecordAdapter extends RecyclerView.Adapter<BadgeRecordAdapter.ViewHolder> {

    private Context mContent;
    private List<String> mInfoList;
    private BadgeRecordAdapter.ItemClickListener mListener;

    public BadgeRecordAdapter(Context mContent, ItemClickListener mListener) {
        this.mContent = mContent;
        this.mListener = mListener;
    }

    /**
     * Keeps the caller's list as given, not a copy, and redraws all rows rather than only the ones
     * that changed.
     */
    public void update(List<String> list) {
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_user_door_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvDeviceName.setText(mInfoList.get(position));
        // A new listener is set on each bind. The row's position is not passed on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.item();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before the first update, or when it is given null, the list shows no rows.
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceName;

        ViewHolder(View view) {
            super(view);
            tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
        }
    }

    /**
     * Called with no argument on any row tap.
     */
    public interface ItemClickListener {
        void item();
    }
}
