/*
 * Family member page. It fills a list from the fingerItem string array resource. Its add button
 * opens a WaitDoorDialog sized to part of the screen width that shows a QR code.
 */
package sa.calmebex.com.device.door.activity;

import android.graphics.Bitmap;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.adapter.FamilyMemberAdapter;
import sa.calmebex.com.device.door.dialog.WaitDoorDialog;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.utils.QRCodeUtil;

/**
 * 家庭成员
 */

@EActivity(R.layout.activity_family_member)
public class FamilyMemberActivity extends AppCompatActivity {
    @ViewById
    RecyclerView rlvFamilyMember;
    @ViewById
    TextView tvHomeName;

    @AfterViews
    void initData() {
        tvHomeName.setText("家庭成员");
        initRLV();
    }

    @Click
    void ivMsg() {
        finish();
    }

    private void initRLV() {

        // The array rows are passed to the adapter only after it is attached, so update triggers
        // the first draw.
        String[] array = getResources().getStringArray(R.array.fingerItem);
        FamilyMemberAdapter adapter = new FamilyMemberAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvFamilyMember.addItemDecoration(new VerItemSpace(2));
        rlvFamilyMember.setLayoutManager(manager);
        rlvFamilyMember.setAdapter(adapter);
        adapter.update(Arrays.asList(array));

    }

    /**
     * Copies the dialog window's current attributes, then overrides only the width and height.
     */
    @Click
    void btAddMember() {
        WaitDoorDialog dialog = new WaitDoorDialog(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        WindowManager windowManager = getWindowManager();
        Window window = dialog.getWindow();
        Display d = windowManager.getDefaultDisplay();
        lp.copyFrom(window.getAttributes());
        // The width is 70% of the display width, cast down; for example, a 1080 px wide display
        // gives 756 px.
        lp.width = (int) (d.getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The new attributes are applied to the window after show() has been called.
        dialog.show();
        window.setAttributes(lp);

        // Encodes a fixed URL string into a 480 px QR bitmap and hands it to the dialog once the
        // dialog is showing.
        Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap("https://www.baidu.com", 480);
        dialog.setQRCode(mBitmap);

    }

}
