/*
 * Shows smart sockets in a RecyclerView list supplied through update(). Each row shows the
 * nickname, or the device name when the nickname is empty, plus an on or off image taken from
 * powerSwitch. A row is dimmed when the device status is not "1". Tapping a row vibrates for 100
 * ms and reports the model and its position to the listener. The more icon opens
 * SocketDetailActivity_ with the device's iotId and display name.
 */
package sa.calmebex.com.aliiot.adapter;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.activity.SocketDetailActivity_;
import sa.calmebex.com.aliiot.bean.SocketModel;

public class SocketModelAdapter extends RecyclerView.Adapter<SocketModelAdapter.ViewHolder> {
    private Context context;
    private List<SocketModel> socketModels;
    private OnItemClickListener listener;
    private Vibrator vibrator;
    private AudioAttributes audioAttributes;

    public SocketModelAdapter(Context context) {
        this.context = context;
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        // AudioAttributes exists only from Lollipop on, so on older devices the field stays null;
        // vibratorClick uses the same check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM).build();
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void update(List<SocketModel> socketModels) {
        // Keeps the given list without copying it; null makes getItemCount return 0.
        this.socketModels = socketModels;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_socket_model, parent, false);
        return new ViewHolder(contentView);
    }

    //点击震动
    private void vibratorClick() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The overload that takes attributes marks the 100 ms buzz as alarm usage; older
            // versions fall back to the plain overload.
            vibrator.vibrate(100,audioAttributes);
        }else{
            vibrator.vibrate(100);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SocketModel socketModel = socketModels.get(position);
        final String deviceName = socketModel.aliDeviceBean.deviceName;
        final String nickName = socketModel.aliDeviceBean.nickName;
        // TextUtils.isEmpty treats a null nickname and an empty one the same way, and both fall
        // back to deviceName.
        holder.tvName.setText(TextUtils.isEmpty(nickName) ? deviceName : nickName);
        // Any powerSwitch value other than 0 shows the on image.
        if (socketModel.requestPropertiesBean.getItems().getPowerSwitch() == 0) {
            //关
            holder.ivSocket.setImageResource(R.mipmap.socket_turn_off);
        } else {
            holder.ivSocket.setImageResource(R.mipmap.socket_turn_on);
        }

        //设备离线
        if (!TextUtils.equals(socketModel.aliDeviceBean.status,"1")) {
            // Both branches set alpha because views are recycled; without the else branch, a row
            // reused for an online device would stay dimmed.
            holder.itemView.setAlpha(0.3f);
        }else{
            holder.itemView.setAlpha(1.0f);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibratorClick();
                // The captured position stays current because update calls notifyDataSetChanged,
                // which rebinds every row.
                listener.onClick(socketModel, position);
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the same display name the row shows.
                SocketDetailActivity_
                        .intent(context)
                        .iotId(socketModel.aliDeviceBean.iotId)
                        .name(TextUtils.isEmpty(nickName) ? deviceName : nickName)
                        .start();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows until update supplies a list.
        return socketModels == null ? 0 : socketModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivSocket, ivMore;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            ivSocket = (ImageView) itemView.findViewById(R.id.ivSocket);
            ivMore = (ImageView) itemView.findViewById(R.id.ivMore);
        }
    }

    public interface OnItemClickListener {
        void onClick(SocketModel socketModel, int position);
    }
}
