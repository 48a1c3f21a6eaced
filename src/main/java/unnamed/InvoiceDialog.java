/*
 * Builds a read-only table of invoice lines and shows it in a modal OK dialog titled with the
 * client's text form. The constructor returns only after the dialog is closed.
 */
package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Shows, modally, the lines of the invoice to issue to a client. */
public class InvoiceDialog {

    public InvoiceDialog(InvoiceSource source, Component parent, Vector<InvoiceLine> lines, Integer idClient, AuthResult auth) {
        Object[][] rows = new Object[lines.size()][];
        for (int i = 0; i < rows.length; i++) {
            InvoiceLine l = lines.get(i);
            // Quantity gets three decimals and total two, so 2 and 45.5 show as "2.000" and
            // "45.50".
            rows[i] = new Object[]{l.productName, l.description, Formatting.formatQuantity(l.qty), Formatting.formatAmount(l.total)};
        }
        JTable table = new JTable(rows, new Object[]{"Produs", "Descriere", Strings.cantitate, Strings.valoare});
        // With no default editor for Object cells, no cell can be edited.
        table.setDefaultEditor(Object.class, null);
        GuiUtils.getJDialogOKButton(new JScrollPane(table), JOptionPane.getFrameForComponent(parent),
                "Factura " + ServiceRegistry.get().findClient(idClient), 1).setVisible(true);
    }
}
