package unnamed;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The fields of a product group, shown inside an OK dialog; null edits a new group. */
final class GroupEditDialog extends JPanel {
    private final int id;
    final JTextField name = new JTextField(20);
    final JTextField count = new JTextField(5);

    GroupEditDialog(ProductGroup current) {
        super(new GridLayout(2, 2, 4, 4));
        id = current == null ? 0 : current.id;
        if (current != null) {
            name.setText(current.name);
            count.setText(String.valueOf(current.count));
        }
        add(new JLabel("Nume"));
        add(name);
        add(new JLabel("Numar"));
        add(count);
    }

    /** the group as the fields hold it; a count that is not a number reads as 0 */
    ProductGroup getResult() {
        String text = count.getText().trim();
        return new ProductGroup(id, name.getText().trim(), Numbers.isNumeric(text) ? (int) NumberParser.parseDouble(text) : 0);
    }
}
