/*
 * Builds the five fixed repeat choices for a scene time from a string resource array, each with a
 * display label, an id and a typeInt string. Entries compare equal by label alone.
 */
package sa.calmebex.com.device.bean;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;

public class RepeatWeekBean implements Serializable {
    public String date;
    public boolean isSelect;
    public int id;
    public String typeString;
    public String typeInt;

    @Override
    public boolean equals(Object obj) {
        // Equality uses only date: two entries with the same label are equal even if id, isSelect
        // or typeInt differ.
        RepeatWeekBean repeatWeekBean = (RepeatWeekBean) obj;
        return TextUtils.equals(date, repeatWeekBean.date);
    }

    /**
     * Reads entries 0 to 4 of scene_device_time_repeat, so the array needs at least five strings
     * or this throws ArrayIndexOutOfBoundsException. Extra strings are ignored. Each id equals its
     * array index.
     */
    public static List<RepeatWeekBean> buildList(Context context) {
        String dates[] = context.getResources().getStringArray(R.array.scene_device_time_repeat);
        List<RepeatWeekBean> mWeeks = new ArrayList<>();

        RepeatWeekBean repeatWeekBean = new RepeatWeekBean();
        repeatWeekBean.date = dates[0];
        repeatWeekBean.isSelect = false;
        repeatWeekBean.id = 0;
        repeatWeekBean.typeInt = "";
        mWeeks.add(repeatWeekBean);

        RepeatWeekBean week1 = new RepeatWeekBean();
        week1.date = dates[1];
        week1.id = 1;
        week1.isSelect = false;
        // typeInt holds a comma-separated list of numbers as a string, not an int.
        week1.typeInt = "1,2,3,4,5";
        mWeeks.add(week1);

        RepeatWeekBean week2 = new RepeatWeekBean();
        week2.date = dates[2];
        week2.id = 2;
        week2.isSelect = false;
        week2.typeInt = "6,7";
        mWeeks.add(week2);

        RepeatWeekBean week3 = new RepeatWeekBean();
        week3.date = dates[3];
        week3.id = 3;
        week3.isSelect = false;
        week3.typeInt = "0";
        mWeeks.add(week3);

        RepeatWeekBean week4 = new RepeatWeekBean();
        week4.date = dates[4];
        week4.id = 4;
        week4.isSelect = false;
        week4.typeInt = "";
        // Only this last entry sets typeString (to ""); the other four leave it null.
        week4.typeString = "";
        mWeeks.add(week4);

        return mWeeks;
    }
}
