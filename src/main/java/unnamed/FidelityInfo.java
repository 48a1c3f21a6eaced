package unnamed;

/** One label/value row of the logged client's loyalty info. */
public final class FidelityInfo {
    public String label;
    public Object value;

    public FidelityInfo(String label, Object value) {
        this.label = label;
        this.value = value;
    }
}
