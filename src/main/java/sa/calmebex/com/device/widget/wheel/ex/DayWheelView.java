package sa.calmebex.com.device.widget.wheel.ex;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期滚轮
 * The days of one month, 1 to 28, 29, 30 or 31 as the year and month set with setYearAndMonth
 * have them.
 */
public class DayWheelView extends WheelView {

    public DayWheelView(Context context) {
        this(context, null);
    }

    public DayWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        setYearAndMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * month counts from 1. The selected day stays, or becomes the month's last day when the month
     * is shorter.
     */
    public void setYearAndMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (getData().size() == maxDay) {
            return;
        }
        int day = getData().isEmpty() ? 1 : Math.min(getSelectedDay(), maxDay);
        List<Integer> days = new ArrayList<>();
        for (int i = 1; i <= maxDay; i++) {
            days.add(i);
        }
        setData(days);
        setSelectedItemPosition(day - 1, false);
    }

    public void setSelectedDay(int day, boolean smoothScroll) {
        setSelectedItemPosition(day - 1, smoothScroll);
    }

    public int getSelectedDay() {
        return (Integer) getSelectedItemData();
    }
}
