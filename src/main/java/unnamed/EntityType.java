package unnamed;

/** Keys of EntityCache that are not named by a text. */
public enum EntityType {
    CLIENT, CURRENCY
}
