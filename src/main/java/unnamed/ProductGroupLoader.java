package unnamed;

final class ProductGroupLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return ProductService.getInstance().getProductGroup((Integer)object);
  }
}
