/*
 * Shows the message center screen, with a title, a vertical list driven by AllMessageAdapter, and
 * rows that open the security and notification message screens. AndroidAnnotations binds views and
 * clicks by matching ids to field and method names, and it runs initData after those views are
 * injected.
 */
package sa.calmebex.com.message;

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
import sa.calmebex.com.message.activity.MessageNotifyActivity_;
import sa.calmebex.com.message.activity.MessageSecurityActivity_;
import sa.calmebex.com.message.adapter.AllMessageAdapter;

@EActivity(R.layout.activity_msg_center)
public class MessageCenterActivity extends BaseActivity {

    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvAllMsg;

    @AfterViews
    void initData(){
        // Runs after view injection, so both bound views are already set here.
        tvHomeName.setText("消息中心");
        initRLV();
    }

    @Click
    void ivMsg(){
        finish();
    }

    private void initRLV(){
        AllMessageAdapter adapter = new AllMessageAdapter(this);
        LinearLayoutManager vertivalManager = new LinearLayoutManager(this);
        // Adds a VerItemSpace decoration with argument 2 between the rows.
        rlvAllMsg.addItemDecoration(new VerItemSpace(2));
        rlvAllMsg.setLayoutManager(vertivalManager);
        rlvAllMsg.setAdapter(adapter);
    }

    @Click
    void llSecurity(){
        // Starts the generated MessageSecurityActivity_ subclass, since AndroidAnnotations
        // activities must be launched through their generated class.
        MessageSecurityActivity_.intent(this).start();
    }

    @Click
    void llNotify(){
        MessageNotifyActivity_.intent(this).start();
    }

    @Click
    void llProperty(){

    }
}
