package unnamed;

/**
 * Encapsulates an element for a selection list.
 *
 */
public final class ListOption
{
    public int id;
    public String label;

    /**
     * Instantiates a new ListOption
     *
     * @param id
     *            The id
     * @param label
     *            The label
     */
    public ListOption(int id, String label)
    {
        this.id = id;
        this.label = label;
    }

    /**
     * Displays ListOption as a string.
     * @return the label of this ListOption
     *
     */
    @Override
    public final String toString() {
        return label;
    }
}
