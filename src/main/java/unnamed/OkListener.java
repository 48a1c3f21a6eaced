/*
 * Handles the OK button of a selection panel. The combo box's current item becomes the panel's
 * result only when its runtime class name exactly equals the name given at construction, so a
 * subclass instance does not match; in every case the dialog, if attached, is closed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
	private SelectionPanel panel;
	private String objectClass;

	OkListener(SelectionPanel panel, String objectClass){
		this.panel = panel;
		this.objectClass = objectClass;
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		Object selected = panel.combo.getSelectedItem();
		if(selected != null && selected.getClass().getName().equals(objectClass)){
			panel.selected = selected;
		}else{
			if(panel.dialog != null) panel.dialog.dispose();
		}
		if(panel.dialog != null) panel.dialog.dispose();
	}
}
