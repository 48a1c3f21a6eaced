package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class ReportTableModel
  implements TableAccessor
{
  private FidelityFoPanel panel;

  public ReportTableModel(FidelityFoPanel paramFidelityFoPanel)
  {
    this.panel = paramFidelityFoPanel;
  }

  @Override
  public final Object getValueAt(int paramInt1, int paramInt2, Vector paramVector)
  {
    ReportRow localReportRow = (ReportRow)FidelityFoPanel.getReportRows(this.panel).get(paramInt1);
    switch (paramInt2) {
    case 0:
      return localReportRow.highlighted ? "<html><font color=\"red\" size=\"+1\">" + localReportRow.description + "</font></html>" : localReportRow.description;
    case 1:
      return localReportRow.highlighted ? "<html><font color=\"red\" size=\"+1\">" + localReportRow.type + "</font></html>" : localReportRow.type;
    case 2:
      // rows other than "Anterior" show the amount negated
      Double localDouble;
      localDouble = localReportRow.total > 0.0D ? localReportRow.total : localReportRow.type.equals("Anterior") ? localReportRow.amount : -localReportRow.amount;
      return localReportRow.highlighted ? "<html><font color=\"red\" size=\"+1\">" + Formatting.formatAmount(localDouble.doubleValue()) + "</font></html>" : Formatting.formatAmount(localDouble.doubleValue());
    }

    return null;
  }

  @Override
  public final void setValueAt(Object paramObject, int paramInt1, int paramInt2, Vector paramVector) {
  }

  @Override
  public final boolean isCellEditable(int paramInt1, int paramInt2) {
    return false;
  }
}
