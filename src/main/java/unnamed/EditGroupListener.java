/*
 * Edits the group selected in the sales panel's group combo: when anythingButAllSelected passes,
 * the selected group seeds the edit dialog, and a result with a name that passes
 * Validators.correctString and a positive count is saved, the combo reloaded from GroupService and
 * the edited group reselected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import ro.deversoft.utils.noarch.Validators;

final class EditGroupListener implements ActionListener {
    private SalesPanel panel;

    EditGroupListener(SalesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (GuiUtils.anythingButAllSelected(panel.group)) {
            final ProductGroup current = (ProductGroup) panel.group.getSelectedItem();
            GroupEditDialog ged = new GroupEditDialog(current);
            JDialog d = GuiUtils.getJDialogOKButton(ged, Rights.mainFrame, "Editare grup", 1.5);
            d.setVisible(true);
            final ProductGroup edited = ged.getResult();
            // A result failing either check leaves the stored group and the combo as they were.
            if (Validators.correctString(edited.name) && edited.count > 0) {
                GroupService.getInstance().save(edited);
                GuiUtils.replaceItemsForCombo(panel.group, GroupService.getInstance().getAll(), true);
                panel.group.setSelectedItem(edited);
            }
        }
    }
}
