/*
 * Calls reload on the sales panel's clienti component each time the component this listener is
 * attached to gains focus; losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ClientsFocusListener implements FocusListener {
    private SalesPanel panel;

    ClientsFocusListener(SalesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void focusGained(final FocusEvent e) {
        panel.clienti.reload();
    }

    @Override
    public final void focusLost(final FocusEvent e) {
    }
}
