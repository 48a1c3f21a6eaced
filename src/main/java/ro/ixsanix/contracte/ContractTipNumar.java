/*
 * Maps the tip_numar code to a number kind. Only 0 exists, so getByCode returns INTERN for 0 and
 * null for any other code.
 */
package ro.ixsanix.contracte;

/** Where a contract's number comes from. */
public enum ContractTipNumar {
    INTERN(0);

    private final int code;

    ContractTipNumar(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ContractTipNumar getByCode(int code) {
        for (ContractTipNumar t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }
}
