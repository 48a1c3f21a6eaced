package unnamed;

/** The context a document is generated in; the plain text generator needs nothing from it. */
public class DocumentContext {
}
