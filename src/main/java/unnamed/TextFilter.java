package unnamed;

/** Matches list elements against the text typed in a SearchableComboBox. */
public final class TextFilter {
    private final boolean caseSensitive;
    private String text = "";

    public TextFilter(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void setText(String text) {
        this.text = caseSensitive ? text : text.toLowerCase();
    }

    /** a NamedItem by its full name, anything else by toString() */
    public boolean matches(Object element) {
        String name = element instanceof NamedItem ? ((NamedItem) element).getFullNameLowerCase() : String.valueOf(element);
        return (caseSensitive ? name : name.toLowerCase()).contains(text);
    }
}
