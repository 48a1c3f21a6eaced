package unnamed;

final class DiscountLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return DiscountService.getInstance().getDiscount((Integer)object);
  }
}
