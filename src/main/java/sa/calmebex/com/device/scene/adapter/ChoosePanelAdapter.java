/*
 * Shows devices as rows with a checkbox, name, picture and a two-position switch, and keeps a
 * second list of the devices whose isSlecte flag is set. update replaces the row list, rebuilds
 * that selection from the flags and redraws. Binding and checkbox clicks then keep each flag and
 * the selection list in step, while the switch writes the device's action value. Pictures come
 * from GateWayAndDeviceHolder resource lookups loaded with Glide, or from local resources. Callers
 * read getInfoList for the selected devices and getAllList for every row with its edited values.
 */
package sa.calmebex.com.device.scene.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.LinkedList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.scene.widget.SwitchButton;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.main.bean.WebImgRes;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.SaveImageToRaw;

/**
 * Scene设备选择适配器
 */
public class ChoosePanelAdapter extends RecyclerView.Adapter<ChoosePanelAdapter.ViewHolder> {


    private ClickCallBackListener mListener;
    /**
     * Holds the caller's list by reference, so flag and action changes made here are visible
     * through that same list.
     */
    private List<Device> mInfoList = new LinkedList<>();
    /**
     * Selected devices, kept free of duplicates by the contains checks before each add.
     */
    private List<Device> selectDevices = new LinkedList<>();
    private boolean isShowSelect;
    private Context context;
    private final SaveImageToRaw saveImageToRaw;
    private boolean onBind;

    public ChoosePanelAdapter(Context context) {
        this.context = context;
        saveImageToRaw = new SaveImageToRaw(this.context);
    }

    /**
     * datas must not be null, because refreshDevices calls size() on it before the redraw.
     */
    public void update(List<Device> datas, boolean isShowSelect) {
        this.mInfoList = datas;
        this.isShowSelect = isShowSelect;
        refreshDevices();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds from scratch, so a device whose flag was cleared before this update drops out of
     * the selection.
     */
    private void refreshDevices() {
        selectDevices.clear();
        if (mInfoList.size() > 0) {
            for (Device device : mInfoList) {
                if (device.isSlecte && !selectDevices.contains(device)) {
                    selectDevices.add(device);

                }
            }
        }
    }

    public List<Device> getInfoList() {
        return selectDevices;
    }

    public List<Device> getAllList() {
        return mInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scene_chose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Device device = mInfoList.get(position);
        holder.tvDeviceName.setText(device.devName);
        // Binding also adds flagged devices, which covers flags set on a device after the last
        // update.
        if (device.isSlecte) {
            if (!selectDevices.contains(device)) {
                selectDevices.add(device);
            }
        }
        // Maps action to switch position: action 1 gives position 0, any other value gives
        // position 1, and the change listener below maps back, so action 0 becomes position 1 and
        // then returns to 0.
        holder.switchButton.setCheckedPosition(device.action == 1 ? 0 : 1);
        holder.rlButton.setVisibility(device.isSlecte ? View.VISIBLE : View.INVISIBLE);

        // The fallback is written back into the device, so it stays in place on later binds.
        if (TextUtils.isEmpty(device.devType_id)) {
            device.devType_id = device.devId;
        }

        // Cancels any image load still pending on this recycled view, so a picture meant for an
        // earlier row cannot arrive after this row's picture is set.
        Glide.with(context).clear(holder.ivSceneDeviceImg);
        switch (device.devType_id) {
            case "1":
            case "2":
            case "3":
            case "10":
            case "11":
            case "12":
                // With no picture resources held, the picture is cleared and the bind goes on to
                // set the checkbox state and listeners below for this row.
                if (GateWayAndDeviceHolder.getInstance().getDeviceRes().size() == 0) {
                    holder.ivSceneDeviceImg.setImageDrawable(null);
                    break;
                }
                // With two or more matches, devStatus 1 picks the second URL and any other status
                // picks the first. With fewer matches, the local default picture is chosen by the
                // same status test.
                List<WebImgRes> search = GateWayAndDeviceHolder.getInstance().search(device.devPictureName);

                if (search.size()>=2){
                    String url;
                    if (device.devStatus == 1) {
                        url = search.get(1).getUrl();
                    } else {
                        url = search.get(0).getUrl();
                    }
                    Glide.with(context).load(url).into(holder.ivSceneDeviceImg);
                }else {
                    //本地图片
                    if (device.devStatus == 1) {
                        holder.ivSceneDeviceImg.setImageResource(R.mipmap.icon_device_defaultlight_pre);
                    } else {
                        holder.ivSceneDeviceImg.setImageResource(R.drawable.icon_device_defaultlight);
                    }
                }
                break;

            case "4":
                holder.ivSceneDeviceImg.setImageResource(R.mipmap.icon_device_curtain_1);
                break;

            default:
                holder.ivSceneDeviceImg.setImageDrawable(null);
                break;

        }
        // The state is set before the click listener is attached, and setChecked does not fire an
        // OnClickListener, so rebinding never flips the flag.
        holder.cbDeviceCheck.setChecked(device.isSlecte);
        holder.rlButton.setVisibility(device.isSlecte ? View.VISIBLE : View.INVISIBLE);
        holder.cbDeviceCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs after the checkbox has toggled itself, so the flag follows the visible
                // tick; only the switch area is updated, with no rebind.
                device.isSlecte = !device.isSlecte;
                if (device.isSlecte) {
                    if (!selectDevices.contains(device)) {
                        selectDevices.add(device);
                    }
                } else {
                    if (selectDevices.contains(device)) {
                        selectDevices.remove(device);
                    }
                }
                holder.rlButton.setVisibility(device.isSlecte ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // The listener is replaced on every bind so it writes to the device now shown in this
        // recycled row.
        holder.switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(int position) {
                device.action = position == 0 ? 1 : 0;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the row's views once per inflated row so binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cbDeviceCheck;
        private ImageView ivSceneDeviceImg;
        private TextView tvDeviceName;
        private SwitchButton switchButton;

        private RelativeLayout rlButton;

        ViewHolder(View itemView) {
            super(itemView);
            this.cbDeviceCheck = itemView.findViewById(R.id.cbDeviceCheck);
            this.ivSceneDeviceImg = itemView.findViewById(R.id.ivSceneDeviceImg);
            this.tvDeviceName = itemView.findViewById(R.id.tvSceneDeviceName);
            this.switchButton = itemView.findViewById(R.id.swAdapterSceneType);
            this.rlButton = itemView.findViewById(R.id.rlButton);
        }
    }
}
