/*
 * Maps the contract_status codes 1 to 6 to statuses. getByCode scans values() and returns null for
 * an unknown code such as 7.
 */
package ro.ixsanix.contracte;

public enum ContractStatus {
    WARM(1), COLD(2), MUST_RENEW(3), SUSPENDED(4), EXPIRED(5), CANCELED(6);

    private final int code;

    ContractStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ContractStatus getByCode(int code) {
        for (ContractStatus s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        return null;
    }
}
