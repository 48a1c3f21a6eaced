package unnamed;

import java.util.Vector;

/** Where a product selector takes its products from. */
interface ProductSource {
    Vector load();
}
