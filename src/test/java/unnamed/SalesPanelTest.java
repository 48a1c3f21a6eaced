/*
 * Tests the sales panel's client, agent and group controls against a database seeded with two
 * clients and one agent. Each panel is built on the event thread, dialogs opened by its buttons
 * are answered by UiRobot background threads registered before the click, and combo contents are
 * compared as lists of their items' strings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SalesPanelTest {

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
        TestDb.insert("insert into clients(type, name, cui) values ('juridica', ?, ?)", "Alfa SRL", "RO1");
        TestDb.insert("insert into clients(name) values (?)", "Popescu Ion");
        TestDb.insert("insert into agents(name) values (?)", "Vasile");
    }

    private static SalesPanel panel() {
        SalesPanel[] p = new SalesPanel[1];
        // The one-element array carries the panel built on the event thread out of the lambda.
        UiRobot.onEdt(() -> p[0] = new SalesPanel());
        return p[0];
    }

    /** in the combo's order */
    private static List<String> items(JComboBox c) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < c.getItemCount(); i++) {
            l.add(String.valueOf(c.getItemAt(i)));
        }
        return l;
    }

    @Test
    void listsClientsAndAgentsAndAddsNewClient() throws Exception {
        SalesPanel p = panel();
        assertEquals(List.of("Alfa SRL", "Popescu Ion"), items(p.clienti));
        assertEquals(List.of("Vasile"), items(p.agenti));

        // The answerer is not joined: the assertions after the click rely on the click returning
        // only once the prompt has been handled.
        UiRobot.answerInput("Ionescu Maria");
        UiRobot.onEdt(() -> UiRobot.click(p, "Client nou"));
        // The new client appears between the two existing ones in name order and becomes the
        // selected one.
        assertEquals(List.of("Alfa SRL", "Ionescu Maria", "Popescu Ion"), items(p.clienti));
        assertEquals("Ionescu Maria", String.valueOf(p.clienti.getSelectedItem()));
    }

    private static void createGroup(SalesPanel p, String name, String count) {
        // The dialog's GroupEditDialog is filled directly and confirmed with OK.
        UiRobot.onNextDialog(d -> {
            GroupEditDialog g = UiRobot.find(d, GroupEditDialog.class, x -> true);
            g.name.setText(name);
            g.count.setText(count);
            UiRobot.click(d, "OK");
        });
        UiRobot.onEdt(() -> UiRobot.click(p, "Creare grup"));
    }

    @Test
    void createsGroupOnlyWithNameAndCount() throws Exception {
        SalesPanel p = panel();
        createGroup(p, "", "3");
        createGroup(p, "Bauturi", "0");
        // An empty name and a count of 0 are each refused, so no group was stored.
        assertEquals(0L, TestDb.value("select count(*) from product_groups"));

        createGroup(p, "Bauturi", "3");
        assertEquals(1L, TestDb.value("select count(*) from product_groups where name = 'Bauturi' and count = 3"));
        // "Toate" stays first, the new group follows it and is selected.
        assertEquals(List.of("Toate", "Bauturi"), items(p.group));
        assertEquals("Bauturi", String.valueOf(p.group.getSelectedItem()));
    }

    private static void pickClient(SalesPanel p, String typed, String button) {
        UiRobot.onNextDialog(d -> {
            SearchableComboBox c = UiRobot.find(d, SearchableComboBox.class, x -> true);
            // Typing "pesc" then Enter is meant to match the client whose name contains it,
            // Popescu Ion.
            c.editorComp.setText(typed);
            // keyReleased is called on the combo directly with Enter, in place of a real
            // keystroke.
            c.keyReleased(new KeyEvent(c.editorComp, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            UiRobot.click(d, button);
        });
        UiRobot.onEdt(() -> UiRobot.click(p, "Selectare client"));
    }

    @Test
    void selectsClientByTypingPartOfItsName() {
        SalesPanel p = panel();
        // Alfa SRL is selected first, so a change to Popescu Ion shows the pick took effect.
        UiRobot.onEdt(() -> p.clienti.setSelectedIndex(0));
        pickClient(p, "pesc", "OK");
        assertEquals("Popescu Ion", String.valueOf(p.clienti.getSelectedItem()));
        // Cancel returns no client, whatever was typed
        pickClient(p, "alfa", "Cancel");
        assertEquals("Popescu Ion", String.valueOf(p.clienti.getSelectedItem()));
    }
}
