package sa.calmebex.com.device.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.fragment.ManagerDeviceFragment;
import sa.calmebex.com.utils.DensityUtil;

/**
 * Pager adapter with one tab title and one page per entry of deviceTypes; getCount follows that
 * array's length.
 */
public class DeviceManagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private String[] deviceTypes = {"全部", "智能面板", "红外设备", "监控", "其他"};
    private Activity mContext;
    private boolean isModeFlag = true;

    /**
     * One fragment per tab, built by each adapter so that no page is handed to a second fragment
     * manager. The loop count of 5 must match deviceTypes.length, because position indexes both.
     */
    private final List<ManagerDeviceFragment> fragments = new ArrayList<>();


    public DeviceManagerAdapter(FragmentManager fm, Activity context) {
        super(fm);
        mContext = context;
        for (int i = 0; i < 5; i++) {
            fragments.add(new ManagerDeviceFragment());
        }
    }

    @Override
    public int getCount() {
        return deviceTypes == null ? 0 : deviceTypes.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.device_tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(deviceTypes[position]);
        // Tab width is 1.3 times the text width plus 8dp. For example, a 40px label gives 52px
        // plus 8dp converted to pixels.
        textView.setWidth((int) (1.3f * getTextWidth(textView)) + DensityUtil.dip2px(mContext, 8));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Always returns this adapter's fragment for a position, after pushing the current mode
        // and position into it.
        ManagerDeviceFragment deviceFragment = fragments.get(position);
        deviceFragment.setMode(isModeFlag);
        deviceFragment.setPosition(position);
        return deviceFragment;
    }


    /**
     * Pushes the mode into all five fragments, including those not yet returned by
     * getFragmentForPage.
     */
    public void setModeFlag(boolean modeFlag) {
        isModeFlag = modeFlag;
        for (Fragment fragment: fragments) {
            ((ManagerDeviceFragment) fragment).setMode(isModeFlag);
        }
    }

    private int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // left plus width is the right edge of the text measured from the drawing origin.
        return bounds.left + bounds.width();
    }
}
