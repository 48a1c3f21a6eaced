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
    Map localMap = new HashMap();
    try {
      String str = XmlLauncher.dataDir + File.separator + "devertop_orders_import.json";
      Class localClass = DeverTopImportConfigs.class;
      this.importConfigs = ((DeverTopImportConfigs)new GsonBuilder().setPrettyPrinting().setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").create().fromJson(Files.readString(Path.of(str)), localClass));

      for (String localAlias : this.importConfigs.getLocationsPerAlias().keySet()) {
        String localLocation = (String)this.importConfigs.getLocationsPerAlias().get(localAlias);
        localMap.put(localAlias, RecipeService.getInstance().resolveLocation(localLocation));
      }
    } catch (IOException localIOException) {
      localIOException.printStackTrace();

      NumberParser.handleError();
    }

    Thread localThread = new OrderImportThread(this, localMap);
    localThread.setName("DeverTopImportLogic");
    localThread.start();
  }

  final boolean importOrder(String paramString1, Order paramOrder, Date paramDate, TableRef paramTableRef, String paramString2) {
    paramOrder.setOrigin(paramString1);
    paramOrder.setDateadded(paramDate);

    String str = "deverTOP-" + paramOrder.getOrigin() + "-" + paramOrder.getOrderUUID();
    if (this.ignoredOrders.get(str) != null) {
      AppLogger.debug(this, "Ignoring in this session due to previous errors, order " + str);
      return false;
    }
    // once a product is missing the remaining items are skipped
    boolean bool = true;
    try
    {
      int i;
      Vector localVector;
      (localVector = new Vector()).add(paramTableRef);
      int j = RecipeService.getInstance().openTableGroup(localVector).id;
      i = -1;
      AuthResult localAuthResult;
      if ((paramOrder.getOperatorEmail() != null) && ((localAuthResult = AuthService.getInstance().findUserByEmail(paramOrder.getOperatorEmail())) != null)) {
        i = localAuthResult.userId;
      }
      if (i <= 0) {
        localAuthResult = AuthService.getInstance().findUserByEmail(paramString2);
        if (localAuthResult == null) {
          AppLogger.error(this, "Invalid user and fallback user . Order is ignored until fix and restart .");
          return false;
        }
        i = localAuthResult.userId;
      }

      // drop any earlier copy of the same external order
      int k;
      while ((k = RecipeService.getInstance().findOrderByExternalId(str)) > 0)
      {
        RecipeService.getInstance().deleteOrder(k);
      }

      PosOrder localPosOrder = RecipeService.getInstance().createOrder(j, i, paramOrder.isProtocol());
      localPosOrder.externalId = str;
      RecipeService localRecipeService = RecipeService.getInstance();
      try {
        localRecipeService.setExternalId(localPosOrder.id, str);
        localRecipeService.db.commit();
      } catch (SQLException localSQLException1) {
        AppLogger.logException(localRecipeService, localSQLException1);
        try {
          localRecipeService.db.rollback();
        } catch (SQLException localSQLException2) {
          AppLogger.logException(localRecipeService, localSQLException2);
        }
      } finally {
        localRecipeService.db.release();
      }

      List localList = new ArrayList();
      for (Item localItem1 : paramOrder.getItems()) {
        String localCode = localItem1.getProduct_code();
        if (!localList.contains(localCode)) {
          localList.add(localCode);
        }
      }

      Map localMap1 = SyncRegistry.getInstance().getLocalIds(paramString1, ProductSyncResourceType.PRODUCT, localList);

      DoubleHolder localTotal = new DoubleHolder();
      Vector localLines = new Vector();
      for (Item localItem2 : paramOrder.getItems()) {
        if (bool) {
          String localCode = localItem2.getProduct_code();
          Double localDouble = localItem2.getOriginal_price();

          Integer localProductId = (Integer)localMap1.get(localCode);
          if (localProductId == null) {
            AppLogger.warn(this, "Product not found for external code " + localCode + ", product name " + localItem2.getName() + " . Ignoring this product. FIX IT !!");
            bool = false;
          } else {
            Product localProduct = ProductService.getInstance().getProduct(localProductId);
            Double localPrice = localItem2.getPrice();
            double d1 = localItem2.getQuantity();

            OrderLine localLine = RecipeService.getInstance().createOrderLine(localProduct, 0.0D, d1, localItem2.getInstructions(), -1, -1, -1, -1, -1, System.currentTimeMillis(), localPrice.doubleValue(), "", 0, null);

            if (localDouble == null) {
              localDouble = RecipeService.getInstance().getProductPrice(localProduct.getId());
            }
            localLine.originalPrice = localDouble.doubleValue();
            localLine.discount = (localDouble.doubleValue() - localPrice.doubleValue());

            Categorie localCategorie = ProductService.getInstance().getCategory(localProduct.getIdCategorie());
            TaxService.getInstance().getTaxRate(localCategorie.getIdTva()).getCota();

            localTotal.value += d1 * localPrice.doubleValue();
            localLines.add(localLine);
          }
        }
      }

      if (bool) {
        Map<PaymentType, Double> localPayments;
        if ((localPayments = buildPaymentMap(paramOrder)) != null)
        {
          for (Iterator localIterator = localLines.iterator(); localIterator.hasNext(); ) { OrderLine localLine = (OrderLine)localIterator.next();
            localLine.orderId = localPosOrder.id;
            RecipeService.getInstance().addOrderLine(localLine, i, -1);
          }

          for (PaymentType localPaymentType : localPayments.keySet()) {
            Double localAmount;
            if ((localAmount = localPayments.get(localPaymentType)) != null) {
              double d = localAmount.doubleValue();
              PaymentEntry localPaymentEntry = new PaymentEntry(localPaymentType.id, d, localPaymentType.ecrMapping, localPaymentType.label, "", 0, d);

              RecipeService.getInstance().addPayment(localPosOrder, localPaymentEntry);
            }
          }

          RecipeService.getInstance().closeOrder(localPosOrder, new Timestamp(paramDate.getTime()));

          DbSessionManager.getInstance().commit();

          String localOrderUUID = paramOrder.getOrderUUID();
          String localUrl = AlephFormatter.str((String)this.importConfigs.getPushFeedbackUrls().get(paramString1)).arg("orderid", localOrderUUID).fmt();
          if (Validators.correctString(localUrl) && HttpUtils.get(localUrl).toLowerCase().startsWith("ok")) {
            AppLogger.info(this, "Alias " + paramString1 + " Order " + localOrderUUID + " procesat OK !");
          }
        } else {
          bool = false;
        }
      }
      // a failed order is not left open and empty on the table
      if (!bool) { AppLogger.error(this, "Order " + str + " will be ignored in this session , fix errors first and then restart ");
        this.ignoredOrders.put(str, str);
        RecipeService.getInstance().deleteOrder(localPosOrder.id);
      }
      DbSessionManager.getInstance().commit();
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
      try {
        DbSessionManager.getInstance().rollback();
        return false;
      } catch (SQLException localSQLException1) {
        localSQLException1.printStackTrace();
        return false;
      }
    } finally {
      DbSessionManager.getInstance().release();
    }

    return bool;
  }

  private Map<PaymentType, Double> buildPaymentMap(Order paramOrder) throws SQLException {
    Map localMap = Collections.synchronizedMap(new LinkedHashMap());

    for (OrderPayment localOrderPayment : paramOrder.getPayments()) {
      String str1 = localOrderPayment.getPaymentType();
      Map localObject = this.importConfigs.getPaymentDetailsToPaymentTypeRemapping();

      if ((localObject != null) && (((Map)localObject).size() > 0)) {
        String str2 = (String)((Map)localObject).get(str1);

        if (str2 != null) {
          PaymentType localPaymentType = PaymentTypeService.getInstance().findByName(str2);

          if (localPaymentType != null) {
            paramOrder.setTipPlataRequestedByPaymentDetailsERROR(null);
            Double localDouble = (Double)localMap.get(localPaymentType);
            if (localDouble == null) {
              localDouble = Double.valueOf(0.0D);
            }
            localMap.put(localPaymentType, MathUtils.round(localDouble.doubleValue() + localOrderPayment.getValue(), 2));
          } else {
            String str3 = Formatting.format("Tip de plata {0} negasit / neconfigurat !! Corectati tipurile de plata !", str2);

            paramOrder.setTipPlataRequestedByPaymentDetailsERROR(str3);
            AppLogger.error(this, str3);
            return null;
          }
        }
      }
      else {
        PaymentType localPaymentType = PaymentTypeService.getInstance().findByName(str1);
        if (localPaymentType == null) {
          String str3 = Formatting.format("Tip de plata {0} negasit / neconfigurat !! Corectati tipurile de plata !", str1);

          paramOrder.setTipPlataRequestedByPaymentDetailsERROR(str3);
          AppLogger.error(this, str3);
          return null;
        }
        Double localDouble = (Double)localMap.get(localPaymentType);
        localMap.put(localPaymentType, MathUtils.round((localDouble == null ? 0.0D : localDouble.doubleValue()) + localOrderPayment.getValue(), 2));
      }
    }

    return localMap;
  }

  public static synchronized DeverTopOrderImport getInstance() {
    if (instance == null)
      instance = new DeverTopOrderImport();
    return instance;
  }
}
