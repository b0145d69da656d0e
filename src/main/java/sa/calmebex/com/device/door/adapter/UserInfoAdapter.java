/*
 * Shows a menu of string rows and routes a tap to one of four screens by matching the row's exact
 * text. The list is set through update, which redraws all rows, and a null list yields no rows.
 * onBindViewHolder writes the text into tvDeviceName and attaches a listener that captures that
 * same text. On click, the captured text is matched against four labels to start
 * FingerprintActivity_, BadgeActivity_, TempPwActivity_ or FamilyMemberActivity_ from the
 * constructor's context.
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
import sa.calmebex.com.device.door.activity.FamilyMemberActivity_;
import sa.calmebex.com.device.door.activity.FingerprintActivity_;
import sa.calmebex.com.device.door.activity.TempPwActivity_;

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.ViewHolder> {

    private Context mContent;
    private List<String> mInfoList;

    public UserInfoAdapter(Context mContent) {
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
        // Captured as final so each row's listener keeps the text bound for that position, since
        // holders are reused across positions.
        final String brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching uses String equals, so a row labelled "临时密码" opens TempPwActivity_ only
                // when the text is exactly that. Text outside the four cases is shown but does
                // nothing on tap, and a null entry would throw NullPointerException when tapped.
                switch (brand) {
                    case "指纹":
                        FingerprintActivity_.intent(mContent).start();
                        break;
                    case "门卡":
                        BadgeActivity_.intent(mContent).start();
                        break;
                    case "临时密码":
                        TempPwActivity_.intent(mContent).start();
                        break;
                    case "家庭成员":
                        FamilyMemberActivity_.intent(mContent).start();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // No list yet means zero rows, so onBindViewHolder is never reached with mInfoList null.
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
