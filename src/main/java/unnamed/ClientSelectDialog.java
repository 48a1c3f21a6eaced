package unnamed;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ro.deversoft.utils.noarch.Validators;
import ro.ixsanix.utils.Client;

/**
 * Modal, shown by the constructor. With a client: picks a client by typing part of its name
 * (SelectionDialog); without one: asks the name of a new client and stores it. clientId is 0
 * when the operator cancels.
 */
final class ClientSelectDialog {
    public int clientId;

    ClientSelectDialog(JFrame parent, ServiceRegistry registry, Client client, boolean flag, ClientContext context) {
        if (client == null) {
            String name = JOptionPane.showInputDialog(parent, "Nume client", "Client nou", JOptionPane.PLAIN_MESSAGE);
            if (Validators.correctString(name)) {
                clientId = registry.addClient(name.trim());
            }
        } else {
            SelectionDialog d = new SelectionDialog(parent, "Selectare client", "Client", Client.class.getName(), registry.getClients());
            if (d.panel.selected != null) {
                clientId = ((Client) d.panel.selected).id;
            }
        }
    }
}
