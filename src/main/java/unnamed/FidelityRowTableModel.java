package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class FidelityRowTableModel
  implements TableAccessor
{
  private FidelityFoPanel panel;

  public FidelityRowTableModel(FidelityFoPanel paramFidelityFoPanel)
  {
    this.panel = paramFidelityFoPanel;
  }

  @Override
  public final Object getValueAt(int paramInt1, int paramInt2, Vector paramVector)
  {
    FidelityInfo localFidelityInfo = (FidelityInfo)FidelityFoPanel.getFidelityInfos(this.panel).get(paramInt1);
    switch (paramInt2) {
    case 0:
      return localFidelityInfo.label;
    case 1:
      return localFidelityInfo.value;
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
