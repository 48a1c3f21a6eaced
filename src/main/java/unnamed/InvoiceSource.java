package unnamed;

/** What an issued invoice came from; invoice() records that it was invoiced. */
public interface InvoiceSource {
    void invoice();
}
