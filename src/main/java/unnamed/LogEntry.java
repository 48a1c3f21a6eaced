/*
 * A log record holding a level, a message and its creation time. It prints as time|LEVEL| message,
 * using AsyncLogger's shared timestamp format.
 */
package unnamed;

import java.util.Date;

public final class LogEntry
{
  LogLevel level;
  private String message;
  private Date timestamp;

  public LogEntry(LogLevel level, String message)
  {
    this.level = level;
    this.message = message;
    this.timestamp = new Date();
  }

  @Override
  public final String toString()
  {
    return AsyncLogger.TIMESTAMP_FORMAT.format(this.timestamp) + "|" + this.level + "| " + this.message;
  }
}
