/*
 * Holds one raw material: its local int id, its remote uuid, its name and its unit name. It can be
 * built whole with the four-argument constructor, or empty and then filled with setters.
 */
package ro.ixsanix.restaurant.modules.devertopcatalogsync.rawmaterials;

/** A raw material (local stock item) and its remote id. */
public class RawMaterialBean {
    private int erpLocalId;
    /**
     * um is kept as a plain string, not as the UM enum.
     */
    private String remoteUUID, name, um;

    /**
     * Leaves every field at its default: 0 for the id and null for the strings.
     */
    public RawMaterialBean() {
    }

    public RawMaterialBean(int erpLocalId, String remoteUUID, String name, String um) {
        this.erpLocalId = erpLocalId;
        this.remoteUUID = remoteUUID;
        this.name = name;
        this.um = um;
    }

    public int getErpLocalId() {
        return erpLocalId;
    }

    public void setErpLocalId(int erpLocalId) {
        this.erpLocalId = erpLocalId;
    }

    public String getRemoteUUID() {
        return remoteUUID;
    }

    public void setRemoteUUID(String remoteUUID) {
        this.remoteUUID = remoteUUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }
}
