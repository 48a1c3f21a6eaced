// A small stand-in for the outside on-screen keyboard library (de.t68.utils.keyboard), which no registry serves.
package de.t68.utils.keyboard;

/** Keyboard layouts by locale; the stand-in knows the US layout only. */
public class LanguageMap {
    private static final LanguageMap INSTANCE = new LanguageMap();

    public static LanguageMap getInstance() {
        return INSTANCE;
    }

    public KeyboardLayout getKeyboardLayoutForLocale(String language, String country) {
        return new KeyboardLayout(new String[][] {{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "*", KeyboardLayout.BACKSPACE},
            {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"}, {"A", "S", "D", "F", "G", "H", "J", "K", "L", KeyboardLayout.ENTER},
            {"Z", "X", "C", "V", "B", "N", "M", ".", "-", " "}});
    }
}
