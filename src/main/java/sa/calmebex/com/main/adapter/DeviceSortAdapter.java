/*
 * Shows a list of devices, each as a name and an icon, and turns a tap on a row into a short
 * vibration followed by the screen that fits the device type. onBindViewHolder first folds
 * controlType into devType_id. Both setDeviceImage and the click switch then dispatch on that same
 * string, so a row's icon and its target screen come from one code. The list arrives through
 * update and is read on each bind; until update is called the adapter reports no rows.
 */
package sa.calmebex.com.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.activity.DeviceSettingActivity_;
import sa.calmebex.com.device.activity.UpdateDeviceNameActivity_;
import sa.calmebex.com.device.door.activity.DoorControlActivity_;
import sa.calmebex.com.device.infrared.activity.ControlAirActivity_;
import sa.calmebex.com.device.infrared.activity.ControlTVActivity_;
import sa.calmebex.com.main.bean.WebImgRes;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.SaveImageToRaw;

public class DeviceSortAdapter extends RecyclerView.Adapter<DeviceSortAdapter.ViewHolder> {
    /**
     * Null until update is called, which getItemCount treats as zero rows; update stores the
     * caller's list reference itself.
     */
    private List<Device> mNoteList;
    private Context context;
    private final SaveImageToRaw saveImageToRaw;
    private Vibrator vibrator;
    /**
     * Built only on API 21 and above, where vibratorClick passes it to the two-argument vibrate
     * call.
     */
    private AudioAttributes audioAttributes;

    public DeviceSortAdapter(Context context) {
        this.context = context;
        saveImageToRaw = new SaveImageToRaw(this.context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build();
        }
    }

    /**
     * Vibrates for 100 ms, tagged with alarm usage on API 21 and above, and with the plain call on
     * older versions.
     */
    private void vibratorClick() {
        if (Build.VERSION.SDK_INT >= 21) {
            vibrator.vibrate(100, audioAttributes);
        } else {
            vibrator.vibrate(100);
        }
    }

    public void update(List<Device> list) {
        this.mNoteList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Device device = mNoteList.get(position);
        // A nonzero controlType overwrites the type code on the Device object itself; for example
        // controlType 54 makes devType_id "54", so the row gets the air-conditioner icon and opens
        // ControlAirActivity_.
        if (device.controlType != 0) {
            device.devType_id = String.valueOf(device.controlType);
        }
        holder.tvDeviceName.setText(device.devName);
        setDeviceImage(holder, device);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibratorClick();
                // Codes not listed here only vibrate. Lighting and curtain rows open nothing while
                // the device is offline, whereas door lock, appliance and air-conditioner rows
                // open their screens whatever the online state.
                switch (device.devType_id) {
                    case "3":   //照明
                        if (device.isOnline()) {
                            Intent intent = new Intent(context, DeviceSettingActivity_.class);
                            // Lighting passes every device that samplePanels returns for this one,
                            // not just the tapped device, together with intoType "updateName".
                            List<Device> sameControlList1 = GateWayAndDeviceHolder.getInstance().samplePanels(device);
                            intent.putExtra("rfList", (Serializable) sameControlList1);
                            intent.putExtra("intoType", "updateName");
                            context.startActivity(intent);
                        }
                        break;
                    case "4":   //窗帘
                        if (device.isOnline()) {
                            // Curtains wrap the single device in a list so the rename screen
                            // receives the same list-typed rfList extra as the lighting case.
                            List<Device> addDeviceName = new ArrayList<>();
                            addDeviceName.add(device);
                            Intent intent = new Intent(context, UpdateDeviceNameActivity_.class);
                            intent.putExtra("rfList", (Serializable) addDeviceName);
                            intent.putExtra("intoType", "updateName");
                            context.startActivity(intent);
                        }
                        break;
                    case "5":   // 门锁
                        DoorControlActivity_.intent(context).device(device).start();
                        break;
                    case "50":
                    case "51":
                    case "79":
                        //电器控制
                        ControlTVActivity_.intent(context).device(device).start();
                        break;
                    case "54":  //空调
                        ControlAirActivity_.intent(context).device(device).start();
                        break;
                }
            }
        });
    }

    /**
     * Holders are reused, so every branch sets the icon explicitly; the default branch clears it
     * so an icon from a previously bound row never stays on an unknown type.
     */
    private void setDeviceImage(ViewHolder holder, Device device) {
        switch (device.devType_id) {
            case "3":
                List<WebImgRes> list = GateWayAndDeviceHolder.getInstance().search(device.devPictureName);
                // The default light icon is set first and stays when the lookup yields fewer than
                // two matches or the stored image cannot be loaded.
                holder.ivDeviceLog.setImageResource(R.drawable.icon_device_defaultlight);
                if (list.size() >= 2) {
                    // Only the first match's name is used, with .png appended; a first match named
                    // lamp would load lamp.png through SaveImageToRaw.
                    String imgResource = list.get(0).getName() + ".png";
                    Bitmap image = saveImageToRaw.getImage(imgResource);
                    if (image != null) {
                        holder.ivDeviceLog.setImageBitmap(image);
                    }
                }
                break;
            case "4":
                holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_curtain_1);
                break;
            case "5":
                holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_doorlock);
                break;
            case "50":
            case "51":
            case "79":
                holder.ivDeviceLog.setImageResource(R.mipmap.tabdevice_device_tv);
                break;
            case "54":
                holder.ivDeviceLog.setImageResource(R.mipmap.tabdevice_device_airconditioning);
                break;
            default:
                holder.ivDeviceLog.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mNoteList == null ? 0 : mNoteList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceName;
        private ImageView ivDeviceLog;
        private View item;

        ViewHolder(View view) {
            super(view);
            item = view;
            ivDeviceLog = (ImageView) view.findViewById(R.id.ivDeviceImg);
            tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
        }
    }
}
