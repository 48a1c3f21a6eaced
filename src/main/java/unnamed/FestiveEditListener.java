/*
 * Button handler that delegates to FestiveEditPanel's static save method, passing the panel it was
 * constructed with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

public final class FestiveEditListener implements ActionListener {
    private FestiveEditPanel panel;

    public FestiveEditListener(final FestiveEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent ev) {
        FestiveEditPanel.save(this.panel);
    }
}
