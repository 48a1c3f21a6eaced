/*
 * Polls, on a daemon thread, the orders URL of each alias in the tables map and parses the reply
 * as a JSON array of Order objects. Each order goes to the importer's importOrder with the alias's
 * table and the configured fallback user email. After every alias has been tried, the thread
 * sleeps for the configured poll interval; an interrupt during that sleep ends it.
 */
package unnamed;

import java.util.Map;

import com.google.gson.Gson;

import ro.ixsanix.restaurant.modules.devertopimport.DeverTopImportConfigs;
import ro.ixsanix.restaurant.modules.livrariordersimport.Order;

/** Fetches each alias's orders from deverTOP and imports them, every poll interval. */
final class OrderImportThread extends Thread {
    private final DeverTopOrderImport importer;
    /** alias -> the table its orders are put on */
    private final Map<String, TableRef> tables;

    OrderImportThread(DeverTopOrderImport importer, Map tables) {
        this.importer = importer;
        this.tables = tables;
        // As a daemon this endless loop does not keep the JVM running once the other threads end.
        setDaemon(true);
    }

    @Override
    public void run() {
        DeverTopImportConfigs config = importer.importConfigs;
        if (config == null) { // the config could not be read: nothing to import
            return;
        }
        Gson gson = new Gson();
        while (true) {
            for (String alias : tables.keySet()) {
                try {
                    // Only RuntimeExceptions are caught per alias, so a failed request or bad JSON
                    // for one alias is logged and the loop goes on with the next alias in the same
                    // round.
                    Order[] orders = gson.fromJson(HttpUtils.get(config.getOrdersUrls().get(alias)), Order[].class);
                    for (Order order : orders) {
                        importer.importOrder(alias, order, order.getDateadded(), tables.get(alias), config.getFallbackUserEmail());
                    }
                } catch (RuntimeException e) {
                    AppLogger.error(this, e);
                }
            }
            try {
                // The seconds are multiplied in long arithmetic, for example 30 gives 30000 ms.
                Thread.sleep(config.getPollIntervalSeconds() * 1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
