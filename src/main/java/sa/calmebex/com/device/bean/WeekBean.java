/*
 * Turns a string resource array into selectable day or date entries. Each entry starts unselected
 * and gets a 1-based typeInt from its position.
 */
package sa.calmebex.com.device.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;

public class WeekBean {
    public String date;
    public boolean isSelect;
    public int typeInt;

    /**
     * Makes one entry per string in scene_date_repeat. typeInt is index plus one, so a
     * seven-string array yields typeInt 1 through 7, and an empty array gives an empty list.
     */
    public static List<WeekBean> buildList(Context context) {
        String dates[] = context.getResources().getStringArray(R.array.scene_date_repeat);
        List<WeekBean> weekDatas = new ArrayList<>();
        for (int i = 0; i < dates.length; i++) {
            WeekBean data = new WeekBean();
            data.date = dates[i];
            data.isSelect = false;
            data.typeInt = i + 1;
            weekDatas.add(data);
        }

        return weekDatas;
    }

    /**
     * Same as buildList but over scene_device_time_repeat, the array RepeatWeekBean.buildList also
     * reads. Here typeInt is the numeric position (first string gives 1), not RepeatWeekBean's
     * comma-separated strings.
     */
    public static List<WeekBean> buildDateList(Context context) {
        String dates[] = context.getResources().getStringArray(R.array.scene_device_time_repeat);
        List<WeekBean> weekDatas = new ArrayList<>();
        for (int i = 0; i < dates.length; i++) {
            WeekBean data = new WeekBean();
            data.date = dates[i];
            data.isSelect = false;
            data.typeInt = i + 1;
            weekDatas.add(data);
        }

        return weekDatas;
    }
}
