/*
 * Holds a catalog and its top-level node together. Each has its own uuid, label and description,
 * and the pair shares one local int id and one update time. Only the ids can be read here; the
 * labels, descriptions and time are write-only through setters.
 */
package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import java.util.Date;

/** The catalog and its top-level node, both made from a local section. */
public class SpecializedCatalogBean {
    private int erpLocalId;
    /**
     * Two separate remote ids: one for the catalog and one for its top-level node. Both are null
     * until set.
     */
    private String uuid, topLevelNodeUUID;
    /**
     * Each of the catalog and the node has its own label and description.
     */
    private String catalogLabel, catalogDescription, topLevelNodeLabel, topLevelNodeDescription;
    /**
     * A single update time, shared by the catalog and its node.
     */
    private Date lastUpdated;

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

    public String getTopLevelNodeUUID() {
        return topLevelNodeUUID;
    }

    public void setTopLevelNodeUUID(String topLevelNodeUUID) {
        this.topLevelNodeUUID = topLevelNodeUUID;
    }

    public void setCatalogLabel(String catalogLabel) {
        this.catalogLabel = catalogLabel;
    }

    public void setCatalogDescription(String catalogDescription) {
        this.catalogDescription = catalogDescription;
    }

    public void setTopLevelNodeLabel(String topLevelNodeLabel) {
        this.topLevelNodeLabel = topLevelNodeLabel;
    }

    public void setTopLevelNodeDescription(String topLevelNodeDescription) {
        this.topLevelNodeDescription = topLevelNodeDescription;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
