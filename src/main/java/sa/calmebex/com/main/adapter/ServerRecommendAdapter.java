/*
 * Displays ServerLogo entries as an image plus a name using the recommendation row layout, with no
 * click handling. It binds exactly like ServerLogoAdapter; only the inflated layout differs, and
 * that layout must contain the same tvLogoName and ivServerLogo view IDs.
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
import sa.calmebex.com.main.bean.ServerLogo;

public class ServerRecommendAdapter extends RecyclerView.Adapter<ServerRecommendAdapter.ViewHolder> {
    private Context mContent;
    /**
     * Null until update is called; getItemCount then reports zero.
     */
    private List<ServerLogo> mInfoList;

    public ServerRecommendAdapter(Context content) {
        this.mContent = content;
    }

    public void update(List<ServerLogo> list) {
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView can apply the layout's
        // parameters and attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_server_recommendlogo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServerLogo serverLogo = mInfoList.get(position);
        holder.imageRes.setImageResource(serverLogo.resImageId);
        holder.tvLogoName.setText(serverLogo.name);
    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLogoName;
        private ImageView imageRes;
        ViewHolder(View view) {
            super(view);
            tvLogoName = (TextView) view.findViewById(R.id.tvLogoName);
            imageRes = (ImageView) view.findViewById(R.id.ivServerLogo);
        }
    }
}
