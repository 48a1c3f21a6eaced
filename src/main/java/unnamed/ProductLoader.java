/*
 * Loads a product by its Integer key through ProductService.
 */
package unnamed;

final class ProductLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return ProductService.getInstance().getProduct((Integer)object);
  }
}
