/*
 * Converts time and date strings between formats and counts whole days from today to a given date.
 * The three format methods all go through convert, which parses with one pattern and formats with
 * another and gives back the input untouched when it cannot be parsed. getDistanceDays parses on
 * its own and turns a failed parse into 0.
 */
package sa.calmebex.com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日期工具，时间字符串格式为 yyyy-MM-dd HH:mm:ss，日期为 yyyy-MM-dd
 */
public class DateUtil {

    /**
     * Full time pattern, the input for getTimeShort and dateToStr.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 时间字符串转为 HH:mm
     */
    public static String getTimeShort(String time) {
        return convert(time, TIME_FORMAT, "HH:mm");
    }

    /**
     * 时间字符串转为日期 yyyy-MM-dd
     */
    public static String dateToStr(String time) {
        return convert(time, TIME_FORMAT, DATE_FORMAT);
    }

    /**
     * 日期 yyyy-MM-dd 转为显示的 yyyy年MM月dd日
     */
    public static String parseDateShowStr(String date) {
        return convert(date, DATE_FORMAT, "yyyy年MM月dd日");
    }

    /**
     * 今天到日期 yyyy-MM-dd 相差的天数
     */
    public static long getDistanceDays(String date) {
        try {
            // The parsed date is local midnight of that day in the default time zone.
            Date end = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(date);
            // Today is cut to local midnight, so both ends sit on a day boundary and the time of
            // day of the call does not count.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // Rounding instead of truncating absorbs days of 23 or 25 hours: a 47 hour gap gives
            // 1.96, which rounds to 2. A date two days ahead gives 2, one day back gives -1.
            return Math.round((end.getTime() - today.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            // A date that does not parse counts the same as today.
            return 0;
        }
    }

    /**
     * 解析失败时原样返回
     */
    private static String convert(String str, String from, String to) {
        try {
            // Builds new formatters on each call and keeps none between calls.
            Date date = new SimpleDateFormat(from, Locale.getDefault()).parse(str);
            return new SimpleDateFormat(to, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            // For example "14:05", handed to getTimeShort, fails to parse and comes back as
            // "14:05".
            return str;
        }
    }
}
