package unnamed;

import java.text.SimpleDateFormat;

/** The time format of log lines. */
public final class AsyncLogger {
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
}
