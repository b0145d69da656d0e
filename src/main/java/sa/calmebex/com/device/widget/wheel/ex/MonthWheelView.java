/*
 * Holds the numbers 1 to 12 as a wheel's items, so each item's position is its month minus 1.
 */
package sa.calmebex.com.device.widget.wheel.ex;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 月份滚轮
 * Months 1 to 12.
 */
public class MonthWheelView extends WheelView {

    public MonthWheelView(Context context) {
        this(context, null);
    }

    public MonthWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(month);
        }
        // setData selects the first item, so January is selected until changed.
        setData(months);
    }

    /**
     * month counts from 1 for January.
     */
    public void setSelectedMonth(int month, boolean smoothScroll) {
        // Positions outside 0 to 11 are ignored.
        setSelectedItemPosition(month - 1, smoothScroll);
    }

    public int getSelectedMonth() {
        return (Integer) getSelectedItemData();
    }
}
