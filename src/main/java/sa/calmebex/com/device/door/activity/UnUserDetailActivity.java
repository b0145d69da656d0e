/*
 * Shows the names from the fingerItem string array in a three-column grid under a fixed title. It
 * also shows a right-hand title text and a back control that closes the screen.
 */
package sa.calmebex.com.device.door.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.adapter.UserNameAdapter;
import sa.calmebex.com.main.widget.AdapterItemSpace;

@EActivity(R.layout.activity_unknow_detail)
public class UnUserDetailActivity extends AppCompatActivity {

    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvUserNames;
    @ViewById
    TextView tvTitleRight;

    private String[] fingerNames;

    @AfterViews
    void initData() {
        tvHomeName.setText("未知用户");
        tvTitleRight.setText("删除");
        tvTitleRight.setVisibility(View.VISIBLE);
        initRLV();
    }

    @Click
    void ivMsg() {
        finish();
    }

    private void initRLV() {
        // The array order becomes the grid order, filled row by row.
        fingerNames = getResources().getStringArray(R.array.fingerItem);
        // Three cells per row; for example, seven names give rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rlvUserNames.setLayoutManager(layoutManager);
        rlvUserNames.addItemDecoration(new AdapterItemSpace(10));
        UserNameAdapter adapter = new UserNameAdapter(this);
        rlvUserNames.setAdapter(adapter);
        // Hands the data over after the adapter is attached; update receives a fixed-size list
        // backed by fingerNames.
        adapter.update(Arrays.asList(fingerNames));
    }
}
