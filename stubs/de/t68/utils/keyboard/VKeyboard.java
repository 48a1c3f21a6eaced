// A small stand-in for the outside on-screen keyboard library (de.t68.utils.keyboard), which no registry serves.
package de.t68.utils.keyboard;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Key buttons that type into a text field. */
public class VKeyboard extends JPanel {
    private JTextField textField;
    private boolean focusNextComponentAtEnter = true;

    public VKeyboard(KeyboardLayout layout, int fontSize) {
        super(new GridLayout(layout.rows.length, 1));
        for (String[] row : layout.rows) {
            JPanel line = new JPanel(new GridLayout(1, row.length));
            for (String key : row) {
                JButton b = new JButton(key);
                b.setFont(new Font(null, Font.BOLD, fontSize));
                b.setFocusable(false);
                b.addActionListener(e -> press(key));
                line.add(b);
            }
            add(line);
        }
    }

    public void setTextField(JTextField textField) {
        this.textField = textField;
    }

    public void setFocusNextComponentAtEnter(boolean focusNext) {
        this.focusNextComponentAtEnter = focusNext;
    }

    private void press(String key) {
        String text = textField.getText();
        if (key.equals(KeyboardLayout.BACKSPACE)) {
            textField.setText(text.isEmpty() ? text : text.substring(0, text.length() - 1));
        } else if (!key.equals(KeyboardLayout.ENTER)) {
            textField.setText(text + key);
        } else if (focusNextComponentAtEnter) {
            textField.transferFocus();
        } else {
            // as a real Enter key: the field's key listeners see it
            long now = System.currentTimeMillis();
            textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_ENTER, '\n'));
            textField.dispatchEvent(new KeyEvent(textField, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_ENTER, '\n'));
        }
    }
}
