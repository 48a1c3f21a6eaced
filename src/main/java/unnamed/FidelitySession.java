package unnamed;

/** An active session shown in the loyalty strip: its name and the millis left. */
public final class FidelitySession {
    public String name;
    public long remaining;

    public FidelitySession(String name, long remaining) {
        this.name = name;
        this.remaining = remaining;
    }
}
