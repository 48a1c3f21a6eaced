/*
 * Lists the getters a licence needs: expiry date, customer and company contact data, seat count,
 * machine id, the order, promo and coupon codes, and extra fields.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

/** The data a licence is issued for. */
interface LicenseInfo {
    Date getExpiryDate();

    String getCustomerName();

    String getCustomerEmail();

    String getCompanyName();

    String getCountry();

    String getPhone();

    String getFirstListEntry();

    int getSeatCount();

    String getMachineId();

    String getOrderNumber();

    String getPromoCode();

    String getCoupon();

    Vector<String> getAdditionalFields();
}
