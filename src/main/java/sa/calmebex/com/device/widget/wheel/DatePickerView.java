/*
 * Builds a date picker from three wheels in one horizontal row, each followed by its label. The
 * picker listens to all three wheels. A change of year or month refits the day wheel to that
 * month's length. Any wheel that settles makes the picker report the year, month and day, plus the
 * same day as a Date. Most setters pass one style value to every wheel or to every label.
 */
package sa.calmebex.com.device.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sa.calmebex.com.device.widget.wheel.ex.DayWheelView;
import sa.calmebex.com.device.widget.wheel.ex.MonthWheelView;
import sa.calmebex.com.device.widget.wheel.ex.WheelView;
import sa.calmebex.com.device.widget.wheel.ex.YearWheelView;

/**
 * 年月日选择器
 * Year, month and day wheels side by side, each with its label (年, 月, 日) after it. The day
 * wheel follows the year and month, and every change is reported as the whole date.
 */
public class DatePickerView extends LinearLayout implements WheelView.OnItemSelectedListener {

    private final YearWheelView yearWv;
    private final MonthWheelView monthWv;
    private final DayWheelView dayWv;
    /**
     * The three labels in the order added, so the label setters reach all of them and none of the
     * wheels.
     */
    private final List<TextView> labels = new ArrayList<>();

    private OnDateSelectedListener listener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        yearWv = new YearWheelView(context);
        monthWv = new MonthWheelView(context);
        dayWv = new DayWheelView(context);
        Calendar calendar = Calendar.getInstance();
        // The year wheel starts with the current year as both ends of its range; setYearRange
        // widens it.
        yearWv.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR));
        // The month wheel selects its first item, January, when its data is set. This matches the
        // day wheel to that month instead of the current month it starts with.
        dayWv.setYearAndMonth(yearWv.getSelectedYear(), monthWv.getSelectedMonth());

        addWheel(yearWv, "年");
        addWheel(monthWv, "月");
        addWheel(dayWv, "日");
    }

    private void addWheel(WheelView wheelView, String label) {
        wheelView.setOnItemSelectedListener(this);
        // Width 0 with weight 1 splits the width left over after the labels evenly among the three
        // wheels.
        addView(wheelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView tvLabel = new TextView(getContext());
        tvLabel.setText(label);
        labels.add(tvLabel);
        addView(tvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onItemSelected(WheelView view, Object data, int position) {
        // Only a year or month change can alter the month's length. When the length does change,
        // setYearAndMonth refills the day wheel, and the day wheel reports its new selection back
        // here first, so the listener can hear the same date twice.
        if (view != dayWv) {
            dayWv.setYearAndMonth(yearWv.getSelectedYear(), monthWv.getSelectedMonth());
        }
        if (listener != null) {
            listener.onDateSelected(this, yearWv.getSelectedYear(), monthWv.getSelectedMonth(),
                    dayWv.getSelectedDay(), getSelectedDate());
        }
    }

    /**
     * The selected day at midnight.
     */
    public Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the Date is midnight. Calendar counts months from 0,
        // so month 3 is passed as 2, Calendar.MARCH.
        calendar.clear();
        calendar.set(yearWv.getSelectedYear(), monthWv.getSelectedMonth() - 1, dayWv.getSelectedDay());
        return calendar.getTime();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public YearWheelView getYearWv() {
        return yearWv;
    }

    public MonthWheelView getMonthWv() {
        return monthWv;
    }

    public DayWheelView getDayWv() {
        return dayWv;
    }

    public void setYearRange(int startYear, int endYear) {
        yearWv.setYearRange(startYear, endYear);
        // If the selected year moves, February can gain or lose its 29th day, so the day wheel is
        // refitted.
        dayWv.setYearAndMonth(yearWv.getSelectedYear(), monthWv.getSelectedMonth());
    }

    public void setSelectedYear(int year, boolean smoothScroll) {
        yearWv.setSelectedYear(year, smoothScroll);
    }

    /**
     * month counts from 1 for January.
     */
    public void setSelectedMonth(int month, boolean smoothScroll) {
        // A month outside 1 to 12 is ignored. The day wheel is refitted through onItemSelected
        // once this wheel settles; with smoothScroll, that happens only when the scroll ends.
        monthWv.setSelectedMonth(month, smoothScroll);
    }

    public void setSelectedDay(int day, boolean smoothScroll) {
        // A day past the current month's length is ignored, so set the year and month before the
        // day; a smooth month change refits the day wheel only when its scroll ends.
        dayWv.setSelectedDay(day, smoothScroll);
    }

    /**
     * Text size of the wheels, in sp when isSp, otherwise in pixels.
     */
    public void setTextSize(float textSize, boolean isSp) {
        yearWv.setTextSize(textSize, isSp);
        monthWv.setTextSize(textSize, isSp);
        dayWv.setTextSize(textSize, isSp);
    }

    /**
     * Label text size in pixels.
     */
    public void setLabelTextSize(float textSize) {
        for (TextView label : labels) {
            // COMPLEX_UNIT_PX takes the value as raw pixels, unlike the sp option of setTextSize.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setLabelTextColor(int color) {
        for (TextView label : labels) {
            label.setTextColor(color);
        }
    }

    public void setShowLabel(boolean showLabel) {
        for (TextView label : labels) {
            // GONE labels take no width, so the weighted wheels share the freed space.
            label.setVisibility(showLabel ? View.VISIBLE : View.GONE);
        }
    }

    public void setVisibleItems(int visibleItems) {
        yearWv.setVisibleItems(visibleItems);
        monthWv.setVisibleItems(visibleItems);
        dayWv.setVisibleItems(visibleItems);
    }

    public void setDividerColor(int color) {
        yearWv.setDividerColor(color);
        monthWv.setDividerColor(color);
        dayWv.setDividerColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        yearWv.setSelectedItemTextColor(color);
        monthWv.setSelectedItemTextColor(color);
        dayWv.setSelectedItemTextColor(color);
    }

    /**
     * Space between two items of a wheel, in pixels.
     */
    public void setLineSpacing(float lineSpacing) {
        yearWv.setLineSpacing(lineSpacing);
        monthWv.setLineSpacing(lineSpacing);
        dayWv.setLineSpacing(lineSpacing);
    }

    public interface OnDateSelectedListener {
        /**
         * month counts from 1; selectedDate is that day at midnight.
         */
        void onDateSelected(DatePickerView view, int year, int month, int day, @Nullable Date selectedDate);
    }
}
