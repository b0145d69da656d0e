/*
 * Lists a socket's timers in a RecyclerView. Each TimerBean description is split on ';' into a
 * time, a description and a rule code; the first two parts fill the row's texts and the enable
 * flag sets the row's switch. Toggling the switch sends the position, the bean, an open flag taken
 * from the description, the new state and the rule code to the change listener. Tapping a row
 * forwards the tap to the switch, and a long press goes to the long-click listener.
 */
package sa.calmebex.com.aliiot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.bean.SocketModel;
import sa.calmebex.com.aliiot.bean.TimerBean;
import sa.calmebex.com.user.widget.IosSwitch;

public class SocketTimerAdapter extends RecyclerView.Adapter<SocketTimerAdapter.ViewHolder> {
    private Context context;
    private List<TimerBean> timerList;
    private OnItemClickListener listener;
    private OnItemLongClickListener longListener;
    /**
     * The row handlers call these listeners directly, so each one must be set before its row event
     * can happen.
     */
    private OnItemSwitchChangeListener changeListener;

    public SocketTimerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longListener) {
        this.longListener = longListener;
    }

    public void setOnItemSwitchChangeListener(OnItemSwitchChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void update(List<TimerBean> timerList) {
        // Keeps the given list without copying it and redraws every row; null empties the list.
        this.timerList = timerList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_socket_timer, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Example: "08:00;开启;R1" shows "08:00" and "开启"; a toggle then reports isOpen 1 and
        // ruleCode "R1".
        final String[] strings = timerList.get(position).description.split(";");
        final TimerBean timerBean = timerList.get(position);
        // With fewer than three parts, the parts that exist are shown and the rest is cleared.
        holder.tvTime.setText(strings[0]);
        holder.tvTimeDescribe.setText(strings.length > 1 ? strings[1] : "");
        // Set on every bind, which replaces any switch state left from a recycled row.
        holder.swTimerSwitch.setChecked(timerBean.enable);

        // The toggle reads strings[1] and strings[2], so it does nothing unless the description has
        // three or more parts. strings[2] is passed on as ruleCode.
        holder.swTimerSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean isChecked) {
                if (strings.length < 3) {
                    return;
                }
                // 描述以“开启”开头时为开(1)，否则为关(0)
                changeListener.onChange(position, timerBean, strings[1].startsWith("开启")? 1:0, isChecked, strings[2]);
            }
        });
        //点击事打开item对应的switch
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick runs the switch's own click handling, so a tap anywhere on the row
                // works like a tap on the switch.
                holder.swTimerSwitch.performClick();
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reports the bound bean and position; unlike the toggle, this works whatever the
                // description holds.
                longListener.onClick(timerBean, position);

                // Returning true consumes the long press, so lifting the finger does not
                // run the row click above.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows until update supplies a list.
        return timerList == null ? 0 : timerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTime, tvTimeDescribe;
        private IosSwitch swTimerSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvTimeDescribe = (TextView) itemView.findViewById(R.id.tvTimeDescribe);
            swTimerSwitch = (IosSwitch) itemView.findViewById(R.id.swTimerSwitch);
        }
    }

    public interface OnItemClickListener {
        void onClick(SocketModel socketModel, int position);
    }

    public interface OnItemLongClickListener {
        void onClick(TimerBean timerBean, int position);
    }

    public interface OnItemSwitchChangeListener {
        /**
         * isOpen is 1 or 0 depending on the description prefix, isChecked is the switch's new
         * state, and ruleCode is the third part of the description.
         */
        void onChange(int position, TimerBean timerBean, int isOpen, boolean isChecked, String ruleCode);
    }
}
