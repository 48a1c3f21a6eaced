/*
 * Log levels with a numeric severity: INFO 1, WARN 5, ERROR 9.
 */
package unnamed;

public enum LogLevel
{
  INFO(1), WARN(5), ERROR(9);

  int severity;

  private LogLevel(int severity) {
    this.severity = severity;
  }
}
