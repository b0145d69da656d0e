/*
 * Shows a list of SmartDevice scenes as rows with a name, a delete icon and a "more" icon, and
 * routes taps either to the DeleteSmart callback or to AddSmartSceneActivity_. Rows at scene level
 * 0 hide the delete icon and show a morning or night drawable picked by the scene's icon string.
 * Other levels show the delete icon and no drawable. The list is swapped wholesale through update,
 * which redraws every row.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.device.activity.AddSmartSceneActivity_;
import sa.calmebex.com.device.widget.SetSmartDialog;

public class SmartDeviceAdapter extends RecyclerView.Adapter<SmartDeviceAdapter.ViewHolder> {

    /**
     * Loaded once in the constructor and shared by all rows; bounds are set to the minimum size
     * because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private final Drawable morning;
    private final Drawable night;
    private List<SmartDevice> mInfoList;
    /**
     * Kept as a field so the dialog's own callback can dismiss it; each tap on a not-set-up scene
     * replaces it with a new dialog.
     */
    private SetSmartDialog dialog;
    private Context mContext;
    private final DeleteSmart mDeleteSmart;

    public SmartDeviceAdapter(Context mContext, DeleteSmart deleteSmart) {
        this.mContext = mContext;
        morning = mContext.getResources().getDrawable(R.drawable.selecte_scene_morning);
        morning.setBounds(0, 0, morning.getMinimumWidth(), morning.getMinimumHeight());
        night = mContext.getResources().getDrawable(R.drawable.selecte_scene_night);
        night.setBounds(0, 0, night.getMinimumWidth(), night.getMinimumHeight());
        this.mDeleteSmart = deleteSmart;
    }

    /**
     * Keeps the caller's list reference; a null list is allowed and yields zero rows through
     * getItemCount.
     */
    public void update(List<SmartDevice> infoList) {
        this.mInfoList = infoList;
        notifyDataSetChanged();
    }


    @Override
    public SmartDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_smart_list, parent, false);
        return new SmartDeviceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmartDeviceAdapter.ViewHolder holder, final int position) {
        // Listeners below capture this position and info as they are at bind time.
        final SmartDevice info = mInfoList.get(position);
        holder.tvSmartName.setText(info.getSceneName());
        if (info.getSceneLvl() == 0) {
            holder.ivSwipeDelete.setVisibility(View.GONE);
            // TextUtils.equals tolerates a null icon string, so a null icon falls through to the
            // night drawable.
            if (TextUtils.equals(info.getSceneIcon(), "defaultmorning_icon")) {
                holder.tvSmartName.setCompoundDrawables(morning, null, null, null);
            } else {
                holder.tvSmartName.setCompoundDrawables(night, null, null, null);
            }
        }else {
            // Clears any morning or night drawable left on a recycled view by an earlier level-0
            // row.
            holder.tvSmartName.setCompoundDrawables(null, null, null, null);
            holder.ivSwipeDelete.setVisibility(View.VISIBLE);
            holder.ivSwipeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDeleteSmart != null) {
                        mDeleteSmart.delete(position, info);
                    }
                }
            });
        }
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only levels 1 and 0 react here, so a row at level 2 shows the delete icon but
                // ignores taps on "more".
                if (info.getSceneLvl() == 1) {
                    AddSmartSceneActivity_.intent(mContext).smartDevice(info).start();
                } else if (info.getSceneLvl() == 0) {
                    // A level-0 scene with sceneIsSetUp 0 goes through a confirmation dialog whose
                    // callback opens the same screen and then dismisses it; any other value opens
                    // the screen directly.
                    if (info.getSceneIsSetUp() == 0) {
                        dialog = new SetSmartDialog.Builder(mContext).
                                setListener(new SetSmartDialog.ListenerCallBack() {
                                    @Override
                                    public void call() {
                                        AddSmartSceneActivity_.intent(mContext).smartDevice(info).start();
                                        dialog.dismiss();
                                    }
                                }).createDialog();
                        dialog.show();
                    } else {
                        AddSmartSceneActivity_.intent(mContext).smartDevice(info).start();
                    }
                }
            }
        });
        // A name tap is forwarded for every level, and is ignored when no callback was given.
        holder.tvSmartName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDeleteSmart != null) {
                    mDeleteSmart.listener(position, info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until update supplies a list, so the adapter can be attached first.
        return mInfoList == null ? 0 : mInfoList.size();
    }

    /**
     * Looks up the three child views once per inflated row so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSmartName;
        private ImageView ivSwipeDelete;
        private ImageView ivMore;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSmartName = (TextView) itemView.findViewById(R.id.tvSmartName);
            ivSwipeDelete = (ImageView) itemView.findViewById(R.id.ivSwipeDelete);
            ivMore = (ImageView) itemView.findViewById(R.id.ivMore);
        }
    }

    /**
     * delete comes from the delete icon on non-level-0 rows; listener comes from a tap on the name
     * of any row.
     */
    public interface DeleteSmart {

        void delete(int position, SmartDevice smartDevice);

        void listener(int i, SmartDevice info);
    }
}
