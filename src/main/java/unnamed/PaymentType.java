/*
 * Payment type whose equality and hash rest on id alone, so separately loaded instances match in
 * collections.
 */
package unnamed;

/** A way of payment (table payment_types). */
public final class PaymentType {
    public int id;
    public String label, ecrMapping;

    @Override
    public boolean equals(Object o) {
        return o instanceof PaymentType && ((PaymentType) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
