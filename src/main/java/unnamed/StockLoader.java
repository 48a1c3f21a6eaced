/*
 * Loads a stock item by its Integer key through StockLogic.
 */
package unnamed;

import ro.ixsanix.stocks.StockLogic;

final class StockLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return StockLogic.getInstance().getStockItem((Integer)object);
  }
}
