package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodProductBean;

final class FoodProductNameComparator implements Comparator
{
  @Override
  public final int compare(java.lang.Object paramObject1, Object paramObject2)
  {
    FoodProductBean localFoodProductBean1 = (FoodProductBean)paramObject1;
    FoodProductBean localFoodProductBean2 = (FoodProductBean)paramObject2;
    return localFoodProductBean1.getName("RO").compareToIgnoreCase(localFoodProductBean2.getName("RO"));
  }
}
