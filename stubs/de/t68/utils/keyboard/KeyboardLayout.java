// A small stand-in for the outside on-screen keyboard library (de.t68.utils.keyboard), which no registry serves.
package de.t68.utils.keyboard;

/** The keys of an on-screen keyboard, row by row. */
public class KeyboardLayout {
    public static final String BACKSPACE = "<-";
    public static final String ENTER = "Enter";
    final String[][] rows;

    protected KeyboardLayout(String[][] rows) {
        this.rows = rows;
    }
}
