/*
 * Imports orders from configured external aliases as local POS orders. A lazily created singleton
 * reads a JSON config from the data directory, resolves each alias's location to a table, and
 * starts a background OrderImportThread that is given this instance and those tables. importOrder
 * turns one external order into a POS order: it opens a table group, picks the operator or a
 * fallback user, replaces earlier copies of the same order, maps item codes to local products, and
 * adds the lines and the payments grouped by buildPaymentMap. It then closes the order and calls
 * the alias's feedback URL. An order that fails is remembered and skipped for the rest of the
 * session.
 */
package unnamed;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.restaurant.modules.devertopimport.DeverTopImportConfigs;
import ro.ixsanix.restaurant.modules.livrariordersimport.Item;
import ro.ixsanix.restaurant.modules.livrariordersimport.Order;
import ro.ixsanix.restaurant.modules.livrariordersimport.OrderPayment;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.deversoft.utils.noarch.Validators;

public final class DeverTopOrderImport
{
  private static DeverTopOrderImport instance;
  DeverTopImportConfigs importConfigs;
  // orders that failed once are skipped until the application is restarted
  private Map<String, String> ignoredOrders = new HashMap();

  private DeverTopOrderImport() {
    Map tables = new HashMap();
    try {
      // The config is read from devertop_orders_import.json in the application's data directory,
      // with dates in the yyyy_MM_dd_HH_mm_ss_SSS pattern.
      String configPath = XmlLauncher.dataDir + File.separator + "devertop_orders_import.json";
      this.importConfigs = new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").create().fromJson(Files.readString(Path.of(configPath)), DeverTopImportConfigs.class);

      for (String alias : this.importConfigs.getLocationsPerAlias().keySet()) {
        String location = this.importConfigs.getLocationsPerAlias().get(alias);
        tables.put(alias, RecipeService.getInstance().resolveLocation(location));
      }
    } catch (IOException e) {
      // On a read failure the error is printed and reported, and the thread below still starts
      // with whatever tables were resolved before the failure.
      e.printStackTrace();

      NumberParser.handleError();
    }

    Thread importThread = new OrderImportThread(this, tables);
    importThread.setName("DeverTopImportLogic");
    importThread.start();
  }

  final boolean importOrder(String alias, Order order, Date date, TableRef table, String fallbackUserEmail) {
    order.setOrigin(alias);
    order.setDateadded(date);

    // Example: alias shop1 and UUID abc give deverTOP-shop1-abc, the key used for deduplication
    // and for the ignore list.
    String externalId = "deverTOP-" + order.getOrigin() + "-" + order.getOrderUUID();
    if (this.ignoredOrders.get(externalId) != null) {
      AppLogger.debug(this, "Ignoring in this session due to previous errors, order " + externalId);
      return false;
    }
    // once a product is missing the remaining items are skipped
    boolean ok = true;
    try
    {
      int userId;
      Vector tables;
      (tables = new Vector()).add(table);
      // The caller's single table is wrapped in a Vector to open a table group for the new order.
      int tableGroupId = RecipeService.getInstance().openTableGroup(tables).id;
      userId = -1;
      AuthResult user;
      if ((order.getOperatorEmail() != null) && ((user = AuthService.getInstance().findUserByEmail(order.getOperatorEmail())) != null)) {
        userId = user.userId;
      }
      // A user id of zero or less covers a missing email, an unknown email and a non-positive id.
      // In each case the fallback email is tried.
      if (userId <= 0) {
        user = AuthService.getInstance().findUserByEmail(fallbackUserEmail);
        if (user == null) {
          AppLogger.error(this, "Invalid user and fallback user . Order is ignored until fix and restart .");
          return false;
        }
        userId = user.userId;
      }

      // drop any earlier copy of the same external order
      int oldOrderId;
      // Re-importing replaces the earlier copy: every stored order with this external id is
      // deleted until none is found.
      while ((oldOrderId = RecipeService.getInstance().findOrderByExternalId(externalId)) > 0)
      {
        RecipeService.getInstance().deleteOrder(oldOrderId);
      }

      PosOrder posOrder = RecipeService.getInstance().createOrder(tableGroupId, userId, order.isProtocol());
      posOrder.externalId = externalId;
      RecipeService recipeService = RecipeService.getInstance();
      try {
        // The external id is written and committed on its own. A failure is logged and rolled
        // back, but the import continues.
        recipeService.setExternalId(posOrder.id, externalId);
        recipeService.db.commit();
      } catch (SQLException e1) {
        AppLogger.logException(recipeService, e1);
        try {
          recipeService.db.rollback();
        } catch (SQLException e2) {
          AppLogger.logException(recipeService, e2);
        }
      } finally {
        recipeService.db.release();
      }

      List productCodes = new ArrayList();
      for (Item item : order.getItems()) {
        String code = item.getProduct_code();
        if (!productCodes.contains(code)) {
          productCodes.add(code);
        }
      }

      // Product codes are deduplicated above so that each one is resolved to a local id only once.
      Map productIdsByCode = SyncRegistry.getInstance().getLocalIds(alias, ProductSyncResourceType.PRODUCT, productCodes);

      DoubleHolder total = new DoubleHolder();
      Vector lines = new Vector();
      for (Item item : order.getItems()) {
        // After one missing product, the remaining items are skipped. Lines are kept in memory, so
        // nothing is added to the order.
        if (ok) {
          String code = item.getProduct_code();
          Double originalPrice = item.getOriginal_price();

          Integer productId = (Integer)productIdsByCode.get(code);
          if (productId == null) {
            AppLogger.warn(this, "Product not found for external code " + code + ", product name " + item.getName() + " . Ignoring this product. FIX IT !!");
            ok = false;
          } else {
            Product product = ProductService.getInstance().getProduct(productId);
            Double price = item.getPrice();
            double quantity = item.getQuantity();

            OrderLine line = RecipeService.getInstance().createOrderLine(product, 0.0D, quantity, item.getInstructions(), -1, -1, -1, -1, -1, System.currentTimeMillis(), price.doubleValue(), "", 0, null);

            if (originalPrice == null) {
              // With no original price, the local product price is used. Example: original 25.00
              // and price 20.00 give a discount of 5.00, not multiplied by quantity.
              originalPrice = RecipeService.getInstance().getProductPrice(product.getId());
            }
            line.originalPrice = originalPrice.doubleValue();
            line.discount = (originalPrice.doubleValue() - price.doubleValue());

            Categorie category = ProductService.getInstance().getCategory(product.getIdCategorie());
            TaxService.getInstance().getTaxRate(category.getIdTva()).getCota();

            total.value += quantity * price.doubleValue();
            lines.add(line);
          }
        }
      }

      if (ok) {
        Map<PaymentType, Double> payments;
        // A null payment map means some payment type could not be matched, and the order is
        // treated as failed.
        if ((payments = buildPaymentMap(order)) != null)
        {
          for (Iterator iterator = lines.iterator(); iterator.hasNext(); ) { OrderLine line = (OrderLine)iterator.next();
            line.orderId = posOrder.id;
            RecipeService.getInstance().addOrderLine(line, userId, -1);
          }

          for (PaymentType paymentType : payments.keySet()) {
            Double amount;
            if ((amount = payments.get(paymentType)) != null) {
              double value = amount.doubleValue();
              PaymentEntry payment = new PaymentEntry(paymentType.id, value, paymentType.ecrMapping, paymentType.label, "", 0, value);

              RecipeService.getInstance().addPayment(posOrder, payment);
            }
          }

          // The order is closed with the timestamp passed in as its date, not the current time.
          RecipeService.getInstance().closeOrder(posOrder, new Timestamp(date.getTime()));

          // The order is committed before the feedback call, so it stays saved whatever the
          // feedback URL answers.
          DbSessionManager.getInstance().commit();

          String orderUUID = order.getOrderUUID();
          // The alias's feedback template gets the order UUID as its orderid argument. Success is
          // logged only when the reply starts with ok, ignoring case.
          String feedbackUrl = AlephFormatter.str(this.importConfigs.getPushFeedbackUrls().get(alias)).arg("orderid", orderUUID).fmt();
          if (Validators.correctString(feedbackUrl) && HttpUtils.get(feedbackUrl).toLowerCase().startsWith("ok")) {
            AppLogger.info(this, "Alias " + alias + " Order " + orderUUID + " procesat OK !");
          }
        } else {
          ok = false;
        }
      }
      // a failed order is not left open and empty on the table
      if (!ok) { AppLogger.error(this, "Order " + externalId + " will be ignored in this session , fix errors first and then restart ");
        // The created order is deleted, and the commit below makes that deletion permanent.
        this.ignoredOrders.put(externalId, externalId);
        RecipeService.getInstance().deleteOrder(posOrder.id);
      }
      DbSessionManager.getInstance().commit();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
      try {
        // After an SQL error, the session is rolled back and false is returned. The order is not
        // put on the ignore list, so a later call tries it again.
        DbSessionManager.getInstance().rollback();
        return false;
      } catch (SQLException e1) {
        e1.printStackTrace();
        return false;
      }
    } finally {
      // The release runs on every path inside the try block, including the early return for a
      // missing fallback user.
      DbSessionManager.getInstance().release();
    }

    // True only when every item found its product and every payment type was matched.
    return ok;
  }

  /**
   * Sums payment values per local payment type in first-seen order, rounding each running sum to 2
   * decimals. Example: card 12.50 and card 7.25 give card 19.75. Returns null, after recording an
   * error on the order, as soon as one type cannot be found.
   */
  private Map<PaymentType, Double> buildPaymentMap(Order order) throws SQLException {
    Map payments = Collections.synchronizedMap(new LinkedHashMap());

    for (OrderPayment payment : order.getPayments()) {
      String typeName = payment.getPaymentType();
      Map remapping = this.importConfigs.getPaymentDetailsToPaymentTypeRemapping();

      if ((remapping != null) && (remapping.size() > 0)) {
        String mappedName = (String)remapping.get(typeName);

        // When a remapping exists, a payment whose type has no entry in it is left out of the map.
        if (mappedName != null) {
          PaymentType paymentType = PaymentTypeService.getInstance().findByName(mappedName);

          if (paymentType != null) {
            // A successful match clears any error recorded on the order earlier.
            order.setTipPlataRequestedByPaymentDetailsERROR(null);
            Double sum = (Double)payments.get(paymentType);
            if (sum == null) {
              sum = Double.valueOf(0.0D);
            }
            payments.put(paymentType, MathUtils.round(sum.doubleValue() + payment.getValue(), 2));
          } else {
            String message = Formatting.format("Tip de plata {0} negasit / neconfigurat !! Corectati tipurile de plata !", mappedName);

            order.setTipPlataRequestedByPaymentDetailsERROR(message);
            AppLogger.error(this, message);
            return null;
          }
        }
      }
      else {
        // Without a remapping, the external payment type name must match a local payment type name
        // directly.
        PaymentType paymentType = PaymentTypeService.getInstance().findByName(typeName);
        if (paymentType == null) {
          String message = Formatting.format("Tip de plata {0} negasit / neconfigurat !! Corectati tipurile de plata !", typeName);

          order.setTipPlataRequestedByPaymentDetailsERROR(message);
          AppLogger.error(this, message);
          return null;
        }
        Double sum = (Double)payments.get(paymentType);
        payments.put(paymentType, MathUtils.round((sum == null ? 0.0D : sum.doubleValue()) + payment.getValue(), 2));
      }
    }

    return payments;
  }

  /**
   * The first call builds the instance and so starts the import thread. Synchronization ensures
   * that happens only once.
   */
  public static synchronized DeverTopOrderImport getInstance() {
    if (instance == null)
      instance = new DeverTopOrderImport();
    return instance;
  }
}
