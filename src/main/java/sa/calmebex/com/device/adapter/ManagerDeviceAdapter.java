/*
 * Shows the user's devices as swipeable rows with an icon, a name, and edit and delete actions.
 * update copies the given list into mNoteList, and each bind reads from it. setDeviceImage picks
 * the icon from devUID, controlType and devType_id. The edit button sends the user to a settings
 * screen based on devType_id. That devType_id may already have been rewritten from controlType
 * during bind. Deletion only goes through a confirm dialog to the DeleteFace callback; the adapter
 * never removes rows itself.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.activity.CurtainSettingActivity_;
import sa.calmebex.com.device.activity.DeviceSettingActivity_;
import sa.calmebex.com.device.activity.UpdateDeviceNameActivity_;
import sa.calmebex.com.device.widget.CommonDialog;
import sa.calmebex.com.device.widget.swipe.SwipeLayout;
import sa.calmebex.com.main.bean.WebImgRes;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.SaveImageToRaw;

public class ManagerDeviceAdapter extends RecyclerView.Adapter<ManagerDeviceAdapter.ViewHolder>{

    /**
     * Copy-on-write list, so callers that iterate the list returned by getmNoteList are not
     * disturbed by a later update.
     */
    private List<Device> mNoteList = new CopyOnWriteArrayList<>();
    private Context context;
    /**
     * Edit mode flag. It enables swiping on each SwipeLayout and shows the arrow; setModeTouch
     * changes it.
     */
    private boolean modeFlag;
    private final DeleteFace mDeleteFace;
    /**
     * Holds only the device whose edit button was pressed last. It is passed to
     * UpdateDeviceNameActivity_ as "rfList".
     */
    private List<Device> devices = new CopyOnWriteArrayList<>();
    private final  SaveImageToRaw saveImageToRaw;
    public ManagerDeviceAdapter(Context context, DeleteFace deleteFace) {
        this.context = context;
        mDeleteFace=deleteFace;
        saveImageToRaw = new SaveImageToRaw(this.context);
    }

    /**
     * Copies the entries into mNoteList rather than keeping the caller's list, then redraws every
     * row.
     */
    public void update(List<Device> noteList) {
        mNoteList.clear();
        mNoteList.addAll(noteList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it show on the next bind.
     */
    public List<Device> getmNoteList(){
        return mNoteList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_manager_device, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Swaps only the orderId values, e.g. orderIds 3 and 7 at positions 0 and 1 become 7 and 3.
     * The entries keep their list positions and no notify call is made.
     */
    public void changeListOrder(int from, int to) {
        Integer f= mNoteList.get(from).orderId;
        mNoteList.get(from).orderId=mNoteList.get(to).orderId;
        mNoteList.get(to).orderId=f;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Device device = mNoteList.get(position);
        // A blank name is set explicitly to "" so a recycled row does not keep the previous
        // device's text.
        if (!TextUtils.isEmpty(device.devName)){
            holder.tvDeviceName.setText(device.devName);
        } else {
            holder.tvDeviceName.setText("");
        }
        setDeviceImage(holder, device);

        holder.sl.setTouchFlag(modeFlag);
        holder.sl.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
            @Override
            public void swipe(boolean left) {
                // The arrow image is set the same way for either swipe direction.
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

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is refreshed before the type check, so it holds this device even when
                // the click returns early.
                devices.clear();
                devices.add(device);
                // With no type there is no screen to open. Note that setDeviceImage may already
                // have set devType_id from controlType during bind.
                if (TextUtils.isEmpty(device.devType_id) ){
                    return;
                }
                if (TextUtils.equals(device.devType_id,"1")||TextUtils.equals(device.devType_id,"2")
                        ||TextUtils.equals(device.devType_id,"3")||TextUtils.equals(device.devType_id,"10")
                        ||TextUtils.equals(device.devType_id,"11")||TextUtils.equals(device.devType_id,"12")){
                    Intent intent = new Intent(context, DeviceSettingActivity_.class);
                    // This local devices shadows the field and holds the panels returned by
                    // samplePanels for this device.
                    List<Device> devices= GateWayAndDeviceHolder.getInstance().samplePanels(device);
                    intent.putExtra("rfList",(Serializable)devices);
                    intent.putExtra("intoType", "updateName");
                    context.startActivity(intent);
                }else if (TextUtils.equals(device.devType_id, "9")) {//窗帘
                    CurtainSettingActivity_.intent(context).device(device).start();
                } else {
                    Intent intent = new Intent(context, UpdateDeviceNameActivity_.class);
                    intent.putExtra("rfList",(Serializable)devices);
                    intent.putExtra("intoType", "updateName");
                    context.startActivity(intent);
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal happens only if the user confirms the dialog.
                showDeleteDialog(device);
            }
        });
    }

    //删除设备
    private void showDeleteDialog(final Device device) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage("是否删除设备 "
                + device.getDevName() + "？").setPositive("确定").setNegtive("取消").setOnClickBottomListener(new CommonDialog
                .OnClickBottomListener() {
            @Override
            public void onPositiveClick() {//确定
                // The adapter does not drop the row; the DeleteFace owner must update the list and
                // call update.
                if (mDeleteFace != null) {
                    mDeleteFace.delete(device);
                }
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public int getItemCount() {
        // Always 0 or more, since the null check guards the size call.
        return mNoteList==null?0:mNoteList.size();
    }

    /**
     * Rebinds every row so each SwipeLayout and arrow picks up the new flag.
     */
    public void setModeTouch(boolean flag) {
        this.modeFlag=flag;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout so binds avoid repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        private SwipeLayout sl;
        private ImageView ivDeviceLog,ivEdit,ivDelete,ivArrows;
        private TextView tvDeviceName;

        ViewHolder(View view) {
            super(view);
            sl= view.findViewById(R.id.swipeManager);
            ivDeviceLog= view.findViewById(R.id.ivItemImage);
            ivEdit= view.findViewById(R.id.ivEdit);
            ivDelete= view.findViewById(R.id.ivDelete);
            ivArrows= view.findViewById(R.id.ivArrows);
            tvDeviceName=view.findViewById(R.id.tvSmartName);
        }
    }


    /**
     * Callback the host supplies to delete a confirmed device.
     */
    public interface DeleteFace{
        void delete(Device device);
    }
    private void setDeviceImage(ViewHolder holder, Device device) {
        // Cancels any Glide load still pending for this recycled ImageView, so it cannot overwrite
        // the icon set below.
        Glide.with(context).clear(holder.ivDeviceLog);
        // A non-empty devUID takes the camera icon before any type is looked at.
        if (!TextUtils.isEmpty(device.devUID)) {
            holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_camera);
        } else {

            //controlType 不为 0 时以其作为设备类型
            if (device.controlType !=0 ){
                // Writes into the shared Device, so the edit button's routing also sees the
                // controlType value afterwards. A null devType_id at the switch below falls to
                // the default branch.
                device.devType_id=String.valueOf(device.controlType);
            }

            switch (device.devType_id == null ? "" : device.devType_id) {
                case "1": //灯
                case "2":
                case "3":
                case "10":
                case "11":
                case "12":
                    // The method shows the default panel icon and returns until the image
                    // resources have loaded.
                    if (GateWayAndDeviceHolder.getInstance().getDeviceRes().size()==0) {
                        holder.ivDeviceLog.setImageResource(R.drawable.icon_default_panel);
                        return;
                    }
                    // search returns image entries for the picture name. With two or more,
                    // devStatus 1 picks the second, e.g. list.get(1), and any other status picks
                    // the first; that entry's URL is loaded with Glide.
                    List list = GateWayAndDeviceHolder.getInstance().search( device.devPictureName);
                    if (list.size()>=2){
                        WebImgRes webImgRes=(WebImgRes) (device.devStatus==1? list.get(1):list.get(0));
                        String imgPath=  webImgRes.getUrl();
                        Glide.with(context).load(imgPath).into(holder.ivDeviceLog);

                    }else if (list.size()==0){
                        holder.ivDeviceLog.setImageResource(R.drawable.icon_default_panel);
                    }else {
                        holder.ivDeviceLog.setImageResource(device.devStatus==1?
                                R.mipmap.icon_device_defaultlight_pre: R.drawable.icon_device_defaultlight);
                    }
                    break;
                case "7": //摄像头
                    holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_camera);
                    break;

                case "9": //窗帘
                    holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_curtain_1);
                    break;
                // Type 4 shares the curtain icon with type 9.
                case "4":
                    holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_curtain_1);
                    break;
                case "6":
                    holder.ivDeviceLog.setImageResource(R.mipmap.icon_universal_device);
                    break;

                case "50":
                case "51":
                case "79":
                    holder.ivDeviceLog.setImageResource(R.mipmap.tabdevice_device_tv);
                    break;

                case "54":
                    holder.ivDeviceLog.setImageResource(R.mipmap.tabdevice_device_airconditioning);
                    break;
                case "5":  //门锁
                    holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_doorlock);
                    break;
                // Types not listed here show no icon.
                default:
                    holder.ivDeviceLog.setImageDrawable(null);
                    break;

            }
        }
    }

}
