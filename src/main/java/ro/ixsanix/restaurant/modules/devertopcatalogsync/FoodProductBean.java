/*
 * Holds one exported product: its local int id, its uuid and parentUUID, per-language names and
 * descriptions, price and currency, deleted and sellUnlisted flags, update time and its recipe.
 * Apart from the ids and getName, every field is write-only here, set through setters or the add
 * methods.
 */
package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes.RecipeBean;

/** A product of a catalog category, with its recipe. */
public class FoodProductBean {
    private int erpLocalId;
    /**
     * Both uuids are null until their setters are called.
     */
    private String uuid, parentUUID;
    /** language -> text */
    private Map<String, String> names = new HashMap<>(), descriptions = new HashMap<>();
    private String currencyCode;
    /**
     * A double with no currency of its own; currencyCode supplies the currency.
     */
    private double sellPrice;
    private boolean deleted, sellUnlisted;
    private Date lastUpdated;
    /**
     * Null until setRecipe is called.
     */
    private RecipeBean recipe;

    public int getErpLocalId() {
        return erpLocalId;
    }

    public void setErpLocalId(int erpLocalId) {
        this.erpLocalId = erpLocalId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setParentUUID(String parentUUID) {
        this.parentUUID = parentUUID;
    }

    /**
     * A second call with the same language replaces the earlier text.
     */
    public void addName(String lang, String text) {
        names.put(lang, text);
    }

    /**
     * Returns null for a language that has no name, because the lookup is a plain HashMap get.
     */
    public String getName(String lang) {
        return names.get(lang);
    }

    /**
     * A second call with the same language replaces the earlier description.
     */
    public void addDescription(String lang, String text) {
        descriptions.put(lang, text);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setSellUnlisted(boolean sellUnlisted) {
        this.sellUnlisted = sellUnlisted;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setRecipe(RecipeBean recipe) {
        this.recipe = recipe;
    }
}
