/*
 * Declares a single method, getFullNameLowerCase, returning a String for implementing items.
 */
package unnamed;

public interface NamedItem {
	public abstract String getFullNameLowerCase();
}
