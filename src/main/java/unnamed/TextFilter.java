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

    /** case-sensitive: the element's text; otherwise a NamedItem's lower-case full name, anything else's text in lower case */
    public boolean matches(Object element) {
        if (caseSensitive) {
            return String.valueOf(element).contains(text);
        }
        String name = element instanceof NamedItem ? ((NamedItem) element).getFullNameLowerCase() : String.valueOf(element).toLowerCase();
        return name.contains(text);
    }
}
