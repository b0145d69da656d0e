/*
 * Provides five fixed device categories as tabs, each sized to its title, and a
 * ClassifyDeviceFragment for each page. The page index is handed to the fragment as the
 * "intent_int_position" argument.
 */
package sa.calmebex.com.device.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import sa.calmebex.com.R;
import sa.calmebex.com.device.fragment.ClassifyDeviceFragment;
import sa.calmebex.com.utils.DensityUtil;

public class DeviceIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] deviceTypes = {"全部", "智能面板", "红外设备",  "监控","其他"};
    private Activity mContext;

    public DeviceIndicatorAdapter(FragmentManager fragmentManager,Activity context) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public int getCount() {
        // The array is never reassigned, so this is always 5.
        return deviceTypes == null ? 0 : deviceTypes.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.device_tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(deviceTypes[position]);

        // 留出一点耳朵
        int width = getTextWidth(textView);
        // The tab is 30% wider than the measured text plus a fixed dip2px(8) margin; a 50 px title
        // with dip2px returning 16 gets 81 px.
        float swidth = width * 1.3f;
        textView.setWidth(((int) swidth + DensityUtil.dip2px(mContext, 8)));
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is built on each call, and the position in its arguments is the only data
        // passed to it.
        ClassifyDeviceFragment fragment = new ClassifyDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_int_position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns 0 for a null view; otherwise it returns the right edge of the title's glyph bounds
     * in pixels.
     */
    private int getTextWidth(TextView textView) {
        if (textView == null)
            return 0;
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.left + bounds.width();
        return width;
    }
}
