/*
 * Window listener for the on-screen keyboard dialog: when the window is being closed it stores the
 * dialog's bounds on the panel and clears the panel's dialog reference, so the next KBD click
 * builds a fresh dialog at the remembered position. Other window events are ignored.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

final class KeyboardDialogCloseListener implements WindowListener {
    private ProductScanPanel owner;

    KeyboardDialogCloseListener(ProductScanPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void windowOpened(final WindowEvent event) {
    }

    @Override
    public final void windowClosing(final WindowEvent event) {
        owner.virtualKeyboardBounds = owner.keyboardDialog.getBounds();
        // A null reference is what sends VirtualKeyboardToggleListener into its create branch on
        // the next click.
        owner.keyboardDialog = null;
    }

    @Override
    public final void windowClosed(final WindowEvent event) {
    }

    @Override
    public final void windowIconified(final WindowEvent event) {
    }

    @Override
    public final void windowDeiconified(final WindowEvent event) {
    }

    @Override
    public final void windowActivated(final WindowEvent event) {
    }

    @Override
    public final void windowDeactivated(final WindowEvent event) {
    }
}
