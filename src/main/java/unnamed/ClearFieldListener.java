/*
 * Button handler that empties the panel's barcode field, puts keyboard focus back into it and
 * resets the main product selector to its starting state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFieldListener implements ActionListener {
    private ProductScanPanel owner;

    ClearFieldListener(ProductScanPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        owner.codBareField.setText("");
        owner.codBareField.requestFocus();
        owner.produsePrincipaleSelector.reset();
    }
}
