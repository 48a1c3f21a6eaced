package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.ArrayList;
import java.util.List;

/** A catalog (one section) with its categories, as pushed to deverTOP and answered with the remote ids. */
public class FoodCatalogBean {
    private SpecializedCatalogBean catalog;
    private List<FoodCategoryBean> categories = new ArrayList<>();

    public SpecializedCatalogBean getCatalog() {
        return catalog;
    }

    public void setCatalog(SpecializedCatalogBean catalog) {
        this.catalog = catalog;
    }

    public List<FoodCategoryBean> getCategories() {
        return categories;
    }
}
