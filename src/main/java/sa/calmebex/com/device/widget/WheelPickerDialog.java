/*
 * Lets the user pick either a date or a count, chosen by isCountFlag, and reports each selection
 * through OnSureData. The flag can be set with setDialogStyle before or after the dialog is shown.
 * onCreate reads it to show one of datePicker and wheelView and hide the other, and later calls
 * toggle the two views directly. Both pickers feed the same listener, which receives the value as
 * a string together with the flag so the receiver can tell a date from a count. The complete
 * button closes the dialog without sending anything itself.
 */
package sa.calmebex.com.device.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.wheel.DatePickerView;
import sa.calmebex.com.device.widget.wheel.ex.DayWheelView;
import sa.calmebex.com.device.widget.wheel.ex.MonthWheelView;
import sa.calmebex.com.device.widget.wheel.ex.WheelView;
import sa.calmebex.com.device.widget.wheel.ex.YearWheelView;

public class WheelPickerDialog extends Dialog {
    private DatePickerView datePicker;
    private OnSureData listener;
    private Button btCompelte;
    private boolean isCountFlag;
    private WheelView wheelView;

    public WheelPickerDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public WheelPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The listener is read inside each selection callback, so it can be set or replaced at any
     * time.
     */
    public void setListener(OnSureData listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picker);

        datePicker = (DatePickerView) findViewById(R.id.datePicker);
        btCompelte = (Button) findViewById(R.id.btCompete);
        wheelView = (WheelView) findViewById(R.id.wheelPicker);

        // The views exist only from this point on, so a style chosen through setDialogStyle before
        // the dialog was shown gets applied here.
        wheelView.setVisibility(this.isCountFlag ? View.VISIBLE : View.GONE);
        datePicker.setVisibility(this.isCountFlag ? View.GONE : View.VISIBLE);
        initPicker();
        initWheelPicker();

        btCompelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the default cancelable setting this cancels the dialog. Values already
                // reached the listener as the wheels moved, so nothing is sent here.
                onBackPressed();
            }
        });
    }

    private void initPicker() {
        Calendar calendar = Calendar.getInstance();
        datePicker.setTextSize(24, true);
        datePicker.setLabelTextSize(20);
        datePicker.setShowLabel(true);
        datePicker.setVisibleItems(5);
        datePicker.setDividerColor(Color.parseColor("#33A1C9"));
        datePicker.setLabelTextColor(Color.parseColor("#33A1C9"));
        datePicker.setSelectedItemTextColor(Color.parseColor("#33A1C9"));
        datePicker.setLineSpacing(20);
        // Years run from the current year to two years after it, and the initial selection is
        // today.
        datePicker.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 2);
        datePicker.setSelectedYear(calendar.get(Calendar.YEAR), true);
        // Calendar months start at 0, so one is added to match the picker's 1-based months; for
        // example, a Calendar.MONTH of 2 selects month 3.
        datePicker.setSelectedMonth(calendar.get(Calendar.MONTH) + 1, true);
        datePicker.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH), true);

        YearWheelView yearWheelView = datePicker.getYearWv();
        MonthWheelView monthWheelView = datePicker.getMonthWv();
        DayWheelView dayWheelView = datePicker.getDayWv();

        yearWheelView.setIntegerNeedFormat("%d");
        // %02d pads single digits, so month 3 shows as 03, while the year uses plain %d.
        monthWheelView.setIntegerNeedFormat("%02d");
        dayWheelView.setIntegerNeedFormat("%02d");

        datePicker.setOnDateSelectedListener(new DatePickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePickerView view, int year, int month, int day, @Nullable Date selectedDate) {
                // The string is built from view.getSelectedDate(), not from the year, month and
                // day arguments.
                if (listener != null) {
                    // The picker's selected date goes out as yyyy-MM-dd, the form DateUtil reads.
                    listener.data(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(view.getSelectedDate()), isCountFlag);
                }
            }
        });
    }

    private void initWheelPicker() {
        List<Integer> integers = new ArrayList<>(1);
        // The count wheel offers 2 through 99, which is 98 values in all.
        for (int i = 2; i < 100; i++) {
            integers.add(i);
        }
        wheelView.setData(integers);
        wheelView.setVisibleItems(5);
        wheelView.setDividerColor(Color.parseColor("#33A1C9"));
        wheelView.setSelectedItemTextColor(Color.parseColor("#33A1C9"));
        wheelView.setLineSpacing(20);
        wheelView.setTextSize(24, true);
        wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView view, Object data, int position) {
                // The instanceof check skips any item that is not an Integer. An Integer such as 5
                // is sent as "5" along with the flag, which is true whenever this wheel is the
                // visible picker.
                if (listener != null && data instanceof Integer) {
                    listener.data(String.valueOf(data), isCountFlag);
                }
            }
        });
    }

    /**
     * 设置样式：计数选择或日期选择
     */
    public void setDialogStyle(boolean isCountFlag) {
        this.isCountFlag = isCountFlag;

        // Before onCreate the views are still null, so only the flag is stored and onCreate
        // applies it later. Checking datePicker alone is enough because both views are found
        // together.
        if (datePicker != null) {
            datePicker.setVisibility(isCountFlag ?  View.GONE: View.VISIBLE);
            wheelView.setVisibility(isCountFlag ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnSureData {
        void data(String data, boolean isCountFlag);
    }
}
