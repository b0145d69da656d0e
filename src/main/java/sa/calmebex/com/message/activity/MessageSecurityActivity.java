/*
 * Shows the security message screen: a list of door events from the GateWayAndDeviceHolder
 * singleton, plus a right-hand title action that opens a filter popup. initData sets the titles,
 * builds the list, then loads the events into the adapter. Views and click handlers are bound by
 * id through AndroidAnnotations.
 */
package sa.calmebex.com.message.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.message.adapter.SecurityMessageAdapter;
import sa.calmebex.com.message.widget.RightPopupWindows;
import sa.calmebex.com.net.netty.bean.DoorEventBean;

@EActivity(R.layout.activity_msg_security)
public class MessageSecurityActivity extends BaseActivity implements View.OnClickListener {
    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    RecyclerView rlvSecurityMsg;
    @ViewById
    LinearLayout llContent;

    /**
     * Created in initRLV and filled in getMsgData, so initRLV must run first.
     */
    private SecurityMessageAdapter adapter;

    /**
     * Holds the event list that was last passed to the adapter.
     */
    private List<DoorEventBean> eventBeanBoxAll;

    @AfterViews
    void initData(){
        tvHomeName.setText("安防消息");
        tvTitleRight.setText("筛选");
        // The right title text is made visible only on this screen, to act as the filter button.
        tvTitleRight.setVisibility(View.VISIBLE);
        initRLV();
        getMsgData();
    }
    private void getMsgData(){
        // The list is loaded once when the views are ready and is not reloaded later.
        eventBeanBoxAll = GateWayAndDeviceHolder.getInstance().getEventBeanBoxAll();
        adapter.update(eventBeanBoxAll);
    }

    @Click
    void ivMsg(){
        finish();
    }

    private void initRLV(){
        adapter = new SecurityMessageAdapter(this);
        LinearLayoutManager vertivalManager = new LinearLayoutManager(this);
        rlvSecurityMsg.addItemDecoration(new VerItemSpace(15));
        rlvSecurityMsg.setLayoutManager(vertivalManager);
        rlvSecurityMsg.setAdapter(adapter);
    }


    /**
     * Kept in a field so that the dismiss listener can reach the same popup it was set on.
     */
    private RightPopupWindows rightpopuwindows;
    @Click
    void tvTitleRight(){
        // A new popup is built on each tap, and it is shown against llContent on the right side.
        rightpopuwindows = new RightPopupWindows(this, MessageSecurityActivity.this);
        rightpopuwindows.showAtLocation(llContent, Gravity.RIGHT, 0, 0);
        // The window alpha is set when the popup opens and reset in the dismiss listener below, so
        // every way of closing the popup puts the alpha back.
        rightpopuwindows.setWindowAlpa(true);
        // restore the window alpha when the popup is dismissed
        rightpopuwindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rightpopuwindows.setWindowAlpa(false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
