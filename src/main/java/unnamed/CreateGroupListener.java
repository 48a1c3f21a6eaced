/*
 * Shows a group edit dialog with no starting group and reads its result once setVisible returns;
 * only a result whose name passes Validators.correctString and whose count is positive is created,
 * after which the group combo is reloaded from GroupService and the new group is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import ro.deversoft.utils.noarch.Validators;

final class CreateGroupListener implements ActionListener {
    private SalesPanel panel;

    CreateGroupListener(SalesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        final GroupEditDialog ged = new GroupEditDialog(null);
        final JDialog d = GuiUtils.getJDialogOKButton(ged, Rights.mainFrame, "Creare grup", 1.5);
        d.setVisible(true);
        final ProductGroup grup = ged.getResult();
        if (Validators.correctString(grup.name) && grup.count > 0) {
            // The id returned by create is written back onto grup before it is selected in the
            // reloaded combo.
            grup.id = GroupService.getInstance().create(grup.name, grup.count);
            GuiUtils.replaceItemsForCombo(panel.group, GroupService.getInstance().getAll(), true);
            panel.group.setSelectedItem(grup);
        }
    }
}
