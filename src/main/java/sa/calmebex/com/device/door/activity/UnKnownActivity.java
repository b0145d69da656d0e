/*
 * Lists entries through UnKnownUserAdapter under a fixed title and makes the right-hand title text
 * visible. The back control closes the screen.
 */
package sa.calmebex.com.device.door.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.adapter.UnKnownUserAdapter;
import sa.calmebex.com.device.widget.VerItemSpace;

@EActivity(R.layout.activity_unknow_user)
public class UnKnownActivity extends AppCompatActivity {

    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvUser;
    @ViewById
    TextView tvTitleRight;

    /**
     * Assigned only in initRLV, which initData calls after the views are bound.
     */
    private UnKnownUserAdapter unKnownAdapter;
    @AfterViews
    void initData() {
        tvHomeName.setText("未知用户");
        tvTitleRight.setText("清空");
        tvTitleRight.setVisibility(View.VISIBLE);
        initRLV();
    }

    @Click
    void ivMsg() {
        finish();
    }

    private void initRLV() {
        // The click listener passed here does nothing, and this class hands the adapter no data.
        unKnownAdapter = new UnKnownUserAdapter(this, new UnKnownUserAdapter.ItemClickListener() {
            @Override
            public void item() {

            }
        });
        LinearLayoutManager unManager = new LinearLayoutManager(this);
        // LinearLayoutManager stacks the rows vertically, with VerItemSpace(2) between them.
        rlvUser.addItemDecoration(new VerItemSpace(2));
        rlvUser.setLayoutManager(unManager);
        rlvUser.setAdapter(unKnownAdapter);
    }
}
