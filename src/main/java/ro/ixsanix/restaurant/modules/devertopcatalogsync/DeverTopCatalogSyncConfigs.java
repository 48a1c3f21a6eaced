package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The catalog export's settings, read with Gson from devertop_catalog_sync.json in the data directory. */
public class DeverTopCatalogSyncConfigs {
    /** alias -> URL the catalog (categories with products) is pushed to; the keys are the aliases exported */
    private Map<String, String> pushProductsUrls = new HashMap<>();
    /** alias -> URL the raw materials are pushed to */
    private Map<String, String> pushRawMaterialsUrls = new HashMap<>();
    private String gsonDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    /** local unit name -> standard unit name (recipes.UM) */
    private Map<String, String> measurementUnitsExplicitMappings = new HashMap<>();
    private Map<String, Boolean> askForCleanupBeforeExporting = new HashMap<>();
    /** alias -> excluded entries: a section name (all its categories) or "section/category" */
    private Map<String, List<String>> excludedCategories = new HashMap<>();

    public Map<String, String> getPushProductsUrls() {
        return pushProductsUrls;
    }

    public Map<String, String> getPushRawMaterialsUrls() {
        return pushRawMaterialsUrls;
    }

    public String getGsonDateFormat() {
        return gsonDateFormat;
    }

    public Map<String, String> getMeasurementUnitsExplicitMappings() {
        return measurementUnitsExplicitMappings;
    }

    public boolean isAskForCleanupBeforeExporting(String alias) {
        return Boolean.TRUE.equals(askForCleanupBeforeExporting.get(alias));
    }

    public boolean isCategoryExcluded(String sectieName, String categorieName, String alias) {
        List<String> excluded = excludedCategories.getOrDefault(alias, new ArrayList<>());
        return excluded.contains(sectieName) || excluded.contains(sectieName + "/" + categorieName);
    }
}
