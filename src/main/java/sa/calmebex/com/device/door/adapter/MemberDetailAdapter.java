/*
 * Lists strings in rl_user_door_list rows and turns a tap into navigation chosen by the row's
 * text. update swaps in the list and redraws all rows, and a null list means zero rows. Each bind
 * captures its row's string in the click listener, and the listener compares that string with two
 * fixed labels to pick FingerprintActivity_ or BadgeActivity_, started from the constructor's
 * context.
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
import sa.calmebex.com.device.door.activity.BadgeActivity_;
import sa.calmebex.com.device.door.activity.FingerprintActivity_;

public class MemberDetailAdapter extends RecyclerView.Adapter<MemberDetailAdapter.ViewHolder> {

    private Context mContent;
    private List<String> mInfoList;

    public MemberDetailAdapter(Context mContent) {
        this.mContent = mContent;
    }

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
        // brand is final so the anonymous listener can capture the text bound at this position,
        // even after the holder is recycled and rebound elsewhere.
        final String brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A switch on a String compares with equals, so only the exact text "指纹" or "门卡"
                // navigates, and "指纹 " with a trailing space does nothing. Any other text falls
                // through with no action, and a null entry would throw NullPointerException here
                // on tap.
                switch (brand) {
                    case "指纹":
                        FingerprintActivity_.intent(mContent).start();
                        break;
                    case "门卡":
                        BadgeActivity_.intent(mContent).start();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list has been set, so binding never reads a null list.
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
