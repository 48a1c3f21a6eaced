/*
 * A currency row. Two currencies are equal when their ids match, whatever their other fields hold,
 * and each prints as its code.
 */
package unnamed;

/** A currency, table valute. */
public final class Currency {
    public int id;
    public String code, symbol;
    public double exchangeRate;

    @Override
    public boolean equals(Object o) {
        return o instanceof Currency && ((Currency) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return code;
    }
}
