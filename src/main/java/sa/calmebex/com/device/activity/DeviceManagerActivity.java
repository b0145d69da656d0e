/*
 * Runs the device management screen: a scrolling tab indicator over a ViewPager backed by
 * DeviceManagerAdapter, plus a sort mode toggled by the top-right button. Entering sort mode saves
 * a snapshot of the shown devices under the "smart"/"jeyou" keys, numbers their orderId if no
 * order was stored yet, switches the adapter out of normal mode, and shows a drag hint for about
 * three seconds. Confirming persists the order through GateWayAndDeviceHolder and posts a
 * LocalDeviceChangedEvent. Cancelling reloads the snapshot into the holder.
 */
package sa.calmebex.com.device.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.LocalDeviceChangedEvent;
import sa.calmebex.com.device.adapter.DeviceManagerAdapter;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DataUtils;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.PopUtils;

@EActivity(R.layout.activity_device_manager)
public class DeviceManagerActivity extends BaseActivity {

    @ViewById
    ViewPager managerViewPager;

    @ViewById
    TextView tvHomeName;

    @ViewById
    TextView tvTitleRight;
    @ViewById
    TextView tvLeftCancel;

    @ViewById
    ScrollIndicatorView managerIndicator;


    @ViewById
    ImageView ivMsg;


    private PopUtils popUtil;

    private CountDownTimer timer;


    private IndicatorViewPager indicatorViewPager;
    private DeviceManagerAdapter indicatorAdapter;

    @AfterViews
    void init(){
        tvHomeName.setText("设备管理");
        initIndicator();
        initViewPager();
    }

    @Click
    void tvTitleRight(){

        // The button's own text holds the mode: "排列" means not sorting, so a tap enters sort mode;
        // any other text means the tap confirms.
        if (TextUtils.equals(tvTitleRight.getText().toString(),"排列")) {


            tvTitleRight.setText("确定");

            tvLeftCancel.setText("取消");
            tvLeftCancel.setVisibility(View.VISIBLE);
            ivMsg.setVisibility(View.GONE);
            // The snapshot is saved before the adapter enters drag mode, so cancel has the list as
            // it was before any dragging.
            sortList();
            indicatorAdapter.setModeFlag(false);

            showDragTip();
        } else {
            tvTitleRight.setText("排列");
            tvLeftCancel.setVisibility(View.GONE);
            ivMsg.setVisibility(View.VISIBLE);
            indicatorAdapter.setModeFlag(true);
            storeData();
            CommonEventManager.getInstance().sendResponse(new LocalDeviceChangedEvent());
        }

    }

    private void showDragTip() {

        // A new popup and timer are made each time sort mode is entered; only the latest are kept
        // in the fields.
        popUtil= new PopUtils(this,"长按拖拽排序");
        // 3000 ms in 1000 ms ticks, so onTick shows the popup about three times and onFinish hides
        // it after roughly three seconds.
        timer = new CountDownTimer(3000, 1000) {
            @RequiresApi(api = 19)
            @Override
            public void onTick(long millisUntilFinished) {
                popUtil.showAsDropDown(managerIndicator, 0,0,Gravity.BOTTOM);
            }

            @Override
            public void onFinish() {
                popUtil.dismiss();
            }
        };

        timer.start();
    }

    /**
     * 保存数据
     */
    private void storeData(){
        // Persists the holder's current device order.
        GateWayAndDeviceHolder.getInstance().stroeDevice();
    }

    /**
     * 还原数据
     */
    private void restoreData(){
        // Reads back the snapshot that sortList saved under the same two keys and puts it into the
        // holder.
        List<Device> poBeans = DataUtils.getData("smart", "jeyou", this);
        GateWayAndDeviceHolder.getInstance().setPanelSwitchList(poBeans);
    }

    /**
     * 备份当前列表，未保存过顺序时按当前位置编号
     */
    private void sortList(){
        List<Device> poBeans = GateWayAndDeviceHolder.getInstance().allShowDevices();
        DataUtils.saveData(poBeans, "smart", "jeyou", this);

        // The first device's isStroe flag stands for the whole list; for three unstored devices,
        // orderId becomes 0, 1, 2. An empty list skips the loop.
        if(poBeans.size()>0&&!poBeans.get(0).isStroe ){
            for (int i = 0; i < poBeans.size(); i++) {
                poBeans.get(i).orderId = i;
            }
        }
    }

    @Click
    void tvLeftCancel(){
        tvTitleRight.setText("排列");
        tvLeftCancel.setVisibility(View.GONE);
        ivMsg.setVisibility(View.VISIBLE);
        restoreData();
        indicatorAdapter.setModeFlag(true);
    }

    private void initIndicator() {
        // Selected and unselected tabs get the same color; only the text size differs, 18 against
        // 15.
        managerIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#333333"), Color.parseColor("#333333")).setSize(18, 15));
        // The bar's height is 4 dp converted to pixels for this screen.
        managerIndicator.setScrollBar(new TextWidthColorBar(this, managerIndicator, -7680, DensityUtil.dip2px(this,4)));

    }

    private void initViewPager() {
        // Keeps two pages on each side of the current one alive instead of recreating them.
        managerViewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(managerIndicator, managerViewPager);

        indicatorAdapter = new DeviceManagerAdapter(getSupportFragmentManager(), this);
        indicatorViewPager.setAdapter(indicatorAdapter);

    }

    @Click
    void ivMsg(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the popup is not shown again after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        // onFinish would have hidden the tip; the cancelled timer no longer does.
        if (popUtil != null) {
            popUtil.dismiss();
        }
        super.onDestroy();
    }
}
