package unnamed;

/** Loads an object of one kind by its id (for EntityCache). */
public interface KeyedLoader {
    Object getByKey(Object key);
}
