/*
 * Wraps JOptionPane for yes/no, message and keypad input dialogs. It also builds a modal dialog
 * with an OK button and fills combos with an optional leading ALL entry, which
 * anythingButAllSelected tells apart. The rest works out dates.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import de.t68.utils.keyboard.NumericKeyboardLayout123;
import de.t68.utils.keyboard.VKeyboard;

/** The program's own dialog, combo and date helpers. */
public class GuiUtils {
    /** the first entry of a combo that stands for all items */
    public static final String ALL = "Toate";

    public static boolean confirmDialog(Component parent, String message, String title) {
        // True only for Yes; No or closing the dialog gives false.
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public static void okDialog(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void errorDialog(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /** a modal dialog holding content and an OK button that closes it, scaled from its packed size */
    public static JDialog getJDialogOKButton(Component content, Frame parent, String title, double scale) {
        // Modal, so calling setVisible(true) on the result blocks until OK disposes it.
        JDialog d = new JDialog(parent, title, true);
        d.add(content, BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> d.dispose());
        JPanel south = new JPanel();
        south.add(ok);
        d.add(south, BorderLayout.SOUTH);
        d.pack();
        // Scaled after pack so the base is the preferred size: 300 x 200 packed with scale 1.5
        // becomes 450 x 300. Positioning after sizing centres the final size on the parent.
        d.setSize(new Dimension((int) (d.getWidth() * scale), (int) (d.getHeight() * scale)));
        d.setLocationRelativeTo(parent);
        return d;
    }

    public static void replaceItemsForCombo(JComboBox combo, Collection items, boolean withAll) {
        // Old items go first; with withAll the ALL entry stands at index 0, before the given
        // items.
        combo.removeAllItems();
        if (withAll) {
            combo.addItem(ALL);
        }
        for (Object o : items) {
            combo.addItem(o);
        }
    }

    public static boolean anythingButAllSelected(JComboBox combo) {
        // False when nothing is selected or when ALL is; any other item gives true.
        return combo.getSelectedItem() != null && !ALL.equals(combo.getSelectedItem());
    }

    /** asks for a value on the on-screen keypad; null on cancel */
    public static String virtualKeypadInputDialogNoValueLine(Frame parent, String prompt, boolean password, Object initialValue) {
        JTextField field = password ? new JPasswordField(12) : new JTextField(12);
        field.setText(initialValue == null ? "" : initialValue.toString());
        VKeyboard keypad = new VKeyboard(new NumericKeyboardLayout123(), 12);
        keypad.setTextField(field);
        keypad.setFocusNextComponentAtEnter(false);
        // The prompt, the field and the keypad are stacked as the message. The keypad types into
        // the field, which masks what is typed when password is set.
        int answer = JOptionPane.showConfirmDialog(parent, new Object[]{prompt, field, keypad}, prompt, JOptionPane.OK_CANCEL_OPTION);
        return answer == JOptionPane.OK_OPTION ? field.getText() : null;
    }

    public static Date getStartOfDay(Date date) {
        // Uses the default time zone; the time of day becomes 00:00:00.000 while the date stays.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date addMonthsToDate(Date date, int months) {
        return DateUtils.addMonths(date, months);
    }
}
