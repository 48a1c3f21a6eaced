/*
 * Read-only table accessor for the panel's report rows: column 0 is the description, column 1 the
 * type, column 2 the formatted amount, and other columns give null. Highlighted rows wrap their
 * text in HTML that shows it red and one size larger.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class ReportTableModel
  implements TableAccessor
{
  private FidelityFoPanel panel;

  public ReportTableModel(FidelityFoPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final Object getValueAt(int row, int column, Vector data)
  {
    ReportRow reportRow = (ReportRow)FidelityFoPanel.getReportRows(this.panel).get(row);
    switch (column) {
    case 0:
      return reportRow.highlighted ? "<html><font color=\"red\" size=\"+1\">" + reportRow.description + "</font></html>" : reportRow.description;
    case 1:
      return reportRow.highlighted ? "<html><font color=\"red\" size=\"+1\">" + reportRow.type + "</font></html>" : reportRow.type;
    case 2:
      // rows other than "Anterior" show the amount negated
      Double amount;
      // A positive total is shown first. Otherwise the amount is shown as is for type "Anterior"
      // and negated for any other type, so an amount of 50 shows as -50.
      amount = reportRow.total > 0.0D ? reportRow.total : reportRow.type.equals("Anterior") ? reportRow.amount : -reportRow.amount;
      return reportRow.highlighted ? "<html><font color=\"red\" size=\"+1\">" + Formatting.formatAmount(amount.doubleValue()) + "</font></html>" : Formatting.formatAmount(amount.doubleValue());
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
