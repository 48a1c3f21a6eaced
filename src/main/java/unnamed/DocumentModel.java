package unnamed;

/** The model of a generated document; the plain text generator needs nothing from it. */
public class DocumentModel {
}
