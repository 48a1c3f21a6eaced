/*
 * Read-only table accessor that shows the panel's fidelity infos: the row selects an entry in the
 * panel's list, column 0 gives its label and column 1 its value. Other columns give null, the
 * passed data vector is not used, and edits are ignored.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class FidelityRowTableModel
  implements TableAccessor
{
  private FidelityFoPanel panel;

  public FidelityRowTableModel(FidelityFoPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final Object getValueAt(int row, int column, Vector data)
  {
    FidelityInfo info = (FidelityInfo)FidelityFoPanel.getFidelityInfos(this.panel).get(row);
    switch (column) {
    case 0:
      return info.label;
    case 1:
      return info.value;
    }

    return null;
  }

  @Override
  public final void setValueAt(Object value, int row, int column, Vector data) {
  }

  @Override
  public final boolean isCellEditable(int row, int column) {
    return false;
  }
}
