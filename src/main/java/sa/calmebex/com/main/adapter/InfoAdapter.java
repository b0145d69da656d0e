/*
 * Shows a menu of text labels and maps a tap on each to its screen by matching the exact label
 * string. Device management, scene management and gateway unbinding first go through hasGateway.
 * It allows them only while a current gateway exists and is online, and otherwise shows a toast.
 * Unbinding is handed to the caller through UnbindClickListener instead of opening a screen.
 */
package sa.calmebex.com.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.activity.DeviceManagerActivity_;
import sa.calmebex.com.device.activity.SceneManagerActivity_;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.user.activity.AboutActivity_;
import sa.calmebex.com.user.activity.CommonProblemActivity_;
import sa.calmebex.com.user.activity.SettingActivity_;
import sa.calmebex.com.utils.ToastUtils;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {
    private Context mContent;
    /**
     * Menu labels in display order; the same strings select the click action, so a label that
     * matches no case is shown but does nothing.
     */
    private List<String> mInfoList;
    private UnbindClickListener unbindClickListener;

    public InfoAdapter(Context content) {
        this.mContent = content;
    }

    public void update(List<String> list) {
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * Must be set before the unbind entry is tapped while a gateway is online, since the click
     * calls it without a null check.
     */
    public void setUnbindClickListener(UnbindClickListener unbindClickListener) {
        this.unbindClickListener = unbindClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rl_infrared_device_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The label is captured per bind, so the listener acts on this row's text even after the
        // holder is reused for another position.
        final String brand = mInfoList.get(position);
        holder.tvDeviceName.setText(brand);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch compares with String.equals, so wording and spacing must match the
                // supplied labels exactly.
                switch (brand) {
                    case "关于小鲨":  //关于小鲨
                        AboutActivity_.intent(mContent).start();
                        break;
                    case "常见问题":  //常见问题
                        CommonProblemActivity_.intent(mContent).start();
                        break;
                    case "设备管理":  //设备管理
                        if (hasGateway()) {
                            DeviceManagerActivity_.intent(mContent).start();
                        }
                        break;
                    case "场景管理":  //场景管理
                        if (hasGateway()) {
                            SceneManagerActivity_.intent(mContent).start();
                        }
                        break;
                    case "设置":      //设置
                        SettingActivity_.intent(mContent).start();
                        break;
                    case "网关解绑":   //网关解绑
                        if (hasGateway()) {
                            unbindClickListener.unbindClick();
                        }
                    break;
                }
            }
        });
    }

    /**
     * Returns true only for a non-null, online current gateway; a missing gateway and an offline
     * one both give the same centred toast and false.
     */
    private boolean hasGateway() {
        Gateway currentWay = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        if (currentWay!=null&&currentWay.isOnline) {
            return true;
        }else{
            ToastUtils.showCenter("没有连接网关");
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceName;

        ViewHolder(View view) {
            super(view);
            tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
        }
    }


    public interface UnbindClickListener {
        void unbindClick();
    }
}
