package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodCategoryBean;

final class FoodCategoryComparator implements Comparator
{
  @Override
  public final int compare(java.lang.Object paramObject1, Object paramObject2)
  {
    return ((FoodCategoryBean)paramObject1).getNrOrdine() - ((FoodCategoryBean)paramObject2).getNrOrdine();
  }
}
