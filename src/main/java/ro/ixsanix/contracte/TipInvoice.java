package ro.ixsanix.contracte;

/** How a contract's period was settled: invoiced, or skipped while the contract was suspended. */
public enum TipInvoice {
    FACTURA(1), SUSPENDARE(2);

    private final int code;

    TipInvoice(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static TipInvoice getByCode(int code) {
        for (TipInvoice t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }
}
