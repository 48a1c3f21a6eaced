/*
 * Looks up measurement units in UnitStore by their Integer id.
 */
package unnamed;

final class UnitLoader implements KeyedLoader
{
    @Override
    public final Object getByKey(Object key)
    {
        return UnitStore.getInstance().getById((Integer)key);
    }
}
