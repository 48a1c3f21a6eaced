/*
 * Immutable record of one payment on an order: payment type id, amount, ECR mapping, label,
 * details, index and amount tendered. RecipeService.addPayment stores only its type id and amount.
 */
package unnamed;

/** A payment added to an order. */
public final class PaymentEntry {
    final int paymentTypeId;
    final double amount;
    final String ecrMapping, label, details;
    final int index;
    final double tendered;

    public PaymentEntry(int paymentTypeId, double amount, String ecrMapping, String label, String details, int index, double tendered) {
        this.paymentTypeId = paymentTypeId;
        this.amount = amount;
        this.ecrMapping = ecrMapping;
        this.label = label;
        this.details = details;
        this.index = index;
        this.tendered = tendered;
    }
}
