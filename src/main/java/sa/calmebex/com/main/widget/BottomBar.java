package sa.calmebex.com.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.utils.DensityUtil;

/**
 * Tab bar of the main screen, one icon-and-title tab per addItem. A tab's fragment is added to the
 * container the first time the tab is chosen and afterwards only shown or hidden, so every tab
 * keeps its state and gets onHiddenChanged when it is left or picked again.
 */
public class BottomBar extends LinearLayout {

    private int containerId;
    private int titleBeforeColor;
    private int titleAfterColor;
    private List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Integer> iconBefores = new ArrayList<>();
    private List<Integer> iconAfters = new ArrayList<>();
    private List<ImageView> iconViews = new ArrayList<>();
    private List<TextView> titleViews = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private int currentPosition = -1;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    /**
     * Title colours of an unselected and of the selected tab, e.g. "#cccccc".
     */
    public BottomBar setTitleBeforeAndAfterColor(String beforeColor, String afterColor) {
        this.titleBeforeColor = Color.parseColor(beforeColor);
        this.titleAfterColor = Color.parseColor(afterColor);
        return this;
    }

    public BottomBar addItem(Class<? extends Fragment> fragmentClass, String title, int iconBefore, int iconAfter) {
        fragmentClasses.add(fragmentClass);
        titles.add(title);
        iconBefores.add(iconBefore);
        iconAfters.add(iconAfter);
        fragments.add(null);
        return this;
    }

    /**
     * Lays out the tabs side by side and opens the first one.
     */
    public void build() {
        for (int i = 0; i < fragmentClasses.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            int iconSize = DensityUtil.dip2px(getContext(), 24);
            tab.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setTextSize(11);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFragment(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            iconViews.add(icon);
            titleViews.add(title);
        }
        changeFragment(0);
    }

    /**
     * Hides the current tab's fragment and shows the one at position, adding it first if it has
     * never been shown. Choosing the current tab again does nothing.
     */
    public void changeFragment(int position) {
        if (position == currentPosition) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentPosition >= 0) {
            transaction.hide(fragments.get(currentPosition));
        }
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = manager.getFragmentFactory().instantiate(getContext().getClassLoader(), fragmentClasses.get(position).getName());
            fragments.set(position, fragment);
            transaction.add(containerId, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        currentPosition = position;
        for (int i = 0; i < iconViews.size(); i++) {
            iconViews.get(i).setImageResource(i == position ? iconAfters.get(i) : iconBefores.get(i));
            titleViews.get(i).setTextColor(i == position ? titleAfterColor : titleBeforeColor);
        }
    }
}
