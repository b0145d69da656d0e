/*
 * Lists the entries of the userItem string array through UserInfoAdapter under a fixed title. It
 * also shows a right-hand title text and a back control that closes the screen.
 */
package sa.calmebex.com.device.door.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.adapter.UserInfoAdapter;
import sa.calmebex.com.device.widget.VerItemSpace;

@EActivity(R.layout.activity_door_users)
public class UserManagerActivity extends AppCompatActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvUsers;
    @ViewById
    TextView tvTitleRight;

    private String[] stringUsers;

    private UserInfoAdapter adapter;
    @AfterViews
    void initDatas() {
        // Must be loaded before initRLV, which is called at the end of this method and passes
        // stringUsers to Arrays.asList; Arrays.asList throws on a null array.
        stringUsers = getResources().getStringArray(R.array.userItem);
        tvHomeName.setText("用户管理");
        tvTitleRight.setText("设置");
        tvTitleRight.setVisibility(View.VISIBLE);
        initRLV();
    }
    private void initRLV() {
        adapter = new UserInfoAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvUsers.addItemDecoration(new VerItemSpace(2));
        rlvUsers.setLayoutManager(manager);
        rlvUsers.setAdapter(adapter);
        // The adapter gets a fixed-size list view of stringUsers, in array order.
        adapter.update(Arrays.asList(stringUsers));
    }

    @Click
    void ivMsg() {
        finish();
    }
}
