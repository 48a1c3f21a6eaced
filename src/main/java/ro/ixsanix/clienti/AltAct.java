package ro.ixsanix.clienti;

/** Another identity document, e.g. a passport. */
public class AltAct {
    public int id;
    public String serie, numar, emisDe;
}
