/*
 * Sends a local product catalog to the remote server of each configured alias and records the
 * remote ids the server returns. exportAliases drives a full run. For each alias it filters
 * products by excluded categories and pushes the raw materials found by walking recipes. It then
 * builds recipes and posts one catalog per section, holding that section's categories and
 * products. Remote ids live in SyncRegistry, so a second pass rebuilds and re-pushes the main
 * products whose intermediary products only got remote ids in the first pass. Each stage writes a
 * log file and can stop the run on errors, or on warnings the operator declines.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.nomenclatura.Sectie;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.DeverTopCatalogSyncConfigs;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodCatalogBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodCategoryBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.FoodProductBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.SpecializedCatalogBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.rawmaterials.RawMaterialBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.rawmaterials.RawMaterialCatalogBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes.RecipeBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes.RecipeItemBean;
import ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes.UM;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.utils.tva.Tva;
import ro.deversoft.odf.gearbox.common.ODFId;
import ro.deversoft.utils.noarch.Validators;

/** Exports raw materials, recipes and the product catalog to the remote server of each configured alias. */
public final class CatalogSyncManager {
    /**
     * Lazily created by getInstance, so the cache registrations and the product listener in the
     * constructor happen only once.
     */
    private static CatalogSyncManager instance;
    /**
     * Parsed from devertop_catalog_sync.json in the data directory; it stays null when reading
     * that file throws IOException, because the assignment is then skipped.
     */
    public DeverTopCatalogSyncConfigs config;
    /**
     * Handles returned by EntityCache.register for the "products", "categories" and "sectii" keys;
     * exportCatalog and addRecipeItems read through them with the same key, while other methods
     * call EntityCache.getInstance() directly.
     */
    private EntityCache productsCache;
    private EntityCache categoriesCache;
    private EntityCache sectionsCache;

    private CatalogSyncManager()
    {
        try {
            // The whole file is read as one string and mapped onto DeverTopCatalogSyncConfigs with
            // a default Gson; an IOException is printed before NumberParser.handleError runs.
            config = new Gson().fromJson(Files.readString(Path.of(FilePaths.getDataDirectory() + File.separator + "devertop_catalog_sync.json")), DeverTopCatalogSyncConfigs.class);
        } catch (IOException e) {
            e.printStackTrace();
            NumberParser.handleError();
        }
        // we need to initialize cache at key "units"
        EntityCache.getInstance().register("units", new UnitLoader());
        // Each key registered here is the one later passed to EntityCache get calls, e.g. "stocks"
        // and "units" resolve a recipe item's stock record and its measurement unit in
        // addRecipeItems, so renaming a key means renaming every lookup.
        EntityCache.getInstance().register("stocks", new StockLoader());

        productsCache = EntityCache.getInstance().register("products", new ProductLoader());

        categoriesCache = EntityCache.getInstance().register("categories", new CategoryLoader());
        sectionsCache = EntityCache.getInstance().register("sectii", new SectionLoader());

        EntityCache.getInstance().register("tva", new TaxRateLoader());

        EntityCache.getInstance().register("currencies", new CurrencyLoader());

        EntityCache.getInstance().register("recipes", new RecipeItemsLoader());

        ProductService.getInstance().addObjectListener(new ProductIdCollector(), 10);

        // Called only to create the registry now, before any export reads or saves remote ids.
        SyncRegistry.getInstance();
    }

    /**
     * Synchronized so two threads cannot both see null and run the constructor, which would
     * register the loaders and the product listener twice.
     */
    public static synchronized CatalogSyncManager getInstance()
    {
        if( instance == null )
            instance = new CatalogSyncManager();
        return instance;
    }

    /**
     * Runs a full export for every alias returned by getAliases, in that list's order, with
     * deleted set to false; the parent component is used for the cleanup confirmation and for the
     * stage dialogs.
     */
    public final void exportAliases(List<Integer> productIds, Component parent) {
        // LinkedHashSet drops duplicate ids while keeping their first-seen order, e.g. [5, 3, 5]
        // becomes [5, 3].
        Set<Integer> productIdSet = new LinkedHashSet<>();

        for (Integer productId : productIds) {
            productIdSet.add(productId);
        }
        for (String sync : getAliases()){
            // Remote ids are cleared only when the alias is configured to ask and the operator
            // confirms; declining still exports the alias.
            if (config.isAskForCleanupBeforeExporting(sync)){
                if( GuiUtils.confirmDialog( parent, "Stergem codurile externe pt alias " + sync+ " ( apasati DA doar la indicatia personalului tehnic !!!! ) ", Strings.confirmare) )
                {
                    SyncRegistry.getInstance().clearRemoteIds(sync);
                }
            }
            exportCatalog(productIdSet, sync, false, parent);
        }
    }

    /**
     * Walks a product's recipe depth first. Items with a positive stockId are raw materials and
     * are stored once per stock id, so the first name and unit seen win. Any other item is an
     * intermediary product whose own recipe is walked in turn. A product whose recipe id is 0 or
     * less adds nothing.
     */
    private void collectRawMaterials(int productId, Map<Integer, RawMaterialBean> rawMaterials){
        int recipeId = RecipeService.getInstance().getRecipeId(productId);
        if( recipeId > 0 ){
            // The cached value under "recipes" is cast to a Vector of RecipeItem, so the loader
            // registered under that key has to return that type.
            Vector<RecipeItem> rItems = (Vector<RecipeItem>)EntityCache.getInstance().get("recipes", recipeId);

            for (RecipeItem it : rItems) {
                if (it.stockId > 0) {
                    if (rawMaterials.get(it.stockId) == null) {
                        RawMaterialBean mi = new RawMaterialBean(it.stockId, null, it.name, it.unit);
                        rawMaterials.put(it.stockId, mi);
                    }
                    continue;
                }
                collectRawMaterials(it.productId, rawMaterials);
            }
        }
    }

    /** Pushes the raw materials of the products (a saved product) to the alias; the messages are logged. */
    final void pushRawMaterials(Set<Integer> productIds, String alias) {
        // Runs the push in its own unit of work: commit runs only if the push did not throw, a
        // SQLException from saving remote ids is logged instead of thrown, and the connection is
        // released on every path before the collected messages are logged.
        Vector<LogEntry> messages = new Vector<>();
        try {
            pushRawMaterials(productIds, alias, messages);
            DbSessionManager.getInstance().commit();
        } catch (SQLException e) {
            AppLogger.error(this, e);
        } finally {
            DbSessionManager.getInstance().releaseConnection();
        }
        for (LogEntry e : messages) {
            AppLogger.log(this, e.toString());
        }
    }

    /**
     * Each raw material is sent with the remote UUID already saved for this alias, or null when
     * none is saved; ids are saved afterwards only from the server's reply.
     */
    private void pushRawMaterials( Set<Integer> productIds, String alias, Vector<LogEntry>messages)
            throws SQLException
    {
        Map<Integer, RawMaterialBean> rawMaterials = new HashMap<>();
        // colectează materii prime
        for (Integer iProdus : productIds) {
            collectRawMaterials(iProdus, rawMaterials);
        }
        RawMaterialCatalogBean bean = new RawMaterialCatalogBean();
        // A fresh bean is built per stock id, copying name and unit from the collected one and
        // using the map key as the local id.
        for (Integer iMP : rawMaterials.keySet()) {
            RawMaterialBean mp = new RawMaterialBean();
            RawMaterialBean iinMP = rawMaterials.get(iMP);
            mp.setErpLocalId(iMP);
            mp.setName(iinMP.getName());
            mp.setUm(iinMP.getUm());
            String remotUUID = SyncRegistry.getInstance().getRemoteUuid(alias, ProductSyncResourceType.RAW_MATERIAL, iMP);
            mp.setRemoteUUID(remotUUID);
            bean.add(mp);
        }
        // When no product has a raw material nothing is sent, so no request is made and no saved
        // ids change.
        if (bean.getRawMaterialBeanList().size() == 0)
        {
            return;
        }
        String pushUrl = config.getPushRawMaterialsUrls().get(alias);
        Vector<String> serverInfoMessages = new Vector<>();
        // A null response means the server answered 400 or above, or the request failed with an
        // IOException. Any error text from the server is logged at INFO, and the full JSON payload
        // is logged at ERROR, which makes checkStageResults stop the export.
        RawMaterialCatalogBean mpBean = (RawMaterialCatalogBean) sendJsonRequest(pushUrl, bean,  "POST",  config.getGsonDateFormat(), RawMaterialCatalogBean.class, serverInfoMessages );
        addInfoMessages(serverInfoMessages, messages);
        if(mpBean == null)
        {
            String json = Formatting.toJson(bean, config.getGsonDateFormat());
            messages.add( createMessage("Catalog push refused by server : " + json, LogLevel.ERROR));
            return;
        }
        // Ids are saved under the erpLocalId the server echoes back, so a raw material missing
        // from the reply keeps whatever remote id it had.
        for (RawMaterialBean obj : mpBean.getRawMaterialBeanList()) {
            SyncRegistry.getInstance().saveRemoteUuid(alias, ProductSyncResourceType.RAW_MATERIAL, obj.getErpLocalId(),
                obj.getRemoteUUID());
        }
    }

    /**
     * Add server messages as information.
     */
    private static void addInfoMessages(Vector<String> serverInfoMessages, Vector<LogEntry> messages)
    {
        // Every server string becomes an INFO entry, which on its own never stops a stage in
        // checkStageResults.
        for(String s : serverInfoMessages )
        {
            messages.add( createMessage(s, LogLevel.INFO ) );
        }
    }

    private static LogEntry createMessage(String s, LogLevel level)
    {
        return new LogEntry(level, s);
    }

    /**
     * Builds the recipes of the given products.
     * @param messages - messages will be saved on file. If an error occured messages will be shown to operator.
     * @param intermediaryIds - receives the ids of intermediary products that have no remote id yet.
     * @param mainProductIds - receives the ids of main products whose recipes may not be final.
     * @param requestLvl - missing remote ids of intermediary products are reported from level 2 on
     * @return recipes by product id
     */
    private Map<Integer, RecipeBean> buildRecipes(Set<Integer> productIds,
        String alias,
        Vector<LogEntry> messages,
        Set<Integer> intermediaryIds,
        Set<Integer> mainProductIds,
        int requestLvl)
    {
        // Products without a recipe, or whose recipe stops at an unmappable unit, get no entry, so
        // callers treat a missing key as no recipe.
        HashMap<Integer, RecipeBean> result = new HashMap<Integer, RecipeBean>();
        for (int productId : productIds) {
            addRecipeItems(productId, result, alias, intermediaryIds, mainProductIds, messages, requestLvl);
        }
        return result;
    }

    /**
     * @param requestLvl - missing remote ids of intermediary products are reported from level 2 on
     */
    private void addRecipeItems(int productId, Map<Integer, RecipeBean> recipesMap, String alias,
        Set<Integer> intermediaryIds,
        Set<Integer> mainProductIds,
        Vector<LogEntry> messages, int requestLvl )
    {
        // Builds one RecipeBean per product and stores it in recipesMap only after all items are
        // handled, so any early return leaves the product without an entry.
        int recipeId = RecipeService.getInstance().getRecipeId(productId);
        if( recipeId > 0 ){
            Vector<RecipeItem> rItems = (Vector<RecipeItem>)EntityCache.getInstance().get("recipes", recipeId);
            RecipeBean r = new RecipeBean();
            for (RecipeItem it : rItems) {
                if (it.stockId > 0) {
                    RecipeItemBean b = new RecipeItemBean();
                    b.setRawMaterialOrIntermediaryProductLocalId(it.stockId);
                    String remotUUID = SyncRegistry.getInstance().getRemoteUuid(alias, ProductSyncResourceType.RAW_MATERIAL,
                        it.stockId);
                    // The raw material's remote UUID is read from SyncRegistry, so it reflects
                    // what pushRawMaterials saved earlier in the same export.
                    b.setProductId(ODFId.of(remotUUID));
                    b.setIntermediaryProduct(false);

                    // The unit comes from the stock record's unit id, not from the recipe item's
                    // own unit field.
                    Stock localStock = (Stock)EntityCache.getInstance().get("stocks", it.stockId);
                    MeasurementUnit unit = (MeasurementUnit)EntityCache.getInstance().get("units", localStock.getIdUnit());

                    // match standard unit
                    UM standardMeasurementUnit = UM.fromString(unit.name);
                    // Resolution order: the unit name itself through UM.fromString, then the
                    // config's explicit mapping of that name; a name UM does not recognize but
                    // mapped in config to one it does resolves through the second lookup.
                    if (standardMeasurementUnit == null) {
                        // explicit mappings in config file
                        Map<String, String> explicitMappings = config.getMeasurementUnitsExplicitMappings();
                        if( explicitMappings != null ){
                            String explicitMapping = explicitMappings.get(unit.name);
                            if (explicitMapping != null) {
                                standardMeasurementUnit = UM.fromString(explicitMapping);
                            }
                        }
                    }

                    // Cannot map our standard to right value. Stop building the recipe and give notice to operator.
                    if (standardMeasurementUnit == null) {
                        messages.add( createMessage("Cannot map local measurement unit \"" + unit.name
                            + "\" to a standardized measurement unit . " +
                            "Skipping. Use config->measurementUnitsExplicitMappings to fix this .", LogLevel.ERROR)
                        );
                        // Returning here drops this product's whole recipe, not just the item, and
                        // the ERROR entry makes checkStageResults stop the stage.
                        return;
                    }

                    b.setGrossQty(it.grossQty);
                    b.setStandardizedMeasurementUnit(standardMeasurementUnit);
                    r.add(b);
                    continue;
                }

                // Any item without a positive stockId is an intermediary product, and its quantity
                // is always sent in UM.Buc.
                int idProdusDreapta = it.productId;
                RecipeItemBean b = new RecipeItemBean();
                b.setRawMaterialOrIntermediaryProductLocalId(idProdusDreapta);
                b.setGrossQty(it.grossQty);
                b.setStandardizedMeasurementUnit( UM.Buc );
                String remotUUID = SyncRegistry.getInstance().getRemoteUuid(alias, ProductSyncResourceType.PRODUCT,  idProdusDreapta);
                // With no remote id yet, the item is left out of this recipe. Both ids are
                // recorded so exportCatalog can push the intermediary product in the first pass
                // and rebuild the main product's recipe in the second.
                if( remotUUID != null )
                {// intermediary product has remote id
                    b.setProductId(ODFId.of(remotUUID));
                    b.setIntermediaryProduct(true);
                    r.add(b);
                }else
                {// intermediary Product has no remote id.
                    Product localProduct = (Product) EntityCache.getInstance().get("products", productId );
                    intermediaryIds.add(idProdusDreapta);
                    mainProductIds.add(productId);
                    // The warning is raised only from level 2, so the first pass at level 1 stays
                    // silent and only a gap still present in the second pass is reported.
                    if( requestLvl >= 2 )
                        messages.add( createMessage("Skipping recipe item for main product " + localProduct.getName()
                            +" : Intermediary product id "+idProdusDreapta +" ( "+it.name+ " ) has" +
                            " no remoteUUID value (step2)", LogLevel.WARN) );
                }
            }

            // NumberParser splits the "gramaj" attribute into a gross part and a net part; when
            // the two strings differ, ignoring case, the net value is treated as kilograms,
            // otherwise as grams.
            String sGramaj = (String)ProductService.getInstance().getAttributes(productId).get("gramaj");
            if( Validators.correctString(sGramaj) ){
                String sGramajGrossFalse = NumberParser.extractGross(sGramaj);
                String sGramajNet = NumberParser.extractNet(sGramaj);
                boolean grossFirst = !sGramajGrossFalse.equalsIgnoreCase(sGramajNet);
                // A net part that is not a valid double leaves the recipe's net weight untouched.
                if( Validators.correctDouble(sGramajNet) ){
                    if( grossFirst )
                    {// weight is considered to be in kg
                        // Kilograms become whole grams, e.g. a net part of "0.25" gives 0.25 *
                        // 1000 = 250.0 after rounding to 0 decimals.
                        double gramajInGrams = MathUtils.round(Double.parseDouble(sGramajNet) * 1000, 0);
                        r.setNetWeight(gramajInGrams);
                        Product localProduct = (Product) productsCache.get("products", productId);
                        messages.add( createMessage("Found \".\" in gramaj net ("+sGramaj+") at "
                            +localProduct.getName() +" . Considering as kg . Using "
                            + gramajInGrams + " as computed net weight in grams !.", LogLevel.WARN) );
                    }
                    else //gramaj net is in grams
                        r.setNetWeight(Double.parseDouble(sGramajNet));
                } // if gramaj net is a number in string format
            } // if gramaj exists

            // notify about blank gramaj
            if( NumberParser.isZero(r.getNetWeight()-999999 )){
                // Reached when the recipe's net weight minus 999999 is judged zero by
                // NumberParser.isZero; the warning names the product fetched from ProductService.
                Product p= ProductService.getInstance().getProduct(productId);
                messages.add( createMessage("Gramaj nesetat la produsul " + p.getName(), LogLevel.WARN) );
            }
            // The recipe is stored even when some intermediary items were skipped, so a first-pass
            // recipe can be partial.
            recipesMap.put(productId, r);
        }
    }

    /**
     *
     * @param messages
     * @param stageName
     * @param startDate - used for directory naming. All stages in a synchronization operation will have same start date !
     * @param parent - if null no dialog is shown and the log file is not opened
     * @throws ImportException on errors, or on warnings when the operator chooses to stop
     */
    private void checkStageResults(Vector<LogEntry> messages, String stageName, Date startDate, Component parent)
        throws ImportException
    {
        // Starting at -1 means an empty message list falls to the last branch: the log is written
        // with its fixed note, and nothing is opened or asked.
        int highestLogLevel = -1;
        for (LogEntry e: messages) {
            if( e.level.severity > highestLogLevel )
                highestLogLevel = e.level.severity;
        }
        // ERROR or higher always writes the log and throws. WARN writes the log and asks the
        // operator only when a parent is given, so with a null parent warnings never stop the run.
        if(highestLogLevel >= LogLevel.ERROR.severity)
        { // we have blocking errors
            writeStageLog(messages, stageName, startDate, parent != null);
            throw new ImportException("Blocking error in stage "+stageName);
        }
        else if (highestLogLevel >= LogLevel.WARN.severity)
        {// we only have warnings
            writeStageLog(messages, stageName, startDate, parent != null);
            if( parent != null  ){// ask the operator whether to continue
                if( !GuiUtils.confirmDialog(parent, "Continuam executia", Strings.confirmare) )
                    throw new ImportException("Warning in stage "+stageName+". Stopping at user request!");
            }
        }
        else{
           writeStageLog(messages, stageName, startDate, false);
        }
    }

    /**
     *
     * @param messages
     * @param stageName
     * @param startDate
     * @param openInDesktopIfSupported - if Desktop.isDesktopSupported() is true we open file
     * with known text editor that opens .txt files .
     */
    private void writeStageLog(Vector<LogEntry> messages, String stageName, Date startDate, boolean openInDesktopIfSupported)
    {
        try
        {
            // write stage log
            String dataDirectory = FilePaths.getDataDirectory();
            // Every stage of one export shares startDate, so all its stage logs land in the same
            // dated folder under deverTopCatalogSync.
            String dirPath = dataDirectory+File.separator+"deverTopCatalogSync"+File.separator + DateFormats.DIRECTORY_DATE.format(startDate);
            new File(dirPath).mkdirs();
            String newLine = "\r\n";
            String logPath = dirPath+File.separator+ stageName +"_erori.txt";
            // bufLen sums each entry's text plus the two-character CRLF, e.g. three 40-character
            // entries give 3 * 42 = 126; the buffer still starts at no less than 65535 characters.
            int bufLen = 0;
            for (LogEntry le : messages)
            {
                bufLen += le.toString().length() + newLine.length();
            }
            // create log file . Even if it has no error messages it's useful to be there to sign the synchronization was successful.
            if( messages.size() > 0 )
            {
                StringBuffer logBuffer = new StringBuffer(Math.max(65535,bufLen));
                for (LogEntry le : messages) {
                    // Non-empty logs are also copied to AppLogger entry by entry, while the fixed
                    // note below is only written to the file.
                    AppLogger.log(this, le.toString() );
                    logBuffer.append(le.toString()+newLine);
                }
                FilePaths.writeFile(logPath, logBuffer.toString());
            }
            else{// just write message to file to sign nothing happened .
                FilePaths.writeFile(logPath, "Stage "+stageName+": fara erori sau avertizari !");
            }
            if(openInDesktopIfSupported){
                // open info message in default text editor of OS
                if( Desktop.isDesktopSupported() )
                {
                    Desktop d = Desktop.getDesktop();
                    // Opening is skipped when Desktop is not supported; an IOException from
                    // writing or opening is logged, never thrown, so a failed log does not stop
                    // the export.
                    d.open(new File(new File(logPath).getAbsolutePath()));
                }
            }
        }
        catch (IOException e)
        {
            AppLogger.error(this, e );
        }

    }

    /**
     * Export catalog in two steps .
     * 1. push raw materials, then categories with items included.
     * 2. push updated main products with recipes ( recipes may be incomplete from first phase because not all remote ids were known ).
     * @param productIds
     * @param alias
     */
    private void exportCatalog(Set<Integer> productIds, String alias, boolean deleted, Component parent) {
        // One timestamp shared by all five stages of this alias, used only to name the log folder.
        Date startDate = new Date();
        // Collects main products whose recipes had an intermediary product without a remote id in
        // the first pass; it drives the second pass below.
        Set<Integer> basketMainProductRecipeIds = new LinkedHashSet<>();

        try {
            Set<Integer> aceptedProducts = new LinkedHashSet<>();
            // Only products whose section and category names are not excluded for this alias are
            // exported; the product, its category and its section are all read from the caches.
            for (Integer iProdus : productIds) {
                Product p = (Product)productsCache.get("products", iProdus);
                Categorie c = (Categorie)categoriesCache.get("categories", p.getIdCategorie() );
                Sectie s = (Sectie)sectionsCache.get("sectii", c.getSectie() );
                if( !config.isCategoryExcluded(s.getName(), c.getName(), alias ))
                    aceptedProducts.add(iProdus);
            }

            try
            {
                Vector<LogEntry> messages = new Vector<LogEntry>();
                // With deleted set, raw materials are not pushed, yet the ExportMateriiPrime stage
                // log is still written from the empty list.
                if( !deleted )
                    pushRawMaterials(aceptedProducts, alias, messages);

                checkStageResults( messages, "ExportMateriiPrime", startDate, parent);

                int firstPassRequestLevel = 1;
                messages = new Vector<LogEntry>();
                Set<Integer> intermediaryIds = new LinkedHashSet<>();
                // First pass at level 1: missing intermediary remote ids fill intermediaryIds and
                // basketMainProductRecipeIds without raising warnings.
                Map<Integer, RecipeBean> recipes = buildRecipes( aceptedProducts, alias, messages,
                    intermediaryIds, basketMainProductRecipeIds, firstPassRequestLevel);

                checkStageResults( messages, "ExportCatalogStage12Recipes", startDate, parent);

                // Intermediary ids are added without passing through the category filter above, so
                // they are pushed and get remote ids before the second pass.
                productIds = new LinkedHashSet<>();
                productIds.addAll(intermediaryIds);
                productIds.addAll(aceptedProducts);

                messages = new Vector<LogEntry>();
                // main products with incomplete recipes are pushed without recipe in this pass
                pushCatalog(productIds, alias, deleted, messages, basketMainProductRecipeIds, recipes);

                checkStageResults( messages, "ExportCatalogStage12Upload", startDate, parent);
            }
            catch(ImportException ex)
            {
                // An ImportException from any stage ends this alias here: the second pass is
                // skipped, while endTransaction and releaseConnection still run.
                AppLogger.error(this, ex );
                return;
            }
            finally
            {
                DbSessionManager.getInstance().endTransaction();
            }
        } catch (SQLException e) {
            // A SQLException from saving remote ids is logged and rolled back, and it also skips
            // the second pass.
            try {
                AppLogger.error(this, e );
                DbSessionManager.getInstance().rollback();
            } catch (SQLException e1) {
                AppLogger.error(this, e1 );
            }
            return;
        }
        finally{
            DbSessionManager.getInstance().releaseConnection();
        }

        // first phase has come to an end
        // second phase: push main products with updated recipes to remote server.
        // Recipes are rebuilt with the remote ids known after the first phase
        try {
            try{
                Vector<LogEntry> messages = new Vector<LogEntry>();
                Set<Integer> intermediaryIds = new LinkedHashSet<>();
                Set<Integer> intermediaryMainProductIds = new LinkedHashSet<>();
                int secondPassRequestLevel = 2;
                // The second pass rebuilds recipes only for the main products collected above.
                // Intermediary products that received remote ids in the first push are now
                // referenced, and any still missing raise warnings at level 2.
                Map<Integer, RecipeBean> recipes = buildRecipes( basketMainProductRecipeIds, alias, messages,
                intermediaryIds, intermediaryMainProductIds,  secondPassRequestLevel);
                checkStageResults( messages, "ExportCatalogStage2Recipes", startDate, parent);

                // offer only the main products from the first pass for the second pass
                messages = new Vector<LogEntry>();
                // Main products still missing an intermediary remote id are in
                // intermediaryMainProductIds and are pushed again without a recipe; an empty
                // basket sends nothing, but both stage logs are still written.
                pushCatalog(basketMainProductRecipeIds, alias, deleted, messages, intermediaryMainProductIds, recipes);
                checkStageResults( messages, "ExportCatalogStage2Upload", startDate, parent);
            }
            catch(ImportException ex)
            {
                AppLogger.error(this, ex );
            }
            finally
            {
                DbSessionManager.getInstance().endTransaction();
            }
        } catch (SQLException e) {
            // Here a SQLException is only printed, and a failed rollback is ignored.
            e.printStackTrace();
            try {
                DbSessionManager.getInstance().rollback();
            } catch (SQLException e1) {
                // rollback failure is ignored
            }
        }
        finally{
            DbSessionManager.getInstance().releaseConnection();
        }
    }



    /**
     *
     * @param productIds
     * @param alias
     * @param deleted
     * @param messages
     * @param intermediaryIds the ids of main products whose recipes are not attached in this push
     * @param recipesMap
     * @throws SQLException
     */
    private void pushCatalog(Set<Integer> productIds, String alias, boolean deleted, Vector<LogEntry> messages,
        Set<Integer> intermediaryIds, Map<Integer, RecipeBean> recipesMap)
        throws SQLException
    {

        // Three maps group the products: one FoodCatalogBean per section id, one
        // SpecializedCatalogBean per section, and one FoodCategoryBean per category, so each
        // category bean is created and attached to its catalog only once.
        Map<Integer, FoodCatalogBean> defaultFakeCatalog = new HashMap<>();
        Map<Integer, SpecializedCatalogBean> foodCatalogsBySectionId = new HashMap<>();
        Map<Integer, FoodCategoryBean> categoryBeansByCategoryId = new HashMap<>();
        for (Integer prodId : productIds) {
            // records with status 2 are skipped
            Product p = (Product)EntityCache.getInstance().get("products", prodId);
            if (p.getStatus() == 2) {
                continue;
            }
            int categoryId = p.getIdCategorie();
            Categorie c = (Categorie)EntityCache.getInstance().get("categories", categoryId);
            // The same status check is applied to the product's category and to its section, so a
            // product under a skipped category or section is not sent.
            if (c.getStatus() == 2) {
                continue;
            }
            int topLevelNodeId = c.getSectie();
            Sectie topLevelSection = (Sectie)EntityCache.getInstance().get("sectii", c.getSectie());

            if (topLevelSection.getStatus() == 2) {
                continue;
            }

            FoodCatalogBean foodCatalog = defaultFakeCatalog.get(topLevelNodeId);
            if (foodCatalog == null) {
                foodCatalog = new FoodCatalogBean();
                SpecializedCatalogBean specializedCatalog = foodCatalogsBySectionId.get(topLevelSection.getId());
                if (specializedCatalog == null) {
                    specializedCatalog = new SpecializedCatalogBean();
                    specializedCatalog.setLastUpdated(topLevelSection.getLastUpdated());
                    specializedCatalog.setCatalogDescription(topLevelSection.getName());
                    specializedCatalog.setTopLevelNodeDescription(topLevelSection.getName());
                    specializedCatalog.setCatalogLabel(topLevelSection.getName());
                    specializedCatalog.setTopLevelNodeLabel(topLevelSection.getName());
                    // Catalog and top-level node UUIDs are both stored under the section id with
                    // different resource types, and are null when this alias has none saved yet.
                    String catalogUuid = SyncRegistry.getInstance().getRemoteUuid(alias,
                        ProductSyncResourceType.CATALOG, topLevelSection.getId());
                    specializedCatalog.setUuid(catalogUuid);
                    String topLevelNodeUUID = SyncRegistry.getInstance().getRemoteUuid(alias, ProductSyncResourceType.
                        CATALOG_TLN, topLevelSection.getId());
                    specializedCatalog.setTopLevelNodeUUID(topLevelNodeUUID);
                    int id = topLevelSection.getId();
                    specializedCatalog.setErpLocalId(id);
                    foodCatalogsBySectionId.put(id, specializedCatalog);
                }
                foodCatalog.setCatalog(specializedCatalog);
                defaultFakeCatalog.put(topLevelNodeId, foodCatalog);
            }

            FoodCategoryBean categoryBean;
            int categoryBeanId = c.getId();
            if ((categoryBean = categoryBeansByCategoryId.get(categoryBeanId)) == null) {
                categoryBean = new FoodCategoryBean();
                categoryBean.setErpLocalId(c.getId());
                categoryBean.setLastUpdated(c.getLastUpdated());
                categoryBean.addName("RO", c.getName());
                categoryBean.addDescription("RO", c.getName());
                categoryBean.setBulkWeight(c.isPretKg());
                categoryBean.setDepartmentCode(c.getCodDepartament());
                categoryBean.setNrOrdine(c.getNrOrdine());
                int localVatId = c.getIdTva();
                Tva localVat = (Tva)EntityCache.getInstance().get("tva", localVatId);
                // The rate is scaled by 100 and truncated toward zero, e.g. a getCota() of 0.19
                // gives 19 and 0.095 gives 9.
                int vatCode = (int)(100.0 * localVat.getCota());
                categoryBean.setVat(vatCode);
                String uuid = SyncRegistry.getInstance().getRemoteUuid(alias, ProductSyncResourceType.CATEGORY,
                    c.getId());
                categoryBean.setUuid(uuid);
                categoryBeansByCategoryId.put(c.getId(), categoryBean);
                foodCatalog.getCategories().add(categoryBean);
            }
            FoodProductBean item = new FoodProductBean();
            item.setErpLocalId(prodId);
            item.addName("RO", p.getName());
            item.addDescription("RO", p.getName());
            Currency localCurrency = (Currency)EntityCache.getInstance().get("currencies", c.getIdValuta());
            // When the category's currency id has no cached currency, the item falls back to
            // "RON".
            if( localCurrency == null )
                item.setCurrencyCode("RON");
            else
                item.setCurrencyCode(localCurrency.code);
            item.setLastUpdated(p.getLastUpdated());
            double price = RecipeService.getInstance().getSellPrice(prodId);
            item.setSellPrice(price);
            String uuid = SyncRegistry.getInstance().getRemoteUuid(alias, ProductSyncResourceType.PRODUCT,  prodId.intValue());
            item.setUuid(uuid);
            // The parent UUID is the category's saved remote id, null for a category the server
            // has not yet returned.
            item.setParentUUID(categoryBean.getUuid());
            item.setDeleted(deleted);
            item.setSellUnlisted(p.isUzIntern());
            // A recipe is attached only if the product is not in the passed exclusion set and
            // buildRecipes produced one for it; otherwise the product is sent without a recipe.
            if( !intermediaryIds.contains(prodId) )
            {
                RecipeBean recipe = recipesMap.get(prodId);
                if( recipe != null )
                    item.setRecipe(recipe);
            }
            categoryBean.getItems().add(item);
        } // end for for all products
        // catalogează produsele

        List<FoodCatalogBean> catalogs = new ArrayList<>();
        List<Integer> catalogueazate  = new ArrayList<>();

        for (FoodCatalogBean catalog : defaultFakeCatalog.values()) {
            // Categories and their items are sorted before sending, with FoodCategoryComparator
            // and FoodProductNameComparator.
            Collections.sort(catalog.getCategories(), new FoodCategoryComparator() );
            for (FoodCategoryBean foodCategoryBean : catalog.getCategories()) {
                Collections.sort(foodCategoryBean.getItems(), new FoodProductNameComparator() );
            }
            if( catalog.getCategories().size() == 0 )
            {
                return;
            }
            // One POST per section catalog to this alias's product URL. A refused catalog adds an
            // ERROR with its JSON and the loop moves on, so other sections are still sent and
            // recorded.
            String pushUrl = config.getPushProductsUrls().get(alias);
            Vector<String> serverInfoMessages = new Vector<>();
            FoodCatalogBean bean = (FoodCatalogBean) sendJsonRequest(pushUrl, catalog,  "POST",  config.getGsonDateFormat(), FoodCatalogBean.class, serverInfoMessages );
            addInfoMessages(serverInfoMessages, messages);
            if( bean == null )
            {
                String json = Formatting.toJson(catalog, config.getGsonDateFormat());
                messages.add( createMessage("Catalog push refused by server : " + json, LogLevel.ERROR));
                continue;
            }
            // Ids are saved per accepted catalog, before the next section is sent; a SQLException
            // here leaves the remaining sections unsent.
            recordSyncedIds(bean, alias, catalogueazate);
        }
    }

    /**
     *
     * @param pushUrl
     * @param message
     * @param method
     * @param gsonDateFormat
     * @param expectedResponseType
     * @param serverInfoMessages - information messages from server ( may be logged to operator )
     * @return returns an object of expected type or null on I/O errors or if response code is greater or equal to 400
     */
    private static Object sendJsonRequest(
        String pushUrl,
        Object message,
        String method,
        String gsonDateFormat,
        Class expectedResponseType,
        Vector<String> serverInfoMessages
    )
    {
        try{
            URL urlb = new URL(pushUrl);
            HttpURLConnection conn = (HttpURLConnection) urlb.openConnection();
            // The read timeout is 30 * 60 * 1000 = 1,800,000 ms, so a slow server response can
            // block the caller for up to half an hour per read.
            conn.setReadTimeout(30*60*1000);
            conn.setDoOutput(true);
            // Redirects are not followed, so a 3xx status is below 400 and is passed to
            // HttpUtils.readJson like a success.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty( "Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty( "Accept", "*/*");
            GsonBuilder b = new GsonBuilder();
            // Dates are serialized with the configured pattern, the same one callers pass to
            // Formatting.toJson when logging a refused payload.
            b.setDateFormat(gsonDateFormat);
            Gson gson = b.create();

            // With a null message no body is written, and the request goes out when
            // getResponseCode is called.
            if(message != null )
            {
                String json = gson.toJson(message);
                System.out.println("Sending catalog !");
                OutputStream out = conn.getOutputStream();
                try(OutputStream os = out) {
                    // The body is sent as UTF-8 bytes, matching the charset in the Content-Type
                    // header.
                    byte[] input = json.getBytes("utf-8");
                    os.write(input, 0, input.length);
                }
                out.flush();
                out.close();
            }

            // Below 400 the body is parsed as expectedResponseType; otherwise the error stream
            // text is handed to the caller through serverInfoMessages with an "ERROR :" prefix,
            // and the method returns null.
            if( conn.getResponseCode() < 400 ){
                return HttpUtils.readJson(expectedResponseType, conn);
            }
            String errorStr = HttpUtils.readString(conn.getErrorStream());
            String message2 = "ERROR :"+errorStr;
            System.err.println(message2);
            serverInfoMessages.add(message2);

        }
        catch(IOException e){
            // An IOException returns null without adding anything to serverInfoMessages, so
            // callers only see their own refusal message.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves in SyncRegistry the remote codes of the catalog, its categories and products
     * returned by the server and adds the product ids to the syncdProductIds list.
     * @param catalog
     * @param siteAlias
     * @param syncdProductIds OUTPUT AND modified here
     */
    private static void recordSyncedIds(FoodCatalogBean catalog, String siteAlias, List<Integer> syncdProductIds )
        throws SQLException
    {
        // All ids saved here come from the server's reply, keyed by the erpLocalId values it
        // echoes back; the catalog and top-level node UUIDs share the section's local id.
        SpecializedCatalogBean catalogBean = catalog.getCatalog();
        int catalogId = catalog.getCatalog().getErpLocalId();
        SyncRegistry.getInstance().saveRemoteUuid(siteAlias, ProductSyncResourceType.CATALOG, catalogId,
            catalogBean.getUuid());

        SyncRegistry.getInstance().saveRemoteUuid(siteAlias, ProductSyncResourceType.CATALOG_TLN, catalogId,
            catalogBean.getTopLevelNodeUUID());

        for (FoodCategoryBean foodCats : catalog.getCategories()) {
            SyncRegistry.getInstance().saveRemoteUuid(siteAlias, ProductSyncResourceType.CATEGORY,
                foodCats.getErpLocalId(), foodCats.getUuid());
            for (FoodProductBean foodProduct : foodCats.getItems()) {
                int foodProductLocalId = foodProduct.getErpLocalId();
                // Every returned product id is appended to the caller's list before its UUID is
                // saved.
                syncdProductIds.add(foodProductLocalId);
                SyncRegistry.getInstance().saveRemoteUuid(siteAlias, ProductSyncResourceType.PRODUCT,
                    foodProductLocalId, foodProduct.getUuid());
            }
        }
    }

    public final List<String> getAliases()
    {
        // Aliases are exactly the keys of the push-products URL map, so an alias configured only
        // with a raw-material URL is not exported; the copy keeps the map's iteration order.
        Map<String, String> urlsByLabel = config.getPushProductsUrls();
        return new ArrayList<>(urlsByLabel.keySet());
    }

}
