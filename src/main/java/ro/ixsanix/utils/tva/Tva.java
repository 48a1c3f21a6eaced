package ro.ixsanix.utils.tva;

/** A VAT rate, table tva; the rate is a fraction (0.19). */
public class Tva {
    public int id;
    public String label;
    private double cota;

    public Tva(int id, String label, double cota) {
        this.id = id;
        this.label = label;
        this.cota = cota;
    }

    public double getCota() {
        return cota;
    }
}
