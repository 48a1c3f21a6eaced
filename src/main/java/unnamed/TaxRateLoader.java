/*
 * Loads a tax rate by its integer key through TaxService.
 */
package unnamed;

final class TaxRateLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return TaxService.getInstance().getTaxRate(((Integer)object).intValue());
  }
}
