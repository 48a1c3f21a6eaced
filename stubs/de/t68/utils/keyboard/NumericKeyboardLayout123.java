// A small stand-in for the outside on-screen keyboard library (de.t68.utils.keyboard), which no registry serves.
package de.t68.utils.keyboard;

public class NumericKeyboardLayout123 extends KeyboardLayout {
    public NumericKeyboardLayout123() {
        super(new String[][] {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"*", "0", "."}, {BACKSPACE, ENTER}});
    }
}
