/*
 * Maps each contract_type code to a contract type together with the months one invoice covers. For
 * example, FACTURARE_TRIMESTRIALA is code 4 and covers 3 months. getByCode returns null for a code
 * not listed.
 */
package ro.ixsanix.contracte;

public enum TipContract {
    CONDITII_GENERALE(1, 0), LISTA_PRETURI_ANUAL(2, 0), FACTURARE_ANUALA(3, 12), FACTURARE_TRIMESTRIALA(4, 3),
    FACTURARE_LUNARA(5, 1), FACTURARE_SEMESTRIALA(6, 6);

    private final int code;
    /** months covered by one invoice; 0 when the contract is not invoiced by periods */
    public final int luniFacturare;

    TipContract(int code, int luniFacturare) {
        this.code = code;
        this.luniFacturare = luniFacturare;
    }

    public int getCode() {
        return code;
    }

    public static TipContract getByCode(int code) {
        for (TipContract t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }
}
