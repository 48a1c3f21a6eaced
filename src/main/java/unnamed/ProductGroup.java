package unnamed;

/** A product group of the sales screen: a name and a count. */
final class ProductGroup {
    int id;
    String name;
    int count;

    ProductGroup(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    /** by id, so a reloaded combo selects the group */
    @Override
    public boolean equals(Object o) {
        return o instanceof ProductGroup && ((ProductGroup) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
