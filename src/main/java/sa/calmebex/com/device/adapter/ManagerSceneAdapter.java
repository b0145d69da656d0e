/*
 * Lists scenes as swipeable rows, each with an icon, a name, an enable switch, and edit and delete
 * actions. update keeps the caller's list itself, and bind reads each SmartDevice from it. Switch
 * changes and delete taps are passed out through the optional SceneInter, together with the
 * position captured at bind time. Edit opens AddSceneActivity_ directly. setModeTouch turns
 * swiping and the arrow on or off for all rows.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.device.scene.activity.AddSceneActivity_;
import sa.calmebex.com.device.scene.widget.SwitchButton;
import sa.calmebex.com.device.widget.swipe.SwipeLayout;

public class ManagerSceneAdapter extends RecyclerView.Adapter<ManagerSceneAdapter.ViewHolder>{

    private List<SmartDevice> mNoteList = new ArrayList<>();
    private Context context;
    private boolean modeFlag;
    /**
     * Optional; when it is null, switch and delete taps do nothing.
     */
    private SceneInter mInter;

    public ManagerSceneAdapter(Context context) {
       this.context = context;

    }

    public void setSceneInterFace(SceneInter inter){
        mInter=inter;
    }

    public void update(List<SmartDevice> noteList) {
        // Stores the given list itself, not a copy, so later changes by the caller show on the
        // next bind.
        mNoteList =noteList;
        notifyDataSetChanged();
    }

    public List<SmartDevice> getmNoteList(){
        return mNoteList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_scene_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
       final  SmartDevice smartDevice = mNoteList.get(position);
       //0级场景隐藏删除按钮和分割线
        if (smartDevice.getSceneLvl() == 0){
            holder.ivDelete.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.sl.setTouchFlag(modeFlag);
        holder.tvDeviceName.setText(smartDevice.getSceneName());
        // isDisables 1 shows switch position 0 and any other value shows position 1.
        holder.mSwitch.setCheckedPosition(smartDevice.isDisables == 1? 0:1);
        setSmartImgRes(holder, smartDevice);

        holder.sl.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
            @Override
            public void swipe(boolean left) {
                holder.ivArrows.setImageResource(R.mipmap.devicelist_icon_righft);
            }

            @Override
            public void onClick() {
            }
        });
        holder.ivArrows.setVisibility(modeFlag? View.VISIBLE: View.INVISIBLE);
        holder.ivArrows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.sl.toggle();
            }
        });

        holder.mSwitch.setVisibility(View.VISIBLE);
        holder.mSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(int checkedPosition) {
                if (mInter != null)
                    mInter.mSwitch(smartDevice, checkedPosition == 1, position);
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // After starting the editor, the row is toggled, which flips its open or closed
                  // swipe state.
                  AddSceneActivity_.intent(context).smartDevice(smartDevice).start();
                  holder.sl.toggle();
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not remove the row; the SceneInter owner handles deletion.
                if (mInter!=null)
                mInter.delete(smartDevice,position);
            }
        });
    }


    //根据图片字段设置图标
    private void setSmartImgRes(ViewHolder holder, SmartDevice smartDevice) {
        // A null icon name and any name not matched below both fall back to the customize
        // drawable.
        if (smartDevice.getSceneIcon()==null){
            holder.ivDeviceLog.setImageResource(R.drawable.selecte_scene_customize);
        }else {
            switch (smartDevice.getSceneIcon()) {
                case "defaultmorning_icon":
                    holder.ivDeviceLog.setImageResource(R.drawable.selecte_scene_morning);
                    break;
                case "defaultnight_icon":
                    holder.ivDeviceLog.setImageResource(R.drawable.selecte_scene_night);
                    break;
                default:
                    holder.ivDeviceLog.setImageResource(R.drawable.selecte_scene_customize);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mNoteList==null?0:mNoteList.size();
    }

    public void setModeTouch(boolean flag) {
        this.modeFlag=flag;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        private CardView cv;
        private SwipeLayout sl;
        private ImageView ivDeviceLog,ivEdit,ivDelete,ivArrows;
        private TextView tvDeviceName;
        private SwitchButton mSwitch;
        private  View line;

        ViewHolder(View view) {
            super(view);
            cv=view.findViewById(R.id.cv);
            sl= view.findViewById(R.id.swipeManager);
            ivDeviceLog= view.findViewById(R.id.ivItemImage);
            ivEdit= view.findViewById(R.id.ivEdit);
            ivDelete= view.findViewById(R.id.ivDelete);
            line=view.findViewById(R.id.vLine);
            ivArrows= view.findViewById(R.id.ivArrows);
            tvDeviceName=view.findViewById(R.id.tvSmartName);
            mSwitch=view.findViewById(R.id.mSwitch);
        }
    }

    /**
     * The host's hooks for deleting a scene and for changing its switch. poss is the adapter
     * position at bind time.
     */
    public interface SceneInter{
        void delete(SmartDevice device, int poss);
        void mSwitch(SmartDevice device, boolean checked, int poss);
    }

}
