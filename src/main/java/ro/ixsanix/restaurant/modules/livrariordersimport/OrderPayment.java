package ro.ixsanix.restaurant.modules.livrariordersimport;

/** A payment of a deverTOP order. */
public class OrderPayment {
    private String paymentType;
    private double value;

    public String getPaymentType() {
        return paymentType;
    }

    public double getValue() {
        return value;
    }
}
