/*
 * Orders food product beans alphabetically by their RO name, ignoring case, so "apple" and "Apple"
 * compare equal.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodProductBean;

final class FoodProductNameComparator implements Comparator
{
  @Override
  public final int compare(Object first, Object second)
  {
    FoodProductBean firstProduct = (FoodProductBean)first;
    FoodProductBean secondProduct = (FoodProductBean)second;
    return firstProduct.getName("RO").compareToIgnoreCase(secondProduct.getName("RO"));
  }
}
