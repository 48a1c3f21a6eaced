/*
 * Adds days as fixed 24-hour spans of milliseconds, adds calendar months in the default time zone,
 * and formats durations.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/** Date arithmetic. */
public final class DateUtils {

    public static Date addDays(Date date, long days) {
        return new Date(date.getTime() + days * 24L * 3600L * 1000L);
    }

    public static Date addMonths(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    /** "HH:MM:SS" of a duration in milliseconds; a past duration is 00:00:00 */
    public static String formatDuration(long millis) {
        long s = Math.max(0, millis / 1000);
        // Example: 3725000 ms is 3725 s, shown as 01:02:05; hours are not wrapped at 24.
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
