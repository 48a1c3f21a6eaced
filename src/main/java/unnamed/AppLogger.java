/*
 * Writes each log line to standard error as "timestamp|LEVEL| source: message". The source is
 * shown as given when it is a String, otherwise as the simple class name of the object passed.
 * Every public method ends in the one synchronized write, so lines from different threads do not
 * interleave. The error, logError, logException and log variants that take a Throwable also print
 * its stack trace after the line.
 */
package unnamed;

import java.util.Date;

/** Writes the program's log lines to the console. */
public final class AppLogger {

    private static synchronized void write(String level, Object src, String msg) {
        System.err.println(AsyncLogger.TIMESTAMP_FORMAT.format(new Date()) + "|" + level + "| " + (src instanceof String ? src : src.getClass().getSimpleName()) + ": " + msg);
    }

    public static void error(Object src, Throwable t) {
        write("ERROR", src, String.valueOf(t));
        t.printStackTrace();
    }

    public static void error(Object src, String msg) {
        write("ERROR", src, msg);
    }

    public static void logError(Object src, Throwable t) {
        error(src, t);
    }

    public static void logException(Object src, Throwable t) {
        error(src, t);
    }

    public static void log(Object src, Throwable t) {
        error(src, t);
    }

    public static void warn(Object src, String msg) {
        write("WARN", src, msg);
    }

    public static void info(Object src, String msg) {
        write("INFO", src, msg);
    }

    public static void log(Object src, String msg) {
        info(src, msg);
    }

    public static void debug(Object src, String msg) {
        write("DEBUG", src, msg);
    }
}
