package unnamed;

public final class ImportException extends Exception
{
  public ImportException(String paramString)
  {
    super(paramString);
  }
}
