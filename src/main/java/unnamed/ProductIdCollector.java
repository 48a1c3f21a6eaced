package unnamed;

import java.util.LinkedHashSet;

import ro.ixsanix.nomenclatura.Product;

final class ProductIdCollector
  implements ProductChangeListener
{
  @Override
  public final void productChanged(java.lang.Object paramObject)
  {
    LinkedHashSet localLinkedHashSet;
    (localLinkedHashSet = new LinkedHashSet()).add(((Product)paramObject).getId());
    for (String localAlias : CatalogSyncManager.getInstance().getAliases()) {
      CatalogSyncManager.getInstance().pushRawMaterials(localLinkedHashSet, localAlias);
    }
  }
}
