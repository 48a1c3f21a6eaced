package unnamed;

/** An order of the POS (table orders). */
public final class PosOrder {
    public int id;
    public String externalId;
    public boolean protocol;
    /** 1 open, 6 closed */
    public int status = 1;

    /** a closed order can no longer be changed */
    public boolean isLocked() {
        return status != 1;
    }
}
