/*
 * Fills a grid with one cell per name using the rl_user_name layout. Cells are not clickable here,
 * and update swaps in a new list and redraws all of them.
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
 * Names offered for an unknown user, one cell each in a grid.
 */
public class UserNameAdapter extends RecyclerView.Adapter<UserNameAdapter.ViewHolder> {

    private Context mContent;
    private List<String> mInfoList;

    public UserNameAdapter(Context mContent) {
        this.mContent = mContent;
    }

    /**
     * Stores the caller's list itself, so changing it later without calling update leaves the grid
     * out of sync.
     */
    public void update(List<String> list) {
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_user_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Shows the name at this position as given, with no trimming or fallback for null.
        holder.tvUserName.setText(mInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        // Shows no cells until a list has been given.
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvUserName;

        ViewHolder(View view) {
            super(view);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        }
    }
}
