/*
 * Resets the fidelity panel's idle timer on every AWT event dispatched to this listener, so any
 * input restarts the automatic-logout countdown.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class ActivityListener
  implements AWTEventListener
{
  private FidelityFoPanel panel;

  public ActivityListener(FidelityFoPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void eventDispatched(AWTEvent event) {
    FidelityFoPanel.resetIdleTimer(this.panel);
  }
}
