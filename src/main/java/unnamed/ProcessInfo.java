package unnamed;

/** A running process as its status JSON gives it. */
public final class ProcessInfo {
    private int processId;
    private String startedAt;

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }
}
