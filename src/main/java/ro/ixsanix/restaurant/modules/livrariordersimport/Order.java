/*
 * Holds one imported order: its uuid, origin, date, operator e-mail, protocol flag, item lines and
 * payments. The two lists start out empty. Only origin, date and the payment error text have
 * setters, so the importer can overwrite those three after the order is read.
 */
package ro.ixsanix.restaurant.modules.livrariordersimport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** An order of the deverTOP server (Gson bean of its order JSON). */
public class Order {
    private String orderUUID;
    private String origin;
    private Date dateadded;
    private String operatorEmail;
    /**
     * A plain boolean, false unless the data sets it.
     */
    private boolean protocol;
    private List<Item> items = new ArrayList<>();
    private List<OrderPayment> payments = new ArrayList<>();
    /**
     * Holds text given through setTipPlataRequestedByPaymentDetailsERROR; there is no getter for
     * it in this class.
     */
    private String tipPlataRequestedByPaymentDetailsERROR;

    public String getOrderUUID() {
        return orderUUID;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Date getDateadded() {
        return dateadded;
    }

    public void setDateadded(Date dateadded) {
        this.dateadded = dateadded;
    }

    public String getOperatorEmail() {
        return operatorEmail;
    }

    public boolean isProtocol() {
        return protocol;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<OrderPayment> getPayments() {
        return payments;
    }

    public void setTipPlataRequestedByPaymentDetailsERROR(String error) {
        this.tipPlataRequestedByPaymentDetailsERROR = error;
    }
}
