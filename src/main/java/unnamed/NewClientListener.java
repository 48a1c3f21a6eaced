/*
 * Opens the client selection dialog with no preselected client, looks up the client id it returns
 * in the service registry and, when a client is found, selects it in the sales panel's client
 * combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class NewClientListener implements ActionListener {
    private ClientContext clientInfo;
    private SalesPanel panel;

    NewClientListener(SalesPanel panel, ClientContext clientInfo) {
        this.panel = panel;
        this.clientInfo = clientInfo;
    }

    @Override
    public final void actionPerformed(final ActionEvent ev) {
        final int id = new ClientSelectDialog(Rights.mainFrame, ServiceRegistry.get(), null, false, clientInfo).clientId;
        final Client c = ServiceRegistry.get().findClient(id);
        // A null lookup leaves the current combo selection unchanged.
        if (c != null) {
            panel.clienti.setSelectedItem(c);
        }
    }
}
