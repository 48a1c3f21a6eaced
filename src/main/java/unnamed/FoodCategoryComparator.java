/*
 * Orders food category beans by ascending order number: 3 against 7 gives -4, placing 3 first.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodCategoryBean;

final class FoodCategoryComparator implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    return ((FoodCategoryBean)first).getNrOrdine() - ((FoodCategoryBean)second).getNrOrdine();
  }
}
