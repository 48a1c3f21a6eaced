package ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes;

import java.util.ArrayList;
import java.util.List;

/** The recipe of a product: its items and net weight in grams. */
public class RecipeBean {
    private List<RecipeItemBean> items = new ArrayList<>();
    /** 999999 = not set */
    private double netWeight = 999999;

    public void add(RecipeItemBean item) {
        items.add(item);
    }

    public double getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(double netWeight) {
        this.netWeight = netWeight;
    }
}
