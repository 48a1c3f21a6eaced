/*
 * Checks that the festive-event edit form keeps what it saves: fields filled on one panel and
 * saved with its "Salveaza" button show up again in a second panel built afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

class FestiveEditPanelTest {
    @Test
    void savedFormShowsWhenOpenedAnew() throws Exception {
        TestDb.setUp();
        FestiveEditPanel panel = new FestiveEditPanel();
        panel.name.setText("Revelion");
        panel.date.setText("31.12.2024");
        panel.guests.setText("40");
        panel.notes.setText("meniu fix");
        // The click runs through UiRobot.onEdt, which waits for the event-thread task to finish,
        // so the save is done before the second panel is constructed.
        UiRobot.onEdt(UiRobot.find(panel, JButton.class, b -> b.getText().equals("Salveaza"))::doClick);

        FestiveEditPanel again = new FestiveEditPanel();
        assertEquals("Revelion", again.name.getText());
        assertEquals("31.12.2024", again.date.getText());
        assertEquals("40", again.guests.getText());
        assertEquals("meniu fix", again.notes.getText());
    }
}
