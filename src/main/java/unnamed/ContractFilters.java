package unnamed;

/** Keys of the filters given to ContractBilling.loadContracts. */
public final class ContractFilters {
    /** a Vector of ContractStatus */
    public static final String STATUS_FILTER = "ContractStatus";
    /** a Vector of clients (or client ids) */
    public static final String CLIENTS_FILTER = "SelectedClients";
    /** a List of contract ids */
    public static final String ID_FILTER = "ContractID";
}
