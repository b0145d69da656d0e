/*
 * Hosts the add-device screen, where a scrollable tab indicator is bound to a ViewPager whose
 * pages come from DeviceIndicatorAdapter. Once the views are injected, init styles the indicator,
 * binds it to the pager and subscribes this activity to CommonEventManager. onDestroy removes that
 * subscription. An AddDeviceFinishEvent or a tap on the message icon closes the screen.
 */
package sa.calmebex.com.device.activity;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.device.adapter.DeviceIndicatorAdapter;
import sa.calmebex.com.utils.DensityUtil;

@EActivity(R.layout.activity_add_devices)
public class AddDeviceActivity extends BaseActivity implements CommonEventListener {

    @ViewById
    ScrollIndicatorView moreTabIndicator;
    @ViewById
    ViewPager tabViewPager;
    private IndicatorViewPager indicatorViewPager;

    @AfterViews
    void init() {
        initIndicator();
        initViewPager();
        CommonEventManager.getInstance().addTaskCallback(this);
    }

    private void initIndicator() {
        // Selected and unselected tabs get the same text color, so only the two sizes, 19.5
        // against 15, mark the current tab.
        moreTabIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#333333"), Color.parseColor("#333333"))
                .setSize(19.5f,15));
        // The bar under the tab follows the width of the tab's text. Its height is 4 dp, converted
        // to pixels for this screen's density.
        moreTabIndicator.setScrollBar(new TextWidthColorBar(this, moreTabIndicator,0xffFFE200, DensityUtil.dip2px(this,4)));
    }

    private void initViewPager() {
        // Keeps up to three pages on each side of the current one alive, so swiping between device
        // tabs does not rebuild their fragments.
        tabViewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(moreTabIndicator, tabViewPager);
        indicatorViewPager.setAdapter(new DeviceIndicatorAdapter(getSupportFragmentManager(), this));
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; without it the manager would keep calling back into
        // a destroyed activity.
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent eventType) {
        if(eventType instanceof AddDeviceFinishEvent) {
            doFinishEvent();
        }
    }

    /**
     * The event may be delivered off the main thread, so finish is posted to the UI thread through
     * this annotated method.
     */
    @UiThread
    void doFinishEvent() {
        finish();
    }
}
