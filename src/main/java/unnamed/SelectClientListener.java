/*
 * Reopens the client dialog for the client selected in the sales panel's combo when
 * anythingButAllSelected passes, then selects the client whose returned id the registry finds; a
 * failed lookup leaves the selection as it was.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Client;

final class SelectClientListener implements ActionListener {
    private ClientContext clientInfo;
    private SalesPanel panel;

    SelectClientListener(SalesPanel panel, ClientContext clientInfo) {
        this.panel = panel;
        this.clientInfo = clientInfo;
    }

    @Override
    public final void actionPerformed(final ActionEvent ev) {
        if (GuiUtils.anythingButAllSelected(panel.clienti)) {
            final Client c = (Client) panel.clienti.getSelectedItem();
            final int id = new ClientSelectDialog(Rights.mainFrame, ServiceRegistry.get(), c, false, clientInfo).clientId;
            final Client p = ServiceRegistry.get().findClient(id);
            if (p != null) {
                panel.clienti.setSelectedItem(p);
            }
        }
    }
}
