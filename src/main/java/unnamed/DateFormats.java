/*
 * Shared date patterns: a day, a month, a date with time, and an underscore-separated form for
 * directory names that sorts by time. DATE_TIME and timestampFormat are the same object as
 * dateTimeFormat.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/** The date formats of the program. */
public final class DateFormats {
    public static final DateFormat dayFormat = new SimpleDateFormat("dd.MM.yyyy");
    public static final DateFormat monthFormat = new SimpleDateFormat("MM.yyyy");
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    public static final DateFormat DATE_TIME = dateTimeFormat;
    public static final DateFormat timestampFormat = dateTimeFormat;
    public static final DateFormat DIRECTORY_DATE = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
}
