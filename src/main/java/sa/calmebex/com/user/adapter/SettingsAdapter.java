/*
 * Shows a list of SettingBean rows in a RecyclerView, each with a title, a content line and an
 * iOS-style switch. The caller passes in the list through update, which redraws every row. Rows
 * are inflated from setting_item and bound by position. Toggling the switch in row 0 stores the
 * allow-play-on-network preference and posts a RefreshCameraEvent, row 1 resumes or stops JPush,
 * and other rows have no action.
 */
package sa.calmebex.com.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.RefreshCameraEvent;
import sa.calmebex.com.main.bean.SettingBean;
import sa.calmebex.com.user.widget.IosSwitch;
import sa.calmebex.com.utils.SharedPreferenceUtil;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until update is first called; until then getItemCount reports 0, so no row is bound.
     */
    private List<SettingBean> mInfoList;

    public SettingsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps a reference to the caller's list and redraws all rows, since no changed range is
     * known.
     */
    public void update(List<SettingBean> list) {
        mInfoList = list;
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        SettingBean data = mInfoList.get(position);
        holder.tvTitle.setText(data.getTitle());
        holder.tvContent.setText(data.getContent());
        holder.swSetting.setChecked(data.isOpen());
        // The listener is set anew on every bind, so a recycled holder takes the action of the row
        // it now shows; the action is picked by the position passed to this bind.
        holder.swSetting.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean open) {

                switch (position) {
                    case 0:
                        SharedPreferenceUtil.setIsAllowPlayWithNetwork(mContext, open);
                        CommonEventManager.getInstance().sendResponse(new RefreshCameraEvent());
                        break;

                    case 1:
                        if (open)
                            JPushInterface.resumePush(mContext);
                        else
                            JPushInterface.stopPush(mContext);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return mInfoList == null ? 0 : mInfoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvContent;
        private IosSwitch swSetting;

        ViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            swSetting = (IosSwitch) v.findViewById(R.id.swSetting);
        }
    }
}
