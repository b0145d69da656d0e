/*
 * Fills one device row from a Device: a label and icon chosen by devType_id, and a close icon that
 * opens a delete confirmation. On confirm, the dialog's result string and the row position go to
 * ClickCallBackListener.sendCommand, and then the dialog is dismissed. Child views are looked up
 * once in the constructor and reused on every bind of a recycled holder.
 */
package sa.calmebex.com.device.recyle.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.DeleteDeviceDialog;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.net.netty.bean.Device;

public class DeviceInfoViewHolder extends BaseViewHolder {
    private View view;
    private final ImageView ivMulClose;
    private final ImageView ivDeviceLog;
    private final TextView tvDeviceName;
    private final TextView tvDeviceStatus;
    /**
     * Kept in a field so the callback built inside the click listener can dismiss the dialog it
     * belongs to.
     */
    private DeleteDeviceDialog dialog;
    /**
     * Label of the bound device, read again when the delete prompt is built, so the prompt shows
     * the label from the latest bind.
     */
    private String deviceType = "";


    public DeviceInfoViewHolder(View view) {
        super(view);
        this.view = view;
        this.ivMulClose = view.findViewById(R.id.ivMulClose);
        this.ivDeviceLog = view.findViewById(R.id.ivDeviceLog);
        this.tvDeviceName = view.findViewById(R.id.tvDeviceName);
        this.tvDeviceStatus = view.findViewById(R.id.tvDeviceStatus);
    }

    /**
     * 绑定视图数据
     * @param mItemBean
     */
    @Override
    public void bindViewData(final int position, final Object mItemBean, final Context context, final ClickCallBackListener listener) {

        final Device device = (Device) mItemBean;

        int iconId = 0;

        String devType_id = device.devType_id;
        // Reset before the switch so that an unmapped id shows an empty label rather than the one
        // left from the holder's previous device.
        deviceType = "";

        // Only ids "3" to "6" are mapped. For any other id the label is empty and
        // iconId stays 0. A null devType_id throws NullPointerException in a string switch.
        switch (devType_id) {
            case "3":
                deviceType = "三路面板";
                iconId = R.mipmap.add_three_panel;
                break;
            case "4":
                deviceType = "窗帘面板开关";
                iconId = R.mipmap.category_curtain;
                break;
            case "5":
                deviceType = "智能门锁";
                iconId = R.mipmap.smart_door;
                break;
            case "6":
                // Id "6" shows the device's own name instead of a fixed label.
                deviceType = device.devName;
                iconId = R.mipmap.category_infrared;
                break;
        }

        tvDeviceName.setText(deviceType);
        ivDeviceLog.setImageResource(iconId);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer.valueOf(device.devType_id);
            }
        });

        ivMulClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message, callback and device are set on the builder before createDialog. The
                // field is assigned before show, so the callback can dismiss this same dialog.
                dialog = new DeleteDeviceDialog.Builder(context)
                        .setMessage("确认删除设备：" + deviceType)
                        .setListener(new DeleteDeviceDialog.ListenerCallBack() {
                            @Override
                            public void call(String s) {
                                // With no listener the confirm callback does nothing and the
                                // dialog stays open.
                                if (listener != null) {
                                    listener.sendCommand(position, s);
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setDeviceMacID(device)
                        .createDialog();
                dialog.show();
            }
        });
    }
}
