package unnamed;

import java.util.Date;

import ro.ixsanix.contracte.TipInvoice;

/** A contract's invoiced (or due) period, a row of contracte_facturare. */
public class InvoicePeriod {
    public Date start, end;
    public int contractId, invoiceId;
    public TipInvoice invoiceType;
}
