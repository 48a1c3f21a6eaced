/*
 * Loads a product category by its integer key through ProductService.
 */
package unnamed;

final class CategoryLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return ProductService.getInstance().getCategory(((Integer)object).intValue());
  }
}
