package ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes;

/** The standard measurement units of deverTOP recipes. */
public enum UM {
    Buc, Kg, G, L, Ml;

    /** the unit of that name (any case), or null when it is not a standard one */
    public static UM fromString(String name) {
        for (UM u : values()) {
            if (u.name().equalsIgnoreCase(name)) {
                return u;
            }
        }
        return null;
    }
}
