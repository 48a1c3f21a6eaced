/*
 * Builds a modal dialog around a SelectionPanel and links the panel back to it so the OK and
 * Cancel listeners can close it. It sizes itself to its content and centres over the parent, with
 * coordinates never negative.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

public final class SelectionDialog extends JDialog {
	public SelectionPanel panel;

	public SelectionDialog(JFrame parent, String title, String label, String objectClass, Vector objects){
		super(parent, true);
		setTitle(title);
		this.panel = new SelectionPanel(label, objectClass, objects);
		panel.dialog = this;
		add(panel);
		pack();
		int dialogWidth = getWidth();
		int dialogHeight = getHeight();
		int x = 0;
		int y = 0;
		if(parent != null){
			int parentWidth = parent.getWidth();
			int parentHeight = parent.getHeight();
			x = parent.getX() + (parentWidth - dialogWidth) / 2;
			y = parent.getY() + (parentHeight - dialogHeight) / 2;
		}
		if(x < 0) x = 0;
		if(y < 0) y = 0;
		setBounds(x, y, dialogWidth, dialogHeight);
		// Being modal, this call returns only after the dialog closes, so panel.selected can be
		// read as soon as the constructor returns.
		setVisible(true);
	}
}
