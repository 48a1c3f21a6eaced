package unnamed;

import java.util.Vector;

/** The one column of the job titles table: the title. */
final class FunctieTableAccessor implements TableAccessor {

    @Override
    public final Object getValue(int row, int column, Vector data) {
        return ((FunctieRow) data.elementAt(row)).name;
    }

    @Override
    public final void setValue(Object value, int row, int column, Vector data) {
    }

    @Override
    public final boolean isEditable(int row, int column) {
        return false;
    }
}
