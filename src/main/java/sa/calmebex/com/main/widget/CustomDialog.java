package sa.calmebex.com.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;

/**
 * Curtain control dialog with open, close and pause buttons. A tap passes the curtain action to
 * the listener ("1" open, "0" close, "3" pause) and closes the dialog; setStatus and
 * refreshStatus mark the button of the curtain's current state.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private CustomDialog dialog;
        private View layout;
        private TextView tvOpen;
        private TextView tvClose;
        private TextView tvPause;
        private ListenerCallBack mCallBack;
        private String deviceMacID;

        public Builder(Context context) {
            dialog = new CustomDialog(context, R.style.Dialog);
            layout = LayoutInflater.from(context).inflate(R.layout.dialog_curtain, null);
            dialog.setContentView(layout);
        }

        public Builder setListener(ListenerCallBack callBack) {
            this.mCallBack = callBack;
            return this;
        }

        public Builder createDialog() {
            tvOpen = layout.findViewById(R.id.tvCurtainOpen);
            tvClose = layout.findViewById(R.id.tvCurtainClose);
            tvPause = layout.findViewById(R.id.tvCurtainPause);
            tvOpen.setOnClickListener(actionClick("1"));
            tvClose.setOnClickListener(actionClick("0"));
            tvPause.setOnClickListener(actionClick("3"));
            return this;
        }

        private View.OnClickListener actionClick(final String action) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.call(action);
                    }
                    dialog.dismiss();
                }
            };
        }

        /**
         * The devId of the curtain this dialog controls; refreshStatus looks it up by this id.
         */
        public Builder setDeviceMacID(String deviceMacID) {
            this.deviceMacID = deviceMacID;
            return this;
        }

        /**
         * devStatus 1 marks open, 0 marks close, any other value marks pause.
         */
        public CustomDialog setStatus(int status) {
            tvOpen.setSelected(status == 1);
            tvClose.setSelected(status == 0);
            tvPause.setSelected(status != 1 && status != 0);
            return dialog;
        }

        /**
         * Marks the button of the curtain's status as the holder has it now, e.g. after a 410 push.
         */
        public void refreshStatus() {
            setStatus(GateWayAndDeviceHolder.getInstance().getDevice(deviceMacID).devStatus);
        }
    }

    public interface ListenerCallBack {
        void call(String action);
    }
}
