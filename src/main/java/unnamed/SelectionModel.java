package unnamed;

import javax.swing.AbstractListModel;

/** The products a product selector (a JList) offers. */
abstract class SelectionModel extends AbstractListModel {
    /** Reloads the products and clears the selection. */
    abstract void reset();
}
