/*
 * Keyed loader that treats the key as an Integer id and fetches the currency through
 * CurrencyService.
 */
package unnamed;

final class CurrencyLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return CurrencyService.getInstance().getCurrency((Integer)object);
  }
}
