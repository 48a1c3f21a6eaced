/*
 * Handles the Cancel button of a selection panel by clearing the panel's chosen object and closing
 * its dialog when one is attached.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
	private SelectionPanel panel;

	CancelListener(SelectionPanel panel){
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		panel.selected = null;
		if(panel.dialog != null) panel.dialog.dispose();
	}
}
