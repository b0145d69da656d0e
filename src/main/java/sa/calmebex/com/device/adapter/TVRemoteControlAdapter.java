/*
 * Feeds an indicator view pager with two fixed tabs, "选台" and "菜单". Each tab label is a TextView
 * whose width is derived from its measured text. Each page is a new TVRemoteControlFragment whose
 * arguments carry the page position, the edit-mode flag and the ButtonBean list passed to the
 * constructor.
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

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.ButtonBean;
import sa.calmebex.com.device.fragment.TVRemoteControlFragment;
import sa.calmebex.com.utils.DensityUtil;

public class TVRemoteControlAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Activity mContext;
    private String[] deviceTypes = {"选台", "菜单"};
    private boolean mIsEditMode;
    private List<ButtonBean> buttonBeans;

    public TVRemoteControlAdapter(FragmentManager fragmentManager, Activity context, boolean isEditMode, List<ButtonBean> list) {
        super(fragmentManager);
        mContext = context;
        mIsEditMode = isEditMode;
        buttonBeans = list;
    }

    @Override
    public int getCount() {
        // deviceTypes is never null here, so this always returns 2.
        return deviceTypes == null ? 0 : deviceTypes.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.device_tab_top, container, false);
        }
        // The cast requires the root of device_tab_top to be a TextView.
        TextView textView = (TextView) convertView;
        textView.setText(deviceTypes[position]);
        int width = getTextWidth(textView);
        // Pads the label to 1.3 times its text width plus 8 dp; for example, with 40 px of text at
        // a density of 2, that is 52 + 16 = 68 px.
        textView.setWidth((int) (1.3f * width) + DensityUtil.dip2px(mContext, 8));
        return convertView;
    }


    @Override
    public Fragment getFragmentForPage(int position) {
        // Builds a new fragment for each call and passes all of its state through the arguments
        // Bundle.
        Fragment fragment = new TVRemoteControlFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_int_position", position);
        bundle.putBoolean("is_edit_mode", mIsEditMode);
        // The raw cast only succeeds when the list is an ArrayList at runtime; otherwise it throws
        // ClassCastException.
        bundle.putParcelableArrayList("button_beans", (ArrayList) buttonBeans);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // bounds.left plus the bounds width equals bounds.right, so the result includes any left
        // offset of the glyphs.
        int width = bounds.left + bounds.width();
        return width;
    }
}
