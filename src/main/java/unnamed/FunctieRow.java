package unnamed;

/** A job title of the clinic. */
public final class FunctieRow {
    public int id;
    public String name;
}
