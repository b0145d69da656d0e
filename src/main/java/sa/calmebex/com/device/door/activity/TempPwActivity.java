/*
 * Shows a vertical list backed by BadgeRecordAdapter under a fixed title, with a back control that
 * closes the screen.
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

@EActivity(R.layout.activity_manger_tmep)
public class TempPwActivity extends AppCompatActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvOpenTime;

    @AfterViews
    void initDatas() {
        tvHomeName.setText("临时密码");

        initRLV();
    }

    void initRLV() {
        // The click listener passed here does nothing, and this class hands the adapter no data.
        BadgeRecordAdapter adapter = new BadgeRecordAdapter(this, new BadgeRecordAdapter.ItemClickListener() {
            @Override
            public void item() {

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Adds VerItemSpace(2) between rows; initRLV runs once from initDatas, so the decoration
        // is added once.
        rlvOpenTime.addItemDecoration(new VerItemSpace(2));
        rlvOpenTime.setLayoutManager(manager);
        rlvOpenTime.setAdapter(adapter);
    }

    @Click
    void ivMsg() {
        finish();
    }
}
