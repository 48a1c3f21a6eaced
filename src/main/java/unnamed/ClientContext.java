package unnamed;

/** What the sales screen hands to the client dialogs; they need nothing from it yet. */
final class ClientContext {
}
