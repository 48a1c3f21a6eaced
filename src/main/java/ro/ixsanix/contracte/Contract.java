/*
 * Holds one contract row as plain fields: its type, number kind and status as enums, its dates,
 * template and text, and its billed items. The supplier is kept only as an id and is looked up
 * through ServiceRegistry each time getFurnizor is called. The client is kept twice, as idClient
 * and as a Client object. The two are set apart and never synced, so a caller that changes one
 * must set the other. ContracteDao turns the billed items into JSON for the billable_items column.
 */
package ro.ixsanix.contracte;

import java.util.Date;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

import unnamed.ServiceRegistry;

public class Contract {
    private int id;
    private TipContract tipContract;
    private ContractTipNumar tipNumar;
    private ContractStatus status;
    /**
     * Nullable. A null id means no supplier, and getFurnizor then returns null without a lookup.
     */
    private Integer idFurnizor;
    private int idClient;
    private Client client;
    private Date start, stop, firstInvoice;
    private int zileRenew, nrPuncteLucru;
    private String template, numarContract, line2Format, contractDetails, lastInvoicedPeriod;
    /**
     * ContracteDao.itemsToJson serializes this list for the json column; the transient product and
     * currency in each item are not written.
     */
    private Vector<ContractBillableItem> billableItems;
    /**
     * No check ties this line to billableItems, so it may hold an item that is not in the list.
     */
    private ContractBillableItem currentLine;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public TipContract getTipContract() { return tipContract; }
    public void setTipContract(TipContract tipContract) { this.tipContract = tipContract; }
    public ContractTipNumar getTipNumar() { return tipNumar; }
    public void setTipNumar(ContractTipNumar tipNumar) { this.tipNumar = tipNumar; }
    public ContractStatus getStatus() { return status; }
    public void setStatus(ContractStatus status) { this.status = status; }

    /** the supplying company, found by its id among the clients */
    public ClientPersJuridica getFurnizor() {
        // Nothing is cached, so the lookup runs on every call. The client found under that id must
        // be a ClientPersJuridica or the cast throws ClassCastException. If findClient returns
        // null, the cast passes the null through.
        return idFurnizor == null ? null : (ClientPersJuridica) ServiceRegistry.get().findClient(idFurnizor);
    }

    public void setIdFurnizor(Integer idFurnizor) { this.idFurnizor = idFurnizor; }
    public int getIdClient() { return idClient; }
    public void setIdClient(int idClient) { this.idClient = idClient; }
    public Client getClient() { return client; }
    public void setClient(Client client) { this.client = client; }
    public Date getStart() { return start; }
    public void setStart(Date start) { this.start = start; }
    public Date getStop() { return stop; }
    public void setStop(Date stop) { this.stop = stop; }
    public Date getFirstInvoice() { return firstInvoice; }
    public void setFirstInvoice(Date firstInvoice) { this.firstInvoice = firstInvoice; }
    public int getZileRenew() { return zileRenew; }
    public void setZileRenew(int zileRenew) { this.zileRenew = zileRenew; }
    public int getNrPuncteLucru() { return nrPuncteLucru; }
    public void setNrPuncteLucru(int nrPuncteLucru) { this.nrPuncteLucru = nrPuncteLucru; }
    public String getTemplate() { return template; }
    public void setTemplate(String template) { this.template = template; }
    public String getNumarContract() { return numarContract; }
    public void setNumarContract(String numarContract) { this.numarContract = numarContract; }
    public String getLine2Format() { return line2Format; }
    public void setLine2Format(String line2Format) { this.line2Format = line2Format; }
    public String getContractDetails() { return contractDetails; }
    public void setContractDetails(String contractDetails) { this.contractDetails = contractDetails; }
    public void setLastInvoicedPeriod(String lastInvoicedPeriod) { this.lastInvoicedPeriod = lastInvoicedPeriod; }
    /**
     * Returns the stored Vector itself, so changes made by a caller show up in the contract.
     */
    public Vector<ContractBillableItem> getBillableItems() { return billableItems; }
    public void setBillableItems(Vector<ContractBillableItem> billableItems) { this.billableItems = billableItems; }
    public ContractBillableItem getCurrentLine() { return currentLine; }
    public void setCurrentLine(ContractBillableItem currentLine) { this.currentLine = currentLine; }
}
