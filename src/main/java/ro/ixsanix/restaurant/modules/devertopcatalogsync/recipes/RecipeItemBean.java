/*
 * Holds one recipe line: a local int id, a remote ODFId, a flag saying whether the local id names
 * an intermediary product or a raw material, a gross quantity and a standard unit. Every field is
 * write-only here, set through setters.
 */
package ro.ixsanix.restaurant.modules.devertopcatalogsync.recipes;

import ro.deversoft.odf.gearbox.common.ODFId;

/** An item of a recipe: a raw material or an intermediary product, by local and remote id. */
public class RecipeItemBean {
    private int rawMaterialOrIntermediaryProductLocalId;
    private ODFId productId;
    private boolean intermediaryProduct;
    /**
     * Gross quantity, measured in the unit held by standardizedMeasurementUnit.
     */
    private double grossQty;
    /**
     * Null until setStandardizedMeasurementUnit is called.
     */
    private UM standardizedMeasurementUnit;

    public void setRawMaterialOrIntermediaryProductLocalId(int localId) {
        this.rawMaterialOrIntermediaryProductLocalId = localId;
    }

    public void setProductId(ODFId productId) {
        this.productId = productId;
    }

    public void setIntermediaryProduct(boolean intermediaryProduct) {
        this.intermediaryProduct = intermediaryProduct;
    }

    public void setGrossQty(double grossQty) {
        this.grossQty = grossQty;
    }

    public void setStandardizedMeasurementUnit(UM standardizedMeasurementUnit) {
        this.standardizedMeasurementUnit = standardizedMeasurementUnit;
    }
}
