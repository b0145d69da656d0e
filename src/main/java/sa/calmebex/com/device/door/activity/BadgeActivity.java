/*
 * Badge page that shows known and unknown users in two vertical lists with spaced rows. The back
 * icon closes the page. Only a tap on an unknown user does anything: it opens
 * BadgeDetailActivity_. Neither adapter is given data by this class.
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
import sa.calmebex.com.device.door.adapter.KnownUserAdapter;
import sa.calmebex.com.device.door.adapter.UnKnownUserAdapter;
import sa.calmebex.com.device.widget.VerItemSpace;

/**
 * 门卡
 */

@EActivity(R.layout.activity_badge)
public class BadgeActivity extends AppCompatActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvKnownUser;
    @ViewById
    RecyclerView rlvUnKnownUser;
    private KnownUserAdapter knownAdapter;
    private UnKnownUserAdapter unKnownAdapter;

    /**
     * Runs after view injection, so the fields and the RecyclerViews are ready here.
     */
    @AfterViews
    void initData() {
        tvHomeName.setText(R.string.string_badge);
        initRLV();
    }

    /**
     * Bound to the view with id ivMsg; closes this page.
     */
    @Click
    void ivMsg() {
        finish();
    }

    private void initRLV() {
        // Taps on known users are ignored.
        knownAdapter = new KnownUserAdapter(this, new KnownUserAdapter.ItemClickListener() {
            @Override
            public void item() {
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Each list gets its own manager and decoration, since one LinearLayoutManager cannot
        // serve two RecyclerViews.
        rlvKnownUser.addItemDecoration(new VerItemSpace(2));
        rlvKnownUser.setLayoutManager(manager);
        rlvKnownUser.setAdapter(knownAdapter);


        unKnownAdapter = new UnKnownUserAdapter(this, new UnKnownUserAdapter.ItemClickListener() {
            @Override
            public void item() {
                BadgeDetailActivity_.intent(BadgeActivity.this).start();
            }
        });

        LinearLayoutManager unManager = new LinearLayoutManager(this);
        rlvUnKnownUser.addItemDecoration(new VerItemSpace(2));
        rlvUnKnownUser.setLayoutManager(unManager);
        rlvUnKnownUser.setAdapter(unKnownAdapter);

    }


}
