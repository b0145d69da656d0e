/*
 * Shows a list of strings as RecyclerView rows, each row inflating rl_user_door_list and putting
 * its string in tvDeviceName. The list arrives through update, and until then it is null and the
 * adapter reports no rows. Tapping any row opens MemberDetailActivity_ from the context given to
 * the constructor, whatever the row's text.
 */
package sa.calmebex.com.device.door.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.activity.MemberDetailActivity_;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.ViewHolder> {

    private Context mContent;
    private List<String> mInfoList;

    public FamilyMemberAdapter(Context mContent) {
        this.mContent = mContent;
    }

    /**
     * Keeps the caller's list object rather than a copy, and notifyDataSetChanged rebinds every
     * visible row, so changes the caller makes later show only after another notify.
     */
    public void update(List<String> list) {
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_user_door_list, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured row text is not passed along, so every row opens the same screen
                // with no extras.
                MemberDetailActivity_.intent(mContent).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps onBindViewHolder from reading mInfoList
        // before the first update.
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceName;

        ViewHolder(View view) {
            super(view);
            tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
        }
    }
}
