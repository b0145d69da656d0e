/*
 * User-selection page that reuses BadgeRecordAdapter for its list, with the same spacing as the
 * badge detail page, and closes on the back icon.
 */
package sa.calmebex.com.device.door.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.adapter.BadgeRecordAdapter;
import sa.calmebex.com.device.widget.VerItemSpace;

/**
 * 选择使用者
 */
@EActivity(R.layout.activity_badge_select)
public class SelectCardUserActivity extends AppCompatActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvOpenUsers;

    /**
     * Runs after AndroidAnnotations has injected tvHomeName and rlvOpenUsers.
     */
    @AfterViews
    void initData(){
        tvHomeName.setText("选择使用者");
        initRLV();
    }
    @Click
    void ivMsg() {
        finish();
    }

    private void initRLV() {
        // Row taps are ignored, and no data is given to the adapter here.
        BadgeRecordAdapter adapter = new BadgeRecordAdapter(this, new BadgeRecordAdapter.ItemClickListener() {
            @Override
            public void item() {

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvOpenUsers.addItemDecoration(new VerItemSpace(2));
        rlvOpenUsers.setLayoutManager(manager);
        rlvOpenUsers.setAdapter(adapter);

    }

}
