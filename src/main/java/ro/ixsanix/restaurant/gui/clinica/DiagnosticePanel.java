/*
 * Shows the list of diagnoses and a code and name form with save, delete and clear buttons. The
 * actions and listeners get the panel and use the static methods to read the form fields and the
 * service. They also use them to move the selected row into the form, or to clear the form and the
 * selection. The selected row, the table model and the service are shared state that the helper
 * classes reach only through this panel.
 */
package ro.ixsanix.restaurant.gui.clinica;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import unnamed.ClearDiagnosticFormAction;
import unnamed.DeleteDiagnosticAction;
import unnamed.DiagnosticListPanel;
import unnamed.DiagnosticRow;
import unnamed.DiagnosticSelectionListener;
import unnamed.DiagnosticService;
import unnamed.ListTableModel;
import unnamed.SaveDiagnosticAction;

/** The clinic's diagnoses: the list, and a form to add, change or delete one. */
public class DiagnosticePanel extends JPanel {
    private final DiagnosticService service = new DiagnosticService();
    private final JTextField codeField = new JTextField(10);
    private final JTextField nameField = new JTextField(30);
    private final DiagnosticListPanel listPanel;
    private ListTableModel tableModel;
    /**
     * Set by showDiagnostic and reset to null by clearSelection. clearForm leaves it unchanged, so
     * an empty form can still have a selected row behind it.
     */
    private DiagnosticRow selected;

    public DiagnosticePanel() {
        super(new BorderLayout());
        listPanel = new DiagnosticListPanel(this);
        // The list is built before its row listener is added and before clearSelection can use its
        // table.
        listPanel.build();
        listPanel.addRowListener(new DiagnosticSelectionListener(this));
        add(listPanel, BorderLayout.CENTER);

        // With "wrap 2", each label and field pair fills one row. "skip" puts the buttons in the
        // second column, under the fields.
        JPanel form = new JPanel(new MigLayout("wrap 2"));
        form.add(new JLabel("Cod"));
        form.add(codeField);
        form.add(new JLabel("Denumire"));
        form.add(nameField);
        JPanel buttons = new JPanel();
        JButton save = new JButton("Salveaza");
        save.addActionListener(new SaveDiagnosticAction(this));
        JButton delete = new JButton("Sterge");
        delete.addActionListener(new DeleteDiagnosticAction(this));
        JButton clear = new JButton("Goleste");
        clear.addActionListener(new ClearDiagnosticFormAction(this));
        buttons.add(save);
        buttons.add(delete);
        buttons.add(clear);
        form.add(buttons, "skip");
        add(form, BorderLayout.SOUTH);
    }

    /**
     * Empties only the fields; the selected row and the table selection stay as they are.
     */
    public static void clearForm(DiagnosticePanel panel) {
        panel.codeField.setText("");
        panel.nameField.setText("");
    }

    public static void clearSelection(DiagnosticePanel panel) {
        panel.selected = null;
        panel.listPanel.table.clearSelection();
    }

    public static DiagnosticRow getSelectedDiagnostic(DiagnosticePanel panel) {
        return panel.selected;
    }

    public static DiagnosticService getDiagnosticService(DiagnosticePanel panel) {
        return panel.service;
    }

    public static ListTableModel getTableModel(DiagnosticePanel panel) {
        // Null until setTableModel has been called.
        return panel.tableModel;
    }

    public static void setTableModel(DiagnosticePanel panel, ListTableModel model) {
        panel.tableModel = model;
    }

    public static void showDiagnostic(DiagnosticePanel panel, DiagnosticRow row) {
        // row must not be null: the selection is set first, then row.code throws
        // NullPointerException.
        panel.selected = row;
        panel.codeField.setText(row.code);
        panel.nameField.setText(row.name);
    }

    public static JTextField getCodeField(DiagnosticePanel panel) {
        return panel.codeField;
    }

    public static JTextField getNameField(DiagnosticePanel panel) {
        return panel.nameField;
    }
}
