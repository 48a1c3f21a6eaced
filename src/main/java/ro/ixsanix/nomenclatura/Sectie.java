/*
 * Holds one catalogue section. Its id, name, code and accounting strings are fixed by the
 * constructor, and only status and the last update time can change. toString returns the name.
 */
package ro.ixsanix.nomenclatura;

import java.util.Date;

/** A section of the catalogue (table categories). */
public class Sectie {
    private final int id, cod;
    private final String name, analitic, analiticTva;
    /**
     * Starts at 1 until setStatus is called.
     */
    private int status = 1;
    private Date lastUpdated;

    public Sectie(int id, String name, int cod, String analitic, String analiticTva) {
        this.id = id;
        this.name = name;
        this.cod = cod;
        this.analitic = analitic;
        this.analiticTva = analiticTva;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Date getLastUpdated() { return lastUpdated; }
    public void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }

    @Override
    public String toString() {
        return name;
    }
}
