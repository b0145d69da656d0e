/*
 * Shows scenes as tappable cards. Tapping a card vibrates and asks the current gateway to run that
 * scene over the Netty connection. Tapping the detail icon opens the scene editor with that scene.
 * Icons come from the scene's icon name, and the last card gets an extra right margin. Each run
 * builds a fresh command through CommandBuild.allBuild and hands it to the shared NettyClient
 * instance.
 */
package sa.calmebex.com.main.adapter;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.UUID;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.device.scene.activity.AddSceneActivity_;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Gateway;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.ToastUtils;

public class SceneHomeAdapter extends RecyclerView.Adapter<SceneHomeAdapter.ViewHolder> {
    private Context mContent;
    private List<SmartDevice> mInfoList;
    private Vibrator vibrator;
    /**
     * Created only on API 21 and above; vibratorClick checks it, so no vibration happens when it
     * is null.
     */
    private AudioAttributes audioAttributes;

    public SceneHomeAdapter(Context content) {
        this.mContent = content;
        vibrator = (Vibrator) content.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build();
        }
    }

    /**
     * Replaces the whole list and redraws every card, which also recomputes which card is last for
     * the margin rule.
     */
    public void update(List<SmartDevice> list) {
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_scene_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SmartDevice smartDevice = mInfoList.get(position);
        setSmartImgRes(holder, smartDevice);
        holder.tvSceneTitle.setText(smartDevice.getSceneName());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibratorClick();
                // The vibration comes before the send, so it happens even when no gateway is
                // connected.
                listenerCommand(smartDevice);
            }
        });
        holder.ivSceneDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSceneActivity_.intent(mContent).smartDevice(smartDevice).start();
            }
        });
        // The holder is reused, so the margin is reset on every bind: with 5 items, position 4
        // gets a 30-pixel right margin and every other position gets zero.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rlSceneClick.getLayoutParams();
        if (position == mInfoList.size() - 1) {
            params.setMargins(0, 0, 30, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * 设置不同的图标
     *
     * @param holder
     * @param device
     */
    private void setSmartImgRes(ViewHolder holder, SmartDevice device) {
        // A null icon name and any unrecognised name both fall back to the custom-scene drawable;
        // only the two default morning and night names get their own drawables.
        if (device.getSceneIcon() == null) {
            holder.ivSceneImg.setImageResource(R.drawable.selecte_scene_customize);
        } else {
            switch (device.getSceneIcon()) {
                case "defaultmorning_icon":
                    holder.ivSceneImg.setImageResource(R.drawable.selecte_scene_morning);
                    break;
                case "defaultnight_icon":
                    holder.ivSceneImg.setImageResource(R.drawable.selecte_scene_night);
                    break;
                default:
                    holder.ivSceneImg.setImageResource(R.drawable.selecte_scene_customize);
                    break;
            }
        }
    }

    /**
     * Vibrates for 100 ms with alarm usage; because the attributes exist only on API 21 and above,
     * the call happens only there.
     */
    private void vibratorClick() {
        if (audioAttributes != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                vibrator.vibrate(100, audioAttributes);
            } else {
                vibrator.vibrate(100);
            }
        }
    }

    /**
     * 执行场景
     * @param smartDevice
     */
    private void listenerCommand(SmartDevice smartDevice) {
        // A new random UUID is used as the sign for every command, so two runs of the same scene
        // never share one.
        String sign = UUID.randomUUID().toString();
        // Without a current gateway nothing is sent, as SmartFragment asks for one first.
        Gateway gateway = GateWayAndDeviceHolder.getInstance().getCurrentWay();
        if (gateway == null) {
            ToastUtils.show("请先连接网关");
            return;
        }
        // Combines the gateway's MAC, the phone's MAC from PhoneMacUtil, the command name
        // scene_control, the sign and the scene object into one command.
        NettyClient.getInstance().send(CommandBuild.allBuild(
                gateway.mac, PhoneMacUtil.getNonOtherMac(mContent), "scene_control", sign, smartDevice));
    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSceneTitle;
        private ImageView ivSceneImg;
        private ImageView ivSceneDetail;
        private View item;
        private RelativeLayout rlSceneClick;

        ViewHolder(View item) {
            super(item);
            this.item = item;
            rlSceneClick = (RelativeLayout) item.findViewById(R.id.rlScene);
            tvSceneTitle = (TextView) item.findViewById(R.id.tvSceneTitle);
            ivSceneImg = (ImageView) item.findViewById(R.id.ivSceneImg);
            ivSceneDetail = (ImageView) item.findViewById(R.id.ivSceneDetail);
        }
    }
}
