/*
 * Holds one category of an exported catalog: its local int id, its remote uuid, per-language names
 * and descriptions, flags, order number, VAT, update time and its products. Products are added
 * through the live list that getItems returns.
 */
package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A category of a catalog with its products (made from a local subcategory). */
public class FoodCategoryBean {
    private int erpLocalId;
    /**
     * Starts as null until setUuid is called.
     */
    private String uuid;
    /** language -> text */
    private Map<String, String> names = new HashMap<>(), descriptions = new HashMap<>();
    private boolean bulkWeight;
    private String departmentCode;
    /**
     * The category's position, readable through getNrOrdine.
     */
    private int nrOrdine;
    /** VAT percent */
    private int vat;
    private Date lastUpdated;
    private List<FoodProductBean> items = new ArrayList<>();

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

    /**
     * The map is keyed by language, so a second call for the same language replaces the earlier
     * text; addDescription works the same way.
     */
    public void addName(String lang, String text) {
        names.put(lang, text);
    }

    public void addDescription(String lang, String text) {
        descriptions.put(lang, text);
    }

    public void setBulkWeight(boolean bulkWeight) {
        this.bulkWeight = bulkWeight;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public int getNrOrdine() {
        return nrOrdine;
    }

    public void setNrOrdine(int nrOrdine) {
        this.nrOrdine = nrOrdine;
    }

    public void setVat(int vat) {
        this.vat = vat;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Returns the list itself rather than a copy, so adding products to it fills this bean.
     */
    public List<FoodProductBean> getItems() {
        return items;
    }
}
