package app.network2;

import java.util.Locale;

/**
 * Formats a play position or duration in milliseconds as "mm:ss"; minutes go past 59 for an hour or
 * more.
 */
public class TimeFormat {

    public static String format(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
