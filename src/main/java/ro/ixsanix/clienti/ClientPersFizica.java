/*
 * Holds a private person's CNP and address, plus the ids of an identity card and a passport that
 * are stored on their own. Every value is set once by the constructor and only read afterwards.
 */
package ro.ixsanix.clienti;

import ro.ixsanix.utils.Client;

/** A private person client (persoana fizica); the identity documents are kept apart, by id (0 = none). */
public class ClientPersFizica extends Client {
    private String cnp;
    private String address;
    /**
     * A plain int with no link to the document records, so a wrong id is only noticed by whatever
     * looks it up.
     */
    private int idBuletin;
    private int idPassport;

    public ClientPersFizica(int id, String name, String cnp, String address, int idBuletin, int idPassport) {
        super(id, name);
        this.cnp = cnp;
        this.address = address;
        this.idBuletin = idBuletin;
        this.idPassport = idPassport;
    }

    public String getCnp() {
        return cnp;
    }

    public String getAddress() {
        return address;
    }

    public int getIdBuletin() {
        return idBuletin;
    }

    public int getIdPassport() {
        return idPassport;
    }
}
