package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Objects by key (kind) and id, each loaded once through the loader registered for its key. */
public final class EntityCache {
    private static EntityCache instance;
    private final Map<Object, KeyedLoader> loaders = new HashMap<>();
    private final Map<Object, Map<Object, Object>> values = new HashMap<>();

    private EntityCache() {
        register(EntityType.CLIENT, new ClientLoader());
        register(EntityType.CURRENCY, new CurrencyLoader());
    }

    public static synchronized EntityCache getInstance() {
        if (instance == null) {
            instance = new EntityCache();
        }
        return instance;
    }

    public synchronized EntityCache register(Object key, KeyedLoader loader) {
        loaders.put(key, loader);
        return this;
    }

    /** the object, or null when the loader finds none (not cached) */
    public synchronized Object get(Object key, Object id) {
        Map<Object, Object> byId = values.computeIfAbsent(key, k -> new HashMap<>());
        Object value = byId.get(id);
        if (value == null) {
            value = loaders.get(key).getByKey(id);
            if (value != null) {
                byId.put(id, value);
            }
        }
        return value;
    }
}
