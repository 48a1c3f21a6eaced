/*
 * Keyed loader that treats the key as an Integer client id and fetches the client through the
 * ServiceRegistry.
 */
package unnamed;

final class ClientLoader implements KeyedLoader {
    @Override
    public final Object getByKey(Object key) {
        return ServiceRegistry.get().findClient((Integer) key);
    }
}
