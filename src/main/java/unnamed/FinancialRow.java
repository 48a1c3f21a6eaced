package unnamed;

/** A row of an account balance, shown by FinancialRowAccessor. */
public final class FinancialRow {
    public String account;
    public String description;
    public double openingBalance, debit, credit, closingBalance;
}
