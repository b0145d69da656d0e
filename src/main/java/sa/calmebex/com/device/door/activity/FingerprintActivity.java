/*
 * Fingerprint page that lists known and unknown users in two spaced lists. A tap on an unknown
 * user opens UnUserDetailActivity_, and "look all" opens UnKnownActivity_. The add button opens a
 * WaitDoorDialog at 70% of the display width and sets its status to 1.
 */
package sa.calmebex.com.device.door.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.adapter.KnownUserAdapter;
import sa.calmebex.com.device.door.adapter.UnKnownUserAdapter;
import sa.calmebex.com.device.door.dialog.WaitDoorDialog;
import sa.calmebex.com.device.widget.VerItemSpace;

/**
 * 指纹
 */

@EActivity(R.layout.activity_finger_print)
public class FingerprintActivity extends AppCompatActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    RecyclerView rlvKnownUser;
    @ViewById
    RecyclerView rlvUnKnownUser;

    private KnownUserAdapter knownAdapter;
    private UnKnownUserAdapter unKnownAdapter;
    /**
     * Runs after view injection; the right-hand title only receives its text here.
     */
    @AfterViews
    void initData(){
        tvHomeName.setText(R.string.string_finger_point);
        tvTitleRight.setText("设置");

        initRLV();
    }
    @Click
    void ivMsg() {
        finish();
    }
    private void initRLV() {
        // Taps on known users are ignored.
        knownAdapter =new KnownUserAdapter(this, new KnownUserAdapter.ItemClickListener() {
            @Override
            public void item() {

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvKnownUser.addItemDecoration(new VerItemSpace(2));
        rlvKnownUser.setLayoutManager(manager);
        rlvKnownUser.setAdapter(knownAdapter);


        unKnownAdapter= new UnKnownUserAdapter(this, new UnKnownUserAdapter.ItemClickListener() {
            @Override
            public void item() {
                UnUserDetailActivity_.intent(FingerprintActivity.this).start();
            }
        });
        // The second list needs its own LinearLayoutManager; a manager can be attached to only one
        // RecyclerView.
        LinearLayoutManager unManager = new LinearLayoutManager(this);
        rlvUnKnownUser.addItemDecoration(new VerItemSpace(2));
        rlvUnKnownUser.setLayoutManager(unManager);
        rlvUnKnownUser.setAdapter(unKnownAdapter);

    }

    /**
     * Uses the same sizing as the family-member dialog, for example 756 px on a 1080 px display.
     * It sets no QR code and calls setDialogStatus(1) once the dialog is showing.
     */
    @Click
    void btAddUser() {
        WaitDoorDialog dialog = new WaitDoorDialog(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        WindowManager windowManager = getWindowManager();
        Window window = dialog.getWindow();
        Display d = windowManager.getDefaultDisplay();
        lp.copyFrom(window.getAttributes());
        lp.width = (int) (d.getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        window.setAttributes(lp);
        dialog.setDialogStatus(1);
    }

    /**
     * Bound to the view with id tvLookAll; opens the full unknown-user list.
     */
    @Click
    void tvLookAll(){
        UnKnownActivity_.intent(this).start();
    }
}
