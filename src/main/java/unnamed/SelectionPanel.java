/*
 * Lays out a label and a searchable combo box over the given objects on one grid-bag row, with OK
 * and Cancel below. The combo filters case-sensitively. OK stores the chosen item in selected when
 * its class name equals objectClass, Cancel sets selected to null, and both close the dialog field
 * when it is set.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SelectionPanel extends JPanel {
	SearchableComboBox combo;
	private FilteredListModel clientsComboModel;
	/**
	 * Stays null unless OK was pressed with an item of the required class.
	 */
	public Object selected;

	/**
	 * Set by the owning SelectionDialog; left null, the buttons close nothing.
	 */
	JDialog dialog;

	public SelectionPanel(String label, String objectClass, Vector objects){
		GridBagConstraints c;
		setLayout(new GridBagLayout());
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);
		c.weightx = 1;
		c.weighty = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.CENTER;
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		c.gridx = 0;
		c.gridy = 0;
		add(new JLabel(label), c);
		c.gridx += 1;
		clientsComboModel = new FilteredListModel(objects);
		combo = new SearchableComboBox(clientsComboModel, true);
		// Sizes the combo from this fixed string rather than from its items.
		combo.setPrototypeDisplayValue("111111111111111111111111111111111");
		add(combo, c);
		c.gridy++;
		c.gridx = 0;
		add(ok, c);
		ok.addActionListener(new OkListener(this, objectClass));
		c.gridx++;
		add(cancel, c);
		cancel.addActionListener(new CancelListener(this));
	}
}
