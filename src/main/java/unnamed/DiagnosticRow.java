package unnamed;

/** A diagnosis of the clinic's catalogue. */
public final class DiagnosticRow {
    public int id;
    public String code;
    public String name;
}
