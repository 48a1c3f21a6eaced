/*
 * Toggles a non-modal on-screen numeric keypad that types into the panel's barcode field. The
 * panel's keypadDialog field is the shared state: when it is null a click builds a dialog with the
 * numeric layout, shows it and places it; otherwise the click saves its bounds, disposes it and
 * clears the field. KeypadDialogCloseListener does the same save and clear when the window is
 * closed, so virtualKeypadBounds always keeps the last position.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import de.t68.utils.keyboard.NumericKeyboardLayout123;
import de.t68.utils.keyboard.VKeyboard;

import net.miginfocom.swing.MigLayout;

final class VirtualKeypadToggleListener implements ActionListener {
    private ProductScanPanel owner;

    VirtualKeypadToggleListener(ProductScanPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (owner.keypadDialog == null) {
            owner.keypadDialog = new JDialog(Rights.mainFrame, false);
            VKeyboard virtualKeypad = new VKeyboard(new NumericKeyboardLayout123(), 12);
            virtualKeypad.setTextField(owner.codBareField);
            // Enter keeps focus in the barcode field instead of moving to the next component.
            virtualKeypad.setFocusNextComponentAtEnter(false);
            owner.keypadDialog.setLayout(new MigLayout("insets 0 0 0 0", "grow", "grow"));
            owner.keypadDialog.add(virtualKeypad, "grow");
            // Registered so that closing the window also saves the bounds and clears the
            // reference.
            owner.keypadDialog.addWindowListener(new KeypadDialogCloseListener(owner));
            owner.keypadDialog.pack();
            owner.keypadDialog.setPreferredSize(new Dimension(300, 300));
            owner.keypadDialog.repaint();
            owner.keypadDialog.revalidate();
            owner.keypadDialog.setVisible(true);
            owner.keypadDialog.toFront();
            // Only the first opening computes a position from the main frame's bounds; every later
            // opening reuses the saved bounds.
            if (owner.virtualKeypadBounds == null) {
                owner.virtualKeypadBounds = Rights.positionDialog(owner.keypadDialog, Rights.mainFrame.getBounds(), true, -50);
            }
            // Applied after the dialog is shown, so the saved bounds take precedence over the
            // packed size.
            owner.keypadDialog.setBounds(owner.virtualKeypadBounds);
        } else {
            owner.virtualKeypadBounds = owner.keypadDialog.getBounds();
            owner.keypadDialog.dispose();
            owner.keypadDialog = null;
        }
    }
}
