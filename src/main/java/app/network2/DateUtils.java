package app.network2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as text: "yyyy-MM-dd", or "yyyy-MM-dd HH:mm:ss" with the time, in the device's time zone.
 */
public class DateUtils {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds of the given date, or -1 when the text does not match the pattern.
     */
    public static long parseTime(String time, boolean withTime) {
        try {
            return new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static String formatMillis(long millis, boolean withTime) {
        return new SimpleDateFormat(withTime ? DATE_TIME : DATE, Locale.CHINA).format(millis);
    }

    /**
     * The month after the given one, in the same pattern: "2019年12月" gives "2020年01月".
     */
    public static String addMonth(String date, String pattern) {
        return moveMonth(date, pattern, 1);
    }

    /**
     * The month before the given one, in the same pattern: "2020年01月" gives "2019年12月".
     */
    public static String subtractMonth(String date, String pattern) {
        return moveMonth(date, pattern, -1);
    }

    /**
     * Text that does not match the pattern comes back unchanged.
     */
    private static String moveMonth(String date, String pattern, int months) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
        calendar.add(Calendar.MONTH, months);
        return format.format(calendar.getTime());
    }
}
