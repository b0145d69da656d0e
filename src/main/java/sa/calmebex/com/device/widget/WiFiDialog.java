/*
 * Asks for a Wi-Fi password while showing the current network name, and returns a MAC address and
 * the typed password through ListenerCallBack. The Builder constructor creates the themed dialog
 * and attaches dialog_wifi_layout at 240 dp wide. createDialog binds the views, reads the
 * connected SSID from WifiManager to fill the name field, and wires the close and confirm actions.
 * Confirm sends the values and then dismisses, while close only dismisses.
 */
package sa.calmebex.com.device.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.PhoneMacUtil;

/**
 * 输入WiFi密码的dialog
 */

public class WiFiDialog extends Dialog {

    public WiFiDialog(Context context) {
        super(context);
    }

    public WiFiDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context mContext;
        private WiFiDialog dialog;
        private String message;
        private ListenerCallBack mCallBack;
        private View contentView;
        private Device device;

        private View layout;

        private ImageView ivClose;
        private EditText etWiFiName;
        private EditText etWiFiPW;
        private TextView tvSure;

        public Builder(Context context) {
            dialog = new WiFiDialog(context, R.style.Dialog);
            this.mContext = context;
            layout = (View) ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_wifi_layout, null);
            // Inflating with a null parent drops the root's own layout parameters, so the size
            // comes from these: 240 dp wide, converted by DensityUtil, and as tall as the content.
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

        public WiFiDialog createDialog() {

            ivClose = (ImageView) layout.findViewById(R.id.ivClose);
            etWiFiName = (EditText) layout.findViewById(R.id.etWiFiName);
            etWiFiPW = (EditText) layout.findViewById(R.id.etWiFiPW);
            tvSure = (TextView) layout.findViewById(R.id.tvSure);

            // set the cancel button
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The SSID is read only once, when createDialog runs, so a network change while the
            // dialog is open does not update the name field.
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = null;
            // getConnectionInfo can return null, and in that case the name field is left empty.
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
            }

            // the SSID is reported with surrounding quotes
            etWiFiName.setText(ssid != null ? ssid.replace("\"", "") : "");

            // set the sure button
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // The first value comes from PhoneMacUtil.getConnectedWifiMacAddress at
                        // click time and the second is the password field's text. The name field
                        // is shown but its text is not passed to the callback.
                        mCallBack.call(PhoneMacUtil.getConnectedWifiMacAddress(mContext), etWiFiPW.getText().toString());
                    }
                    // The dialog closes after the callback, and also when no listener is set.
                    dialog.dismiss();
                }
            });
            return dialog;
        }


        public Builder setDeviceMacID(Device device) {
            this.device = device;
            return this;
        }
    }

    public interface ListenerCallBack {
        void call(String macID, String netID);
    }
}
