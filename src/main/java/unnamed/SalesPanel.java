/*
 * Builds the sales tab as a four-column MigLayout form with client, agent and group rows, each
 * paired with buttons whose listeners receive this panel. The client and agent combos sit on
 * FilteredListModels that two refreshers fill. The panel registers those refreshers and then its
 * own reloadCombos with ServiceRegistry, so after a client is added the models are refilled before
 * the combos list their items again. The constructor runs the same sequence once itself, then
 * fills the group combo from GroupService.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** The sales tab: clients, agents and product groups. */
public class SalesPanel extends JPanel {
    final FilteredListModel clientsComboModel = new FilteredListModel(new Vector());
    final FilteredListModel agentiiComboModel = new FilteredListModel(new Vector());
    final ListCombo clienti = new ListCombo(clientsComboModel);
    final ListCombo agenti = new ListCombo(agentiiComboModel);
    final JComboBox group = new JComboBox();

    public SalesPanel() {
        super(new MigLayout("wrap 4", "[][grow,fill][][]"));
        // The new-client and select-client listeners get this same ClientContext instance.
        ClientContext clientInfo = new ClientContext();
        JButton newClient = new JButton("Client nou");
        newClient.addActionListener(new NewClientListener(this, clientInfo));
        JButton selectClient = new JButton("Selectare client");
        selectClient.addActionListener(new SelectClientListener(this, clientInfo));
        JButton createGroup = new JButton("Creare grup");
        createGroup.addActionListener(new CreateGroupListener(this));
        JButton editGroup = new JButton("Editare grup");
        editGroup.addActionListener(new EditGroupListener(this));
        clienti.addFocusListener(new ClientsFocusListener(this));

        add(new JLabel("Client"));
        add(clienti);
        add(newClient);
        add(selectClient);
        add(new JLabel("Agent"));
        // The wrap ends the second row after the agent combo, leaving its last two cells empty, so
        // the group row starts at the first column.
        add(agenti, "wrap");
        add(new JLabel("Grup"));
        add(group);
        add(createGroup);
        add(editGroup);

        Refreshable agents = new AgentsComboRefresher(this);
        Refreshable clients = new ClientsComboRefresher(this);
        ServiceRegistry.get().addListener(agents);
        ServiceRegistry.get().addListener(clients);
        // the refreshers only replace the models' items; this shows them
        ServiceRegistry.get().addListener(this::reloadCombos);
        // The first fill uses the same order as the listeners: models first, then reloadCombos, so
        // the combos list the items just loaded.
        agents.refresh();
        clients.refresh();
        reloadCombos();
        GuiUtils.replaceItemsForCombo(group, GroupService.getInstance().getAll(), true);
    }

    private void reloadCombos() {
        clienti.reload();
        agenti.reload();
    }

    /** A combo over a FilteredListModel; reload() lists all the model's current items. */
    static final class ListCombo extends JComboBox {
        /**
         * Kept beside the superclass model so that reload can call applyFilter, which the plain
         * ComboBoxModel type that getModel returns does not offer.
         */
        private final FilteredListModel model;

        ListCombo(FilteredListModel model) {
            super(model);
            this.model = model;
        }

        void reload() {
            model.applyFilter("");
        }
    }
}
