/*
 * Refreshes the sales panel's agent combo by replacing its items with the agents from the service
 * registry.
 */
package unnamed;

final class AgentsComboRefresher implements Refreshable {
    private SalesPanel panel;

    AgentsComboRefresher(SalesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void refresh() {
        panel.agentiiComboModel.setItems(ServiceRegistry.get().getAgents());
    }
}
