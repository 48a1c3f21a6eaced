/*
 * Holds one product subcategory. The fields set by the constructor are fixed, while color, status
 * and the last update time can change. The section, VAT rate and currency are kept only as ids.
 * toString returns the name, which is what the category combo box in RecipesPanel shows.
 */
package ro.ixsanix.nomenclatura;

import java.util.Date;

/** A subcategory of products (table subcategories), under a section. */
public class Categorie {
    /**
     * sectie, idTva and idValuta are bare ids; the matching Sectie, VAT rate and currency records
     * are looked up elsewhere.
     */
    private final int id, sectie, nrOrdine, cod, idTva, idValuta;
    private final String name, codDepartament;
    private final boolean pretKg;
    private final double comision;
    /**
     * status starts at 1 and color at 0 until their setters are called.
     */
    private int color, status = 1;
    private Date lastUpdated;

    public Categorie(int id, int sectie, String name, int nrOrdine, int cod, String codDepartament, int idTva, boolean pretKg, double comision, int idValuta) {
        this.id = id;
        this.sectie = sectie;
        this.name = name;
        this.nrOrdine = nrOrdine;
        this.cod = cod;
        this.codDepartament = codDepartament;
        this.idTva = idTva;
        this.pretKg = pretKg;
        this.comision = comision;
        this.idValuta = idValuta;
    }

    public int getId() { return id; }
    /** the id of the section */
    public int getSectie() { return sectie; }
    public String getName() { return name; }
    public int getNrOrdine() { return nrOrdine; }
    public String getCodDepartament() { return codDepartament; }
    public int getIdTva() { return idTva; }
    public boolean isPretKg() { return pretKg; }
    public double getComision() { return comision; }
    public int getIdValuta() { return idValuta; }
    public int getColorAsInt() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Date getLastUpdated() { return lastUpdated; }
    public void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }

    @Override
    public String toString() {
        // JComboBox shows the result of toString, so a null name shows as an empty entry.
        return name;
    }
}
