package ro.ixsanix.restaurant.modules.devertopimport;

import java.util.HashMap;
import java.util.Map;

/** The order import's settings, read with Gson from devertop_orders_import.json in the data directory. */
public class DeverTopImportConfigs {
    /** alias -> name of the table (location) its orders are put on; the keys are the aliases imported */
    private Map<String, String> locationsPerAlias = new HashMap<>();
    /** alias -> URL its orders are fetched from (a JSON array of orders) */
    private Map<String, String> ordersUrls = new HashMap<>();
    /** alias -> URL called when an order is imported; #{orderid} stands for the order's id */
    private Map<String, String> pushFeedbackUrls = new HashMap<>();
    /** payment name on the order -> local payment type name; when empty the names are the local ones */
    private Map<String, String> paymentDetailsToPaymentTypeRemapping = new HashMap<>();
    private int pollIntervalSeconds = 60;
    /** the user of orders whose operator e-mail is unknown */
    private String fallbackUserEmail;

    public Map<String, String> getLocationsPerAlias() {
        return locationsPerAlias;
    }

    public Map<String, String> getOrdersUrls() {
        return ordersUrls;
    }

    public Map<String, String> getPushFeedbackUrls() {
        return pushFeedbackUrls;
    }

    public Map<String, String> getPaymentDetailsToPaymentTypeRemapping() {
        return paymentDetailsToPaymentTypeRemapping;
    }

    public int getPollIntervalSeconds() {
        return pollIntervalSeconds;
    }

    public String getFallbackUserEmail() {
        return fallbackUserEmail;
    }
}
