/*
 * Badge detail page that shows a record list built from BadgeRecordAdapter with spaced rows. Its
 * title is a fixed string and its back icon closes the page.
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
 * 门卡详情
 */

@EActivity(R.layout.activity_badge_detail)
public class BadgeDetailActivity extends AppCompatActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvOpenRecord;

    /**
     * Runs after AndroidAnnotations has injected tvHomeName and rlvOpenRecord.
     */
    @AfterViews
    void initData(){
        tvHomeName.setText("门卡详情");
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
        rlvOpenRecord.addItemDecoration(new VerItemSpace(2));
        rlvOpenRecord.setLayoutManager(manager);
        rlvOpenRecord.setAdapter(adapter);

    }

}
