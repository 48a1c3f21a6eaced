/*
 * Drives FidelityFoPanel in a real, visible JFrame, feeding card-reader input as typed keys to the
 * panel's focusEater. It checks client login and logout, the info and report tables, the idle
 * logout and the active-session strip. setUp stores one client with card 12345678 and two
 * movements: a previous balance of 50 and a highlighted consumption of 12. FidelityManager's
 * logoutTimeout is lowered to 2 before any panel is shown.
 */
package ro.ixsanix.restaurant.modules.fidelityfo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.DbSessionManager;
import unnamed.FidelityManager;
import unnamed.Formatting;
import unnamed.QueryRunner;
import unnamed.Rights;
import unnamed.Settings;
import unnamed.TestDb;
import unnamed.UiRobot;

class FidelityFoPanelTest {
    int clientId;
    JFrame frame;

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
        FidelityManager.getInstance().logoutTimeout = 2;
        clientId = QueryRunner.insert("insert into clients(name) values (?)", "Ion Pop");
        QueryRunner.insert("insert into fidelity_cards(code, id_client) values (?, ?)", "12345678", clientId);
        String sql = "insert into fidelity_movements(id_client, description, type, amount, highlighted) values (?, ?, ?, ?, ?)";
        QueryRunner.insert(sql, clientId, "Sold precedent", "Anterior", 50.0, 0);
        QueryRunner.insert(sql, clientId, "Cafea", "Consum", 12.0, 1);
        DbSessionManager.getInstance().commit();
    }

    @AfterEach
    void closeFrame() {
        // Each test shows a frame through showPanel, so closing it here keeps windows from piling
        // up between tests.
        frame.dispose();
    }

    /** the reader's keys reach only a showing component */
    FidelityFoPanel showPanel() {
        frame = new JFrame();
        // The panel's owning window is taken from Rights.mainWindow, so it is set before the panel
        // is built.
        Rights.mainWindow = frame;
        FidelityFoPanel p = new FidelityFoPanel();
        frame.add(p);
        frame.pack();
        frame.setVisible(true);
        return p;
    }

    /**
     * Sends each character as a KEY_TYPED event on the event dispatch thread, as a card reader
     * would type it.
     */
    static void type(FidelityFoPanel p, String text) {
        UiRobot.onEdt(() -> {
            for (char c : text.toCharArray()) {
                p.focusEater.dispatchEvent(new KeyEvent(p.focusEater, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
    }

    /**
     * Polls up to 60 times, 100 ms apart (about 6 seconds), and fails if the condition never
     * holds.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 60 && !(ok = condition.getAsBoolean()); i++) {
            Thread.sleep(100);
        }
        assertTrue(ok);
    }

    @Test
    void cardLogsClientInUnknownCardNobodyAndIdleLogsOut() throws Exception {
        Settings s = Settings.getInstance();
        // ';' or '%' start a code and '?' ends it, so in "x;12345678?" the leading x is dropped
        // and the 8-digit code is read whole even though authCodeLength is 4.
        s.cardPrefixes = ";%";
        s.cardTerminators = "?";
        s.authCodeLength = 4; // a prefixed code ends only at its terminator
        FidelityFoPanel p = showPanel();
        type(p, "x;12345678?");
        assertEquals(clientId, FidelityFoPanel.getLoggedClient(p).getId());
        JTable info = UiRobot.find(p, JTable.class, t -> t.getColumnCount() == 2);
        JTable report = UiRobot.find(p, JTable.class, t -> t.getColumnCount() == 3);
        assertEquals("Ion Pop", info.getValueAt(0, 1));
        // The balance shown is 50 - 12 = 38. In the report, the consumption row shows -12 marked
        // red.
        assertEquals(Formatting.formatAmount(38), info.getValueAt(2, 1));
        assertEquals(Formatting.formatAmount(50), report.getValueAt(0, 2));
        assertTrue(((String) report.getValueAt(1, 2)).contains("red") && ((String) report.getValueAt(1, 2)).contains(Formatting.formatAmount(-12)));

        // An unknown card code logs the current client out and empties the report table.
        type(p, "%999?");
        assertNull(FidelityFoPanel.getLoggedClient(p));
        assertEquals(0, report.getRowCount());

        type(p, ";12345678?");
        assertNotNull(FidelityFoPanel.getLoggedClient(p));
        // With no input, the client is logged out again within the polling window, after the
        // lowered logoutTimeout.
        waitFor(() -> FidelityFoPanel.getLoggedClient(p) == null);
    }

    @Test
    void unprefixedCodeEndsAtAuthCodeLengthAndPauseRestarts() throws Exception {
        Settings s = Settings.getInstance();
        // With no prefixes or terminators, a code ends once authCodeLength (8) characters have
        // arrived.
        s.cardPrefixes = "";
        s.cardTerminators = "";
        s.authCodeLength = 8;
        FidelityFoPanel p = showPanel();
        type(p, "99");
        // Waiting over three seconds drops the partial "99", so the next 8 digits form the code on
        // their own. Without the pause the input would begin with "9912...".
        Thread.sleep(3100);
        type(p, "12345678");
        assertEquals(clientId, FidelityFoPanel.getLoggedClient(p).getId());
    }

    @Test
    void activeSessionShowsInStripWithRemainingTime() throws Exception {
        long now = System.currentTimeMillis();
        String sql = "insert into fidelity_sessions(id_client, name, start_time, end_time) values (?, ?, ?, ?)";
        // One session started a minute ago and ends in ten minutes. The other ended a minute ago,
        // so only "Masa 3" should appear in the strip.
        QueryRunner.insert(sql, clientId, "Masa 3", new Timestamp(now - 60000), new Timestamp(now + 600000));
        QueryRunner.insert(sql, clientId, "Terminata", new Timestamp(now - 600000), new Timestamp(now - 60000));
        DbSessionManager.getInstance().commit();
        JPanel strip = FidelityFoPanel.getSessionsPanel(showPanel());
        Component[][] shown = new Component[1][];
        // The strip is filled asynchronously, so the test waits until it holds exactly one entry
        // and keeps that snapshot.
        waitFor(() -> (shown[0] = strip.getComponents()).length == 1);
        Component[] labels = ((JPanel) shown[0][0]).getComponents();
        assertEquals("Masa 3", ((JLabel) labels[0]).getText());
        // About ten minutes remain, so the time reads 00:09:ss or 00:10:ss depending on timing.
        assertTrue(((JLabel) labels[1]).getText().matches("00:(09|10):\\d\\d"));
    }
}
