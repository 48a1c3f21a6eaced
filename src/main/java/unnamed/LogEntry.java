package unnamed;

import java.util.Date;

public final class LogEntry
{
  LogLevel level;
  private String message;
  private Date timestamp;

  public LogEntry(LogLevel paramLogLevel, String paramString)
  {
    this.level = paramLogLevel;
    this.message = paramString;
    this.timestamp = new Date();
  }

  @Override
  public final String toString()
  {
    return AsyncLogger.TIMESTAMP_FORMAT.format(this.timestamp) + "|" + this.level + "| " + this.message;
  }
}
