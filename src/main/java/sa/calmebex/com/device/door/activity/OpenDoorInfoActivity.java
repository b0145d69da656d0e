/*
 * Shows a door's unlock history as an expandable list grouped by date, with pull-to-refresh and
 * paged load-more. initData sets the title, wires the adapter and both listeners, and calls
 * autoLoadMore, which sends the first page request. Each webGetData asks for one page for the
 * current gateway's mac and deviceId using current, size and max_id. On success it appends the
 * records to doorEvents, and initExpand regroups the whole list into openTimeEvents, passes it to
 * the adapter and expands every group. A refresh resets paging state and both lists before it
 * requests again.
 */
package sa.calmebex.com.device.door.activity;

import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.door.adapter.OpenInfoAdapter;
import sa.calmebex.com.device.door.bean.DoorEvents;
import sa.calmebex.com.net.https.common.http.RetrofitClient;
import sa.calmebex.com.net.https.common.rxhelper.DefaultObserver;
import sa.calmebex.com.net.https.common.rxhelper.RxResultCompat;
import sa.calmebex.com.net.https.common.rxhelper.RxSchedulerHepler;
import sa.calmebex.com.net.https.data.api.UserApiService;
import sa.calmebex.com.net.netty.bean.DoorEventBean;
import sa.calmebex.com.net.netty.bean.DoorOpenTimeEvent;

@EActivity(R.layout.activity_door_open)
public class OpenDoorInfoActivity extends BaseActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    ExpandableListView expand;
    @ViewById
    SmartRefreshLayout srlFresh;
    /**
     * Injected from the "dev" extra as a String; while it is null, initExpand returns at once and
     * shows nothing.
     */
    @Extra("dev")
    String deviceId;
    /**
     * Accumulates every page in the order the server returns them; openTimeEvents below is rebuilt
     * from it on each initExpand.
     */
    private List<DoorEventBean> doorEvents = new ArrayList<>();
    private List<DoorOpenTimeEvent> openTimeEvents = new ArrayList<>();
    private OpenInfoAdapter adapter;

    @AfterViews
    void initData() {
        tvHomeName.setText("开锁记录");
        initReFresh();
        // Triggers the load-more listener, so the first request goes out with current raised from
        // 0 to 1.
        srlFresh.autoLoadMore();
        initExpand();
    }

    private void initReFresh() {
        adapter = new OpenInfoAdapter(this);
        expand.setAdapter(adapter);
        srlFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts at page 1 with max_id 0 and empties both lists, so the reply builds the
                // list from scratch instead of appending to old rows.
                current = 1;
                max_id = 0;
                doorEvents.clear();
                openTimeEvents.clear();
                webGetData();
                srlFresh.finishRefresh(2000);
            }
        });
        srlFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // current is advanced before the request, and onSuccess then overwrites it with
                // the page number the server reports.
                current++;
                webGetData();
                srlFresh.finishLoadMore(2000);
            }
        });
    }

    /**
     * 准备展开
     */
    private void initExpand() {
        if (deviceId == null) return;
        // all loaded events are regrouped, so earlier groups are rebuilt
        openTimeEvents.clear();
        DoorOpenTimeEvent doorOpenTimeEvent = new DoorOpenTimeEvent();
        // The helper appends each finished group to openTimeEvents and returns the last, still
        // open group, which is added here only if it holds events.
        DoorOpenTimeEvent event = getDoorOpenTimeEvent(openTimeEvents, null, doorOpenTimeEvent, doorEvents);
        if (event != null && event.openEventList.size() > 0)
            openTimeEvents.add(event);

        // When nothing was grouped, the adapter keeps whatever list it had.
        if (openTimeEvents.size() > 0) {
            adapter.setEventList(openTimeEvents);
        }
        // Expands every group so all loaded records are visible after each page.
        for (int i = 0; i < openTimeEvents.size(); i++) {
            expand.expandGroup(i);
        }
    }

    /**
     * Groups adjacent events that share getDetailDate, and a date change closes the current group.
     * For example, dates D1, D1, D2, D1 add D1(2 events) and D2(1 event) to openTimeEvents and
     * return a new D1(1 event), so equal dates that are not adjacent end up in separate groups.
     * With an empty list the loop never runs and the passed-in event comes back unchanged.
     */
    private DoorOpenTimeEvent getDoorOpenTimeEvent(List<DoorOpenTimeEvent> openTimeEvents, String mTime, DoorOpenTimeEvent event, List<DoorEventBean> doorEvents) {
        for (int i = 0; i < doorEvents.size(); i++) {
            // mTime is null only on the first pass when called with null, and the event argument
            // is replaced rather than filled.
            if (mTime == null) {
                mTime = doorEvents.get(i).getDetailDate();
                event = new DoorOpenTimeEvent();
                event.mTime = mTime;
                event.openEventList.add(doorEvents.get(i));
            } else {
                if (TextUtils.equals(mTime, doorEvents.get(i).getDetailDate())) {
                    event.openEventList.add(doorEvents.get(i));
                } else {
                    mTime = doorEvents.get(i).getDetailDate();
                    openTimeEvents.add(event);
                    event = new DoorOpenTimeEvent();
                    event.mTime = mTime;
                    event.openEventList.add(doorEvents.get(i));
                }
            }
        }
        return event;
    }


    @Click
    void ivMsg() {
        finish();
    }

    /**
     * current is the page number, size is the page length (20), and max_id is the id of the last
     * record received, sent back with the next request.
     */
    int current = 0;
    int size = 20;
    long max_id = 0;

    void webGetData() {
        // Dereferences the current gateway's mac, so a current gateway must be set before any
        // load.
        RetrofitClient.getInstance(this).provideRetrofit()
                .create(UserApiService.class)
                .getDoorEvents(GateWayAndDeviceHolder.getInstance().getCurrentWay().mac, deviceId, current, size, max_id)
                .compose(RxSchedulerHepler.io_main())
                .compose(RxResultCompat.handleResult()).
                subscribe(new DefaultObserver<DoorEvents>(this) {
                    @Override
                    public void onSuccess(DoorEvents doorEvents) {
                        if (doorEvents == null) return;
                        current = doorEvents.getCurrent();
                        if (doorEvents.getRecords() != null && doorEvents.getRecords().size() > 0) {
                            // max_id and the lists change only for a non-empty page; an empty page
                            // updates only current and leaves the list on screen as it was.
                            max_id = doorEvents.getRecords().get(doorEvents.getRecords().size() - 1).getId();
                            OpenDoorInfoActivity.this.doorEvents.addAll(doorEvents.getRecords());
                            initExpand();
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }


}
