package unnamed;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class ActivityListener
  implements AWTEventListener
{
  private FidelityFoPanel panel;

  public ActivityListener(FidelityFoPanel paramFidelityFoPanel)
  {
    this.panel = paramFidelityFoPanel;
  }

  @Override
  public final void eventDispatched(AWTEvent paramAWTEvent) {
    FidelityFoPanel.resetIdleTimer(this.panel);
  }
}
