/*
 * Feeds a tab strip and pager for editing the switch channels of a panel, one page per Device.
 * Pages are the caller's prebuilt PanelEditFragmentV2 instances, matched to devices by index.
 * updateDevice() then collects the edited Device from each fragment.
 */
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
import sa.calmebex.com.device.fragment.PanelEditFragmentV2;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DensityUtil;

public class DeviceEditAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Tab titles exist for three positions only, while getCount follows mDevices, so the device
     * list must not hold more than three entries.
     */
    private String[] deviceTypes = {"开关一", "开关二", "开关三"};
    private Activity mContext;
    private List<Device> mDevices = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * fragments must hold a PanelEditFragmentV2 for each index of devices, because pages cast it
     * and index into it directly.
     */
    public DeviceEditAdapter(FragmentManager fragmentManager,Activity context,List<Device> devices,List<Fragment> fragments) {
        super(fragmentManager);
        mContext = context;
        mDevices = devices;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return mDevices == null ? 0 : mDevices.size();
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
        // Example: text measured at 40 px gives 52, and if dip2px returns 16 the tab is 68 px
        // wide.
        float swidth = width * 1.3f;
        textView.setWidth(((int) swidth + DensityUtil.dip2px(mContext, 8)));
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // The fragment is reused rather than created and is given its device and index each time
        // the pager asks for the page.
        PanelEditFragmentV2 fragment = (PanelEditFragmentV2) fragments.get(position);
        fragment.setDevice(mDevices.get(position));
        fragment.setDevicePositon(position);
        return fragment;
    }

    public List<Device> updateDevice(){

        List<Device> devices = new ArrayList<>();

        for(Fragment fm : fragments){

            PanelEditFragmentV2 f = (PanelEditFragmentV2) fm;

            // Fragments that return null are left out, so the result can be shorter than the
            // device list and its indices may not line up with it.
            if(f.builderDevice()!=null){
                devices.add(f.builderDevice());
            }
        }

        return devices;

    }

    private int getTextWidth(TextView textView) {
        if (textView == null)
            return 0;
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // left plus width is the right edge of the glyph bounds, so any left offset of the text is
        // counted in.
        int width = bounds.left + bounds.width();
        return width;
    }
}
