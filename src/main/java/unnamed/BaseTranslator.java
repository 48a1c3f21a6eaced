package unnamed;

/** Supertype of the classes that load translated texts. */
public abstract class BaseTranslator {
}
