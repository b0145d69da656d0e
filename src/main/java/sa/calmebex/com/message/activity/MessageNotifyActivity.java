/*
 * Shows the notification message screen, with a title and a vertical list driven by
 * NotifyMessageAdapter. Views are bound by id, and initData runs once injection is done.
 */
package sa.calmebex.com.message.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.message.adapter.NotifyMessageAdapter;

@EActivity(R.layout.activity_msg_notify)
public class MessageNotifyActivity extends BaseActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvNotifyMsg;

    @AfterViews
    void initData(){
        // Runs after view injection, so both bound views are already set here.
        tvHomeName.setText("通知");
        initRLV();
    }

    @Click
    void ivMsg(){
        finish();
    }

    private void initRLV(){
        NotifyMessageAdapter adapter = new NotifyMessageAdapter(this);
        LinearLayoutManager vertivalManager = new LinearLayoutManager(this);
        // Rows are separated by a VerItemSpace decoration with argument 15.
        rlvNotifyMsg.addItemDecoration(new VerItemSpace(15));
        rlvNotifyMsg.setLayoutManager(vertivalManager);
        rlvNotifyMsg.setAdapter(adapter);
    }
}
