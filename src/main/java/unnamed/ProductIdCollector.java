/*
 * When a product changes, pushes its id as a one-element set to every alias the catalog sync
 * manager knows, with one pushRawMaterials call per alias.
 */
package unnamed;

import java.util.LinkedHashSet;

import ro.ixsanix.nomenclatura.Product;

final class ProductIdCollector
  implements ProductChangeListener
{
  @Override
  public final void productChanged(Object product)
  {
    LinkedHashSet productIds;
    (productIds = new LinkedHashSet()).add(((Product)product).getId());
    for (String alias : CatalogSyncManager.getInstance().getAliases()) {
      CatalogSyncManager.getInstance().pushRawMaterials(productIds, alias);
    }
  }
}
