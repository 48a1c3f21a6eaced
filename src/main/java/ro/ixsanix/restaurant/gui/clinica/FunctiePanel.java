/*
 * Shows the list of job titles in a list panel. It keeps the service and the table model that the
 * list panel and its helpers reach through the static methods.
 */
package ro.ixsanix.restaurant.gui.clinica;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import unnamed.FunctieListPanel;
import unnamed.FunctieService;
import unnamed.ListTableModel;

/** The clinic's job titles. */
public class FunctiePanel extends JPanel {
    private final FunctieService service = new FunctieService();
    /**
     * Null until setTableModel has been called.
     */
    private ListTableModel tableModel;

    public FunctiePanel() {
        super(new BorderLayout());
        FunctieListPanel listPanel = new FunctieListPanel(this);
        listPanel.build();
        add(listPanel, BorderLayout.CENTER);
    }

    public static void setTableModel(FunctiePanel panel, ListTableModel model) {
        panel.tableModel = model;
    }

    public static ListTableModel getTableModel(FunctiePanel panel) {
        return panel.tableModel;
    }

    public static FunctieService getFunctieService(FunctiePanel panel) {
        return panel.service;
    }
}
