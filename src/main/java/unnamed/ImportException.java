/*
 * Checked exception that carries only a message text.
 */
package unnamed;

public final class ImportException extends Exception
{
  public ImportException(String message)
  {
    super(message);
  }
}
