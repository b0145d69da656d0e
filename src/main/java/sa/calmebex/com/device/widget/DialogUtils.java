/*
 * Each call builds a new Dialog from a vertical, centred LinearLayout holding a ProgressBar and,
 * when the message is non-empty, a TextView beneath it. Showing and dismissing the dialog are left
 * to the caller.
 */
package sa.calmebex.com.device.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with an optional message under it.
 */
public class DialogUtils {

    public static Dialog getDialog(Context context) {
        // An empty message adds no text view, so only the spinner shows.
        return getDialog(context, "");
    }

    public static Dialog getDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(msg);
            layout.addView(tvMsg);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        return dialog;
    }
}
