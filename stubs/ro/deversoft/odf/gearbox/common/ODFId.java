// Stand-in for the maker's id type of the remote catalog (not served by any registry): it carries
// the remote UUID of an item in the JSON sent to the server.
package ro.deversoft.odf.gearbox.common;

public final class ODFId {
    private final String id;

    private ODFId(String id) {
        this.id = id;
    }

    /** the id of a remote UUID, or null when there is none yet */
    public static ODFId of(String uuid) {
        return uuid == null ? null : new ODFId(uuid);
    }

    @Override
    public String toString() {
        return id;
    }
}
