/*
 * Builds a confirmation dialog with a title, a cancel button and a confirm button. The Builder
 * creates the themed dialog and inflates its layout in its constructor. createDialog sets the
 * title from the stored message, so setMessage must be called first. The callback and device are
 * read only when confirm is tapped, so they may be set before or after createDialog.
 */
package sa.calmebex.com.device.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DensityUtil;

public class DeleteDeviceDialog extends Dialog {


    public DeleteDeviceDialog(Context context) {
        super(context);
    }

    public DeleteDeviceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder{
        private Device device;
        private Context mContext;
        private DeleteDeviceDialog dialog;
        private String message;
        private View layout;
        private TextView tvTitle;
        private TextView tvCancel;
        private TextView tvSure;
        private ListenerCallBack mCallBack;
        private View contentView;


        public Builder(Context mContext) {
            this.dialog = new DeleteDeviceDialog(mContext, R.style.Dialog);
            this.mContext = mContext;

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_delete_layout,null);
            // The width is 240 passed through DensityUtil.dip2px, and the height wraps the
            // content.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, (float) 240), ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            dialog.addContentView(layout, lp);

        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }


        public Builder setListener(ListenerCallBack callBack){
            this.mCallBack = callBack;
            return this;
        }

        public DeleteDeviceDialog createDialog() {

            tvTitle = layout.findViewById(R.id.tvDialogTitle);
            tvCancel = layout.findViewById(R.id.tvDialogCancel);
            tvSure = layout.findViewById(R.id.tvDialogSure);

            tvTitle.setText(message);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback the tap does nothing, and without a device the callback
                    // gets an empty string; the dialog is not dismissed here.
                    if(mCallBack != null){
                        if(device == null){
                            mCallBack.call("");
                        }else{
                            mCallBack.call(device.rfId);
                        }
                    }
                }
            });
            return dialog;
        }

        /**
         * Stores the whole Device, but only its rfId is read, at the moment confirm is tapped.
         */
        public Builder setDeviceMacID(Device device){
            this.device = device;
            return this;
        }
    }

    /**
     * Receives the set device's rfId, or an empty string when no device was set.
     */
    public interface ListenerCallBack{
        void call(String deviceMacID);
    }
}
