package ro.ixsanix.clienti;

/** An identity card (buletin / carte de identitate). */
public class BiCi {
    public int id;
    public String serie, numar, emisDe;
}
