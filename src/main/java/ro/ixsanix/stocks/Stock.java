package ro.ixsanix.stocks;

/** A stock item (raw material), table stocks. */
public class Stock {
    public int id;
    public String label;
    private int idUnit;

    public Stock(int id, String label, int idUnit) {
        this.id = id;
        this.label = label;
        this.idUnit = idUnit;
    }

    public int getIdUnit() {
        return idUnit;
    }
}
