/*
 * Shows a door lock dialog with a close button and three panels: a waiting panel with a logo and
 * progress bar, a user name form with a switch and a button, and a QR code image. onCreate
 * inflates the layout and binds every view, and the close icon dismisses the dialog.
 * setDialogStatus and setQRCode then switch which panel is visible. Both methods use the views
 * bound in onCreate, so the dialog has to be created, for example by show(), before they are
 * called.
 */
package sa.calmebex.com.device.door.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import sa.calmebex.com.R;
import sa.calmebex.com.user.widget.IosSwitch;

/**
 * 门锁等待对话框
 */
public class WaitDoorDialog extends Dialog {

    private TextView tvDoorTitle;
    private ImageView ivClose;
    private RelativeLayout rlWait;
    private ImageView ivDoorLogo;
    private ProgressBar loading;
    private RelativeLayout rlSetUserName;
    private EditText etUserName;
    private IosSwitch isDoor;
    private Button btDoorCompete;
    private ImageView ivQRCode;

    /**
     * Passes theme id 0, which makes Dialog fall back to its default theme.
     */
    public WaitDoorDialog(@NonNull Context context) {
        this(context, 0);
    }

    public WaitDoorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_door);
        tvDoorTitle = findViewById(R.id.tvDoorTitle);
        ivClose = findViewById(R.id.ivClose);
        rlWait = findViewById(R.id.rlWait);
        ivDoorLogo = findViewById(R.id.ivDoorLogo);
        loading = findViewById(R.id.loading);
        rlSetUserName = findViewById(R.id.rlSetUserName);
        etUserName = findViewById(R.id.etUserName);
        isDoor = findViewById(R.id.isDoor);
        btDoorCompete = findViewById(R.id.btDoorCompete);
        ivQRCode = findViewById(R.id.ivQRCode);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置显示状态
     */
    public void setDialogStatus(int status) {
        // Status 1 shows only the name form and 0 only the waiting panel; any other value hides
        // both, and the QR image's visibility is left as it was.
        rlSetUserName.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        rlWait.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides both panels and changes the title; a later setDialogStatus call does not hide the QR
     * image again.
     */
    public void setQRCode(Bitmap bitmap) {
        rlSetUserName.setVisibility(View.GONE);
        rlWait.setVisibility(View.GONE);
        ivQRCode.setVisibility(View.VISIBLE);
        tvDoorTitle.setText(R.string.string_family_qr);
        ivQRCode.setImageBitmap(bitmap);
    }

}
