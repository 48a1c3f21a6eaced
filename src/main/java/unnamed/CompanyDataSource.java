/*
 * Fills the document-generation fields nume, adresa and identificare for a company client;
 * identificare is "CUI " followed by the company's code.
 */
package unnamed;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.docgen.DocGenDataSource;

public class CompanyDataSource extends DocGenDataSource {

    public CompanyDataSource(ClientPersJuridica company) {
        fields.put("nume", company.getCompanyName());
        fields.put("adresa", company.getAddress());
        fields.put("identificare", "CUI " + company.getCui());
    }
}
