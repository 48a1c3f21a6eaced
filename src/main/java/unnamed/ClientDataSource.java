/*
 * Fills the document-generation fields nume, adresa and identificare for a person client.
 * identificare always starts with "CNP " and the CNP; the card part (", CI serie numar emis de
 * ...") and the passport part are appended only for the documents actually passed.
 */
package unnamed;

import ro.ixsanix.clienti.AltAct;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.docgen.DocGenDataSource;

/** A person client with the identity card and passport, when the client has them. */
public class ClientDataSource extends DocGenDataSource {

    public ClientDataSource(ClientPersFizica client, BiCi buletin, AltAct pasaport) {
        fields.put("nume", client.name);
        fields.put("adresa", client.getAddress());
        fields.put("identificare", "CNP " + client.getCnp()
                + (buletin == null ? "" : ", CI " + buletin.serie + " " + buletin.numar + " emis de " + buletin.emisDe)
                + (pasaport == null ? "" : ", pasaport " + pasaport.serie + " " + pasaport.numar + " emis de " + pasaport.emisDe));
    }
}
