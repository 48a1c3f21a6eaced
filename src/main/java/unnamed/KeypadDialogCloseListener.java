/*
 * Window listener for the on-screen keypad dialog: when the window is being closed it stores the
 * dialog's bounds on the panel and clears the panel's dialog reference, so the next QTY click
 * builds a fresh dialog at the remembered position. Other window events are ignored.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

final class KeypadDialogCloseListener implements WindowListener {
    private ProductScanPanel owner;

    KeypadDialogCloseListener(ProductScanPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void windowOpened(final WindowEvent event) {
    }

    @Override
    public final void windowClosing(final WindowEvent event) {
        owner.virtualKeypadBounds = owner.keypadDialog.getBounds();
        // A null reference is what sends VirtualKeypadToggleListener into its create branch on the
        // next click.
        owner.keypadDialog = null;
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
