/*
 * Lists the condition types of a one-key scene and passes a chosen condition back up. init fills a
 * list from the conditionType string array through ConditionTypeAdapter. Any screen started for
 * result from here that answers 10055 has its intent forwarded unchanged to this screen's caller,
 * which then closes too.
 */
package sa.calmebex.com.device.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.adapter.ConditionTypeAdapter;
import sa.calmebex.com.device.widget.VerItemSpace;

/**
 * Picks what starts a one-key scene. Only the timer works; its result (10055: time, repeatStr,
 * nonMusic, repeatMusic) is handed back to the scene editor as it came.
 */
@EActivity(R.layout.activity_selecte_condition)
public class SelecteConditionActivity extends BaseActivity {

    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvCondition;

    private ConditionTypeAdapter adapter;

    @AfterViews
    void init() {
        tvHomeName.setText("选择条件");
        rlvCondition.setLayoutManager(new LinearLayoutManager(this));
        rlvCondition.addItemDecoration(new VerItemSpace(2));
        adapter = new ConditionTypeAdapter(this);
        rlvCondition.setAdapter(adapter);
        // Arrays.asList wraps the resource array as a fixed-size list, in resource order.
        adapter.update(Arrays.asList(getResources().getStringArray(R.array.conditionType)));
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. Any other result, including a
        // plain back press in the child screen, keeps this list open.
        if (resultCode == 10055) {
            setResult(10055, data);
            finish();
        }
    }
}
