package unnamed;

import java.util.Vector;

/** The products in production, shown in the POS "In lucru" tab. */
final class ProductionQueue {
    private static final ProductionQueue INSTANCE = new ProductionQueue();
    final Vector items = new Vector();

    static ProductionQueue getInstance() {
        return INSTANCE;
    }
}
