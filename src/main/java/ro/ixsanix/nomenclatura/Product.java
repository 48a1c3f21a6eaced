/*
 * Holds one catalogue product as mutable fields, together with a live list of its attribute
 * values. The subcategory is kept as an id that points to a Categorie. Two products count as equal
 * when their ids match, and hashCode uses the same id, so products work as keys in hash sets and
 * maps. toString returns the name for display.
 */
package ro.ixsanix.nomenclatura;

import java.util.Date;
import java.util.Vector;

import unnamed.ProductAttributeValue;

/** A product of the catalogue (table products). */
public class Product {
    /**
     * status starts at 1 and cantarOrder at -1 until their setters are called.
     */
    private int id, cod, idCategorie, status = 1, cantarOrder = -1;
    private String name, numeCasa, numeSectie, liber1, liber2, codSync, codUUID;
    private boolean uzIntern, exportCantar;
    private Date lastUpdated;
    /**
     * Final and created empty, so the getter hands out the same Vector each time and callers add
     * attributes to it directly.
     */
    private final Vector<ProductAttributeValue> productAttributes = new Vector<>();

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCod() { return cod; }
    public void setCod(int cod) { this.cod = cod; }
    /** the id of the product's subcategory */
    public int getIdCategorie() { return idCategorie; }
    public void setIdCategorie(int idCategorie) { this.idCategorie = idCategorie; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public void setCantarOrder(int cantarOrder) { this.cantarOrder = cantarOrder; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumeCasa() { return numeCasa; }
    public void setNumeCasa(String numeCasa) { this.numeCasa = numeCasa; }
    public String getNumeSectie() { return numeSectie; }
    public void setNumeSectie(String numeSectie) { this.numeSectie = numeSectie; }
    public String getLiber1() { return liber1; }
    public void setLiber1(String liber1) { this.liber1 = liber1; }
    public String getLiber2() { return liber2; }
    public void setLiber2(String liber2) { this.liber2 = liber2; }
    public String getCodSync() { return codSync; }
    public void setCodSync(String codSync) { this.codSync = codSync; }
    public void setCodUUID(String codUUID) { this.codUUID = codUUID; }
    public boolean isUzIntern() { return uzIntern; }
    public void setUzIntern(boolean uzIntern) { this.uzIntern = uzIntern; }
    public boolean isExportCantar() { return exportCantar; }
    public void setExportCantar(boolean exportCantar) { this.exportCantar = exportCantar; }
    public Date getLastUpdated() { return lastUpdated; }
    public void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }
    public Vector<ProductAttributeValue> getProductAttributes() { return productAttributes; }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared. Two new products still at id 0 are equal even when their names
        // differ, and null or a non-Product gives false.
        return o instanceof Product && ((Product) o).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes. For example, the product with id 42 hashes
        // to 42.
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
