/*
 * Loads a product section by key; keys must be Integer.
 */
package unnamed;

final class SectionLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return ProductService.getInstance().getSection((Integer)object);
  }
}
