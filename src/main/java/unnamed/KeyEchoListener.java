/*
 * Key listener for the barcode field: each press and typed key is printed to standard output and
 * logged with its key code and character, while each release's key code is handed to the panel's
 * handleKeyRelease.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class KeyEchoListener implements KeyListener {
    private ProductScanPanel owner;

    KeyEchoListener(ProductScanPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void keyPressed(final KeyEvent event) {
        System.out.println("keycode " + event.getKeyCode() + " keychar \"" + event.getKeyChar() + "\"");
        AppLogger.log(this, "keycode " + event.getKeyCode() + " keychar \"" + event.getKeyChar() + "\"");
    }

    @Override
    public final void keyReleased(final KeyEvent event) {
        // Only releases reach the panel; presses and typed keys are just echoed.
        owner.handleKeyRelease(event.getKeyCode());
    }

    @Override
    public final void keyTyped(final KeyEvent event) {
        System.out.println("keycode " + event.getKeyCode() + " keychar \"" + event.getKeyChar() + "\"");
        AppLogger.log(this, "keycode " + event.getKeyCode() + " keychar \"" + event.getKeyChar() + "\"");
    }
}
