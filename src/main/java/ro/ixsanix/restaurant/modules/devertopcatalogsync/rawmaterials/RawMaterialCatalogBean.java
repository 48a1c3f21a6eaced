package ro.ixsanix.restaurant.modules.devertopcatalogsync.rawmaterials;

import java.util.ArrayList;
import java.util.List;

/** The raw materials pushed in one request, answered with their remote ids. */
public class RawMaterialCatalogBean {
    private List<RawMaterialBean> rawMaterialBeanList = new ArrayList<>();

    public void add(RawMaterialBean bean) {
        rawMaterialBeanList.add(bean);
    }

    public List<RawMaterialBean> getRawMaterialBeanList() {
        return rawMaterialBeanList;
    }
}
