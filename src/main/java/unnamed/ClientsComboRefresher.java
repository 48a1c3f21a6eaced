/*
 * Refreshes the sales panel's client combo by replacing its items with the clients returned by the
 * service registry.
 */
package unnamed;

final class ClientsComboRefresher implements Refreshable {
    private SalesPanel panel;

    ClientsComboRefresher(SalesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void refresh() {
        panel.clientsComboModel.setItems(ServiceRegistry.get().getClients());
    }
}
