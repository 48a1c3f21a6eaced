package ro.ixsanix.contracte;

import ro.ixsanix.nomenclatura.Product;

import unnamed.Currency;

/** One billed product of a contract, stored in the contract's billable_items JSON. */
public class ContractBillableItem {
    private int productId;
    private int valutaId;
    private double price;
    private Double qty;
    private String note;
    private boolean dontAddVAT;
    // resolved from the ids after loading, not stored
    private transient Product product;
    private transient Currency valuta;

    public int getProductId() { return productId; }
    public int getValutaId() { return valutaId; }
    public double getPrice() { return price; }
    public Double getQty() { return qty; }
    public String getNote() { return note; }
    public boolean isDontAddVAT() { return dontAddVAT; }
    public Product getProduct() { return product; }
    public void setProduct(Product product) { this.product = product; }
    public Currency getValuta() { return valuta; }
    public void setValuta(Currency valuta) { this.valuta = valuta; }
}
