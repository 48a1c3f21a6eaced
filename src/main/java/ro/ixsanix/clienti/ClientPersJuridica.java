/*
 * Holds a company's CUI, company name and address on top of the id and name kept by Client.
 * Contract.getFurnizor casts the client it finds to this class.
 */
package ro.ixsanix.clienti;

import ro.ixsanix.utils.Client;

/** A company client (persoana juridica). */
public class ClientPersJuridica extends Client {
    private String cui;
    private String companyName;
    private String address;

    public ClientPersJuridica(int id, String name, String cui, String companyName, String address) {
        super(id, name);
        this.cui = cui;
        this.companyName = companyName;
        this.address = address;
    }

    public String getCui() {
        return cui;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }
}
