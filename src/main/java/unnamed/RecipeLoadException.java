package unnamed;

/** A recipe could not be loaded. */
public final class RecipeLoadException extends Exception {
}
