package unnamed;

public enum LogLevel
{
  INFO(1), WARN(5), ERROR(9);

  int severity;

  private LogLevel(int paramInt1) {
    this.severity = paramInt1;
  }
}
