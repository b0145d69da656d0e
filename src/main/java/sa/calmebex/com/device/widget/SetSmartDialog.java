/*
 * Shows a fixed prompt with a cancel action and a confirm action, assembled through the nested
 * Builder. The Builder's constructor creates the dialog with the R.style.Dialog theme and attaches
 * the inflated dialog_delete_layout right away. createDialog then only binds the title and the two
 * buttons and returns that same dialog instance. Cancel dismisses the dialog, while confirm hands
 * control to the ListenerCallBack and does not dismiss it.
 */
package sa.calmebex.com.device.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DensityUtil;

/**
 * 提示场景还未设置的dialog
 */

public class SetSmartDialog extends Dialog {

    public SetSmartDialog(Context context) {
        super(context);
    }

    public SetSmartDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context mContext;
        private SetSmartDialog dialog;
        private String message;
        private ListenerCallBack mCallBack;
        private View contentView;
        private Device device;
        private View layout;

        private TextView tvTitle;
        private TextView tvCancel;
        private TextView tvSure;

        /**
         * Inflating with a null parent drops the layout root's own parameters, so the size is set
         * here instead: 240 dp wide, converted to pixels by DensityUtil, and as tall as the
         * content.
         */
        public Builder(Context context) {
            dialog = new SetSmartDialog(context, R.style.Dialog);
            this.mContext = context;
            layout = (View) ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_delete_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(context, 240), LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setListener(ListenerCallBack back) {
            this.mCallBack = back;
            return this;
        }

        public SetSmartDialog createDialog() {

            tvTitle = (TextView) layout.findViewById(R.id.tvDialogTitle);
            tvCancel = (TextView) layout.findViewById(R.id.tvDialogCancel);
            tvSure = (TextView) layout.findViewById(R.id.tvDialogSure);

            // The title and the confirm label are set in code, which replaces whatever text
            // dialog_delete_layout holds for those views.
            tvTitle.setText("该场景还未进行设置");
            tvSure.setText("去设置");

            // set the cancel button
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // set the sure button
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mCallBack is read when the click happens, so a listener set after
                    // createDialog still takes effect. With no listener the click does nothing,
                    // and the dialog stays open in both cases.
                    if (mCallBack != null) {
                        mCallBack.call();
                    }
                }
            });
            // Each call rebinds the listeners on the same views and returns the one dialog built
            // in the constructor, so calling it twice does not create a second dialog.
            return dialog;
        }

        public Builder setDeviceMacID(Device device) {
            this.device = device;
            return this;
        }
    }

    public interface ListenerCallBack {
        void call();
    }
}
