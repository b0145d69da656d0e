/*
 * Member detail page that lists door-opening methods taken from the openItem string array
 * resource, in spaced rows. Its back icon closes the page.
 */
package sa.calmebex.com.device.door.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.adapter.MemberDetailAdapter;
import sa.calmebex.com.device.widget.VerItemSpace;

/**
 * 成员详情
 */

@EActivity(R.layout.activity_member_detail)
public class MemberDetailActivity extends AppCompatActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvMemberStyle;

    /**
     * Runs after AndroidAnnotations has injected tvHomeName and rlvMemberStyle.
     */
    @AfterViews
    void initDatas(){
        tvHomeName.setText("开门方式");
        initRLV();
    }
    @Click
    void ivMsg(){
        finish();
    }
    private void initRLV() {
        // The array is wrapped as a fixed-size list and passed after the adapter is attached, so
        // update triggers the first draw.
        String[] array = getResources().getStringArray(R.array.openItem);
        MemberDetailAdapter adapter = new MemberDetailAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvMemberStyle.addItemDecoration(new VerItemSpace(2));
        rlvMemberStyle.setLayoutManager(manager);
        rlvMemberStyle.setAdapter(adapter);
        adapter.update(Arrays.asList(array));

    }



}
