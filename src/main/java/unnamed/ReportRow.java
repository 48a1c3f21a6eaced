/*
 * Plain mutable holder: every field is public and is set once by the constructor, taking the
 * parameters in declaration order.
 */
package unnamed;

/** One movement row of the logged client's loyalty report. */
public final class ReportRow {
    public String description;
    public String type;
    public double amount;
    public double total;
    /**
     * Only a flag passed through; nothing here gives it meaning.
     */
    public boolean highlighted;

    public ReportRow(String description, String type, double amount, double total, boolean highlighted) {
        this.description = description;
        this.type = type;
        this.amount = amount;
        this.total = total;
        this.highlighted = highlighted;
    }
}
