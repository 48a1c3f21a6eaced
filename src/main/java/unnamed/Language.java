package unnamed;

/** A language the texts are translated into. */
public final class Language {
    public int id;
    public String key;
    public String label;
}
