/*
 * List model over a Vector of products. reset reloads the products from the ProductSource, tells
 * listeners that every entry changed and clears the selection of the parent list.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JList;

final class DefaultSelectionModel extends SelectionModel {
    private final ProductSource source;
    private Vector products;
    /**
     * Must be a JList, because reset casts it.
     */
    private final Component parent;

    DefaultSelectionModel(final ProductSource source, final Vector products, final Component parent) {
        this.source = source;
        this.products = products;
        this.parent = parent;
    }

    @Override
    public int getSize() {
        return products.size();
    }

    @Override
    public Object getElementAt(final int index) {
        return products.get(index);
    }

    @Override
    void reset() {
        products = source.load();
        // Integer.MAX_VALUE as the end index marks the whole range as changed, whatever the new
        // size.
        fireContentsChanged(this, 0, Integer.MAX_VALUE);
        // parent is the list that shows this model
        ((JList) parent).clearSelection();
    }
}
