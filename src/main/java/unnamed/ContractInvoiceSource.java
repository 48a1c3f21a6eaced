package unnamed;

import java.util.List;

import ro.ixsanix.contracte.ContractStatus;
import ro.ixsanix.contracte.TipInvoice;

/** The contract items of one client's invoice; invoicing saves their periods as invoiced. */
public class ContractInvoiceSource implements InvoiceSource {
    private final List<InvoiceItem> items;

    public ContractInvoiceSource(List<InvoiceItem> items) {
        this.items = items;
    }

    @Override
    public void invoice() {
        for (InvoiceItem item : items) {
            // suspended contracts' periods are already saved as suspended
            if (item.status == ContractStatus.SUSPENDED) {
                continue;
            }
            for (InvoicePeriod period : item.periods) {
                period.invoiceType = TipInvoice.FACTURA;
                ContractBilling.getInstance().saveInvoicePeriod(period);
            }
        }
    }
}
