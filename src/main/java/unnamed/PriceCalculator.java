package unnamed;

/** Asks the operator for the value of a weighed product (as its scale label shows it). */
final class PriceCalculator {
    private PriceCalculator() {
    }

    /** the value typed; with a unit price (base), the weight it stands for; null on cancel or not a number */
    static Double priceFor(final String productName, final double quantity, final Double base, final Object unit) {
        final Double value = priceFor(productName, base == null ? quantity : quantity * base);
        return value == null || base == null ? value : value / base;
    }

    /** the number typed, null on cancel or when it is not a number */
    static Double priceFor(final String productName, final double amount) {
        final String s = GuiUtils.virtualKeypadInputDialogNoValueLine(Rights.mainFrame,
            "Valoare " + productName + " (" + Formatting.formatQuantity(amount) + ")", false, null);
        return s != null && Numbers.isNumeric(s) ? NumberParser.parseDouble(s) : null;
    }
}
