/*
 * Toggles a non-modal on-screen keyboard that types into the panel's barcode field. The panel's
 * keyboardDialog field is the shared state: when it is null a click builds a dialog with the en-US
 * layout, shows it and places it; otherwise the click saves the dialog's bounds, disposes it and
 * clears the field. KeyboardDialogCloseListener does the same save and clear when the window is
 * closed, so both paths leave virtualKeyboardBounds holding the last position.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import de.t68.utils.keyboard.LanguageMap;
import de.t68.utils.keyboard.VKeyboard;

import net.miginfocom.swing.MigLayout;

final class VirtualKeyboardToggleListener implements ActionListener {
    private ProductScanPanel owner;

    VirtualKeyboardToggleListener(ProductScanPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (owner.keyboardDialog == null) {
            owner.keyboardDialog = new JDialog(Rights.mainFrame, false);
            final LanguageMap localeMap = LanguageMap.getInstance();
            VKeyboard virtualKeyboard = new VKeyboard(localeMap.getKeyboardLayoutForLocale("en", "US"), 12);
            virtualKeyboard.setTextField(owner.codBareField);
            // Enter keeps focus in the barcode field instead of moving to the next component.
            virtualKeyboard.setFocusNextComponentAtEnter(false);
            owner.keyboardDialog.setLayout(new MigLayout("insets 0 0 0 0", "grow", "grow"));
            owner.keyboardDialog.add(virtualKeyboard, "grow");
            // Registered so that closing the window also saves the bounds and clears the
            // reference.
            owner.keyboardDialog.addWindowListener(new KeyboardDialogCloseListener(owner));
            owner.keyboardDialog.pack();
            owner.keyboardDialog.setPreferredSize(new Dimension(800, 600));
            owner.keyboardDialog.repaint();
            owner.keyboardDialog.revalidate();
            owner.keyboardDialog.setVisible(true);
            owner.keyboardDialog.toFront();
            // Only the first opening computes a position from the main frame's bounds; later
            // openings reuse the saved bounds, including any move or resize by the user.
            if (owner.virtualKeyboardBounds == null) {
                owner.virtualKeyboardBounds = Rights.positionDialog(owner.keyboardDialog, Rights.mainFrame.getBounds(), false, 75);
            }
            // Bounds are applied after the dialog is shown, so they take precedence over the
            // packed size.
            owner.keyboardDialog.setBounds(owner.virtualKeyboardBounds);
        } else {
            owner.virtualKeyboardBounds = owner.keyboardDialog.getBounds();
            owner.keyboardDialog.dispose();
            owner.keyboardDialog = null;
        }
    }
}
