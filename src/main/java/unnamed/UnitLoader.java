package unnamed;

final class UnitLoader implements KeyedLoader
{
    @Override
    public final Object getByKey(Object key)
    {
        Integer valueId = (Integer)key;
        MeasurementUnit value = UnitStore.getInstance().getById(valueId);
        return value;
    }
}
