package ro.ixsanix.utils;

import unnamed.NamedItem;

/** A client as listed in the combos; ServiceRegistry.findClient gives the full record. */
public class Client implements NamedItem {
    public int id;
    public String name;

    public Client(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getFullNameLowerCase() {
        return name.toLowerCase();
    }

    @Override
    public String toString() {
        return name;
    }

    /** by id, so a full record selects its list entry in a combo */
    @Override
    public boolean equals(Object o) {
        return o instanceof Client && ((Client) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
