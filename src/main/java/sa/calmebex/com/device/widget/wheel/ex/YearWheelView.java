package sa.calmebex.com.device.widget.wheel.ex;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 年份滚轮
 * Years from the start to the end of the range, both included.
 */
public class YearWheelView extends WheelView {

    private int startYear;

    public YearWheelView(Context context) {
        this(context, null);
    }

    public YearWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        List<Integer> years = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            years.add(year);
        }
        setData(years);
    }

    /**
     * A year outside the range leaves the selection as it is.
     */
    public void setSelectedYear(int year, boolean smoothScroll) {
        setSelectedItemPosition(year - startYear, smoothScroll);
    }

    public int getSelectedYear() {
        return (Integer) getSelectedItemData();
    }
}
