/*
 * Shows a dialog with one text field and returns the edited text through ListenerCallBack. The
 * field is filled from the string given to setDeviceMacID. As in the other builders, the
 * constructor creates the themed dialog and attaches dialog_updatename_layout at a width of 240
 * dp. createDialog wires the close icon and the confirm button before returning that instance.
 * Confirm passes the text on and then dismisses, while close only dismisses.
 */
package sa.calmebex.com.device.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sa.calmebex.com.R;
import sa.calmebex.com.utils.DensityUtil;

/**
 * 编辑设备名称的dialog
 */

public class UpdateNameDialog extends Dialog {

    public UpdateNameDialog(Context context) {
        super(context);
    }

    public UpdateNameDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context mContext;
        private UpdateNameDialog dialog;
        private String message;
        private ListenerCallBack mCallBack;
        private View contentView;
        private String device;

        private View layout;

        public Builder(Context context) {
            dialog = new UpdateNameDialog(context, R.style.Dialog);
            this.mContext = context;
            layout = (View) ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_updatename_layout, null);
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

        public UpdateNameDialog createDialog() {

            final ImageView ivClose = (ImageView) layout.findViewById(R.id.ivClose);
            final EditText editText = (EditText) layout.findViewById(R.id.etWiFiName);
            final Button btSure = (Button) layout.findViewById(R.id.btSure);

            // set the cancel button
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // This is the only place the field is filled, so setDeviceMacID must be called before
            // createDialog. A null string, which is the default, leaves the field empty.
            editText.setText(device);

            // set the sure button
            btSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // The text is read when the click happens, so the callback gets whatever
                        // the user typed, possibly an empty string.
                        mCallBack.call(editText.getText().toString());
                    }
                    // The dialog is dismissed whether or not a listener is set, and the callback
                    // runs while the dialog is still showing.
                    dialog.dismiss();
                }
            });
            return dialog;
        }


        public Builder setDeviceMacID(String macID) {
            this.device = macID;
            return this;
        }
    }

    public interface ListenerCallBack {
        void call(String str);
    }
}
