package unnamed;

import java.util.Vector;

import ro.ixsanix.contracte.ContractStatus;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.utils.Client;

/** What one contract line has to invoice: its product, price and the periods due. */
public class InvoiceItem {
    public Vector<InvoicePeriod> periods;
    public Product product;
    public String note, line2Format, contractNumber, contractDetails;
    public Client client;
    public ContractStatus status;
    public double unitPrice, qty;
}
