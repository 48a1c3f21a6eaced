package unnamed;

import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JFrame;

/** The main window and the right codes. */
public final class Rights {
    public static final String PROTOCOL = "PROTOCOL";
    public static JFrame mainFrame;
    public static Window mainWindow;

    /** bounds for a dialog beside the parent's right or left edge, moved down by offset */
    public static Rectangle positionDialog(Window dialog, Rectangle parent, boolean right, int offset) {
        int x = right ? parent.x + parent.width - dialog.getWidth() : parent.x;
        return new Rectangle(Math.max(0, x), Math.max(0, parent.y + parent.height / 2 + offset), dialog.getWidth(), dialog.getHeight());
    }
}
