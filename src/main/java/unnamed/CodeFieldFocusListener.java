package unnamed;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Colors the barcode field by focus state: cyan while it holds focus and red once focus leaves, so
 * the operator sees at a glance whether typed input will reach it.
 */
final class CodeFieldFocusListener extends FocusAdapter {
    private ProductScanPanel owner;

    CodeFieldFocusListener(ProductScanPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(final FocusEvent focusEvent) {
        owner.codBareField.setBackground(Color.CYAN);
    }

    @Override
    public final void focusLost(final FocusEvent focusEvent) {
        owner.codBareField.setBackground(Color.RED);
    }
}
