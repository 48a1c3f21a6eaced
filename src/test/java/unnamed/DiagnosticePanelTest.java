/*
 * Tests the clinic panels DiagnosticePanel and FunctiePanel on the Swing event thread. It saves
 * diagnostics through the code and name fields and the "Salveaza" button, edits a selected row,
 * refuses a blank name, and deletes with "Sterge". Both tables list their rows sorted, diagnostics
 * by code and job titles by name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;
import ro.ixsanix.restaurant.gui.clinica.FunctiePanel;

class DiagnosticePanelTest {
    DiagnosticePanel panel;

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
    }

    /**
     * Fills both fields and clicks "Salveaza" in one event-thread task, so the click sees the new
     * text.
     */
    void save(String code, String name) {
        UiRobot.onEdt(() -> {
            DiagnosticePanel.getCodeField(panel).setText(code);
            DiagnosticePanel.getNameField(panel).setText(name);
            UiRobot.click(panel, "Salveaza");
        });
    }

    static JTable table(JPanel p) {
        return UiRobot.find(p, JTable.class, t -> true);
    }

    @Test
    void addEditRefuseEmptyAndDelete() throws Exception {
        UiRobot.onEdt(() -> panel = new DiagnosticePanel());
        save("J45", "Astm");
        save("E11", "Diabet");
        JTable t = table(panel);
        assertEquals(2, t.getRowCount());
        // Rows are ordered by code, so E11 comes before J45.
        assertEquals("E11", t.getValueAt(0, 0));
        assertEquals("Astm", t.getValueAt(1, 1));

        UiRobot.onEdt(() -> t.setRowSelectionInterval(1, 1));
        assertEquals("Astm", DiagnosticePanel.getNameField(panel).getText());
        // While Astm is selected, saving with code J45.9 updates that diagnostic instead of adding
        // one (the count stays 2 below), and clears the selection.
        save("J45.9", "Astm");
        assertEquals("Astm", TestDb.value("select name from diagnostics where code = 'J45.9'"));
        assertNull(DiagnosticePanel.getSelectedDiagnostic(panel));

        // A name of only a space is refused, so no third diagnostic is stored.
        save("K21", " ");
        assertEquals(2L, TestDb.value("select count(*) from diagnostics"));

        UiRobot.onEdt(() -> {
            t.setRowSelectionInterval(0, 0);
            UiRobot.click(panel, "Sterge");
        });
        assertEquals(1, t.getRowCount());
        assertEquals("J45.9", TestDb.value("select string_agg(code, ',') from diagnostics"));
    }

    @Test
    void jobTitlesTabListsJobTitles() throws Exception {
        TestDb.insert("insert into functii (name) values (?)", "Medic");
        TestDb.insert("insert into functii (name) values (?)", "Asistent");
        FunctiePanel[] p = new FunctiePanel[1];
        UiRobot.onEdt(() -> p[0] = new FunctiePanel());
        JTable t = table(p[0]);
        assertEquals(2, t.getRowCount());
        // Job titles are listed by name, so Asistent precedes Medic.
        assertEquals("Asistent", t.getValueAt(0, 0));
        assertEquals("Medic", t.getValueAt(1, 0));
    }
}
