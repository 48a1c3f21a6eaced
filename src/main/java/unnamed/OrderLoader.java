package unnamed;

final class OrderLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return RecipeService.getInstance().getOrder((Integer)object, 1);
  }
}
