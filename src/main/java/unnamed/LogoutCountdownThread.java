package unnamed;

import java.awt.EventQueue;
import java.awt.Toolkit;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class LogoutCountdownThread extends Thread
{
  private FidelityFoPanel panel;

  public LogoutCountdownThread(FidelityFoPanel paramFidelityFoPanel)
  {
    this.panel = paramFidelityFoPanel;
  }

  @Override
  public final void run() {
    EventQueue localEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();

    FidelityFoPanel.resetIdleTimer(this.panel);
    Integer localInteger = FidelityManager.getInstance().logoutTimeout;
    while (true)
    {
      long l = System.currentTimeMillis() - FidelityFoPanel.getLastActivityTime(this.panel);
      long l2 = l / 1000L;

      // with no pending events the idle time counts toward automatic logout
      if (FidelityFoPanel.getLoggedClient(this.panel) != null) {
        if (localEventQueue.peekEvent() == null) {
          if (l > localInteger.intValue() * 1000 + 1)
            EventQueue.invokeLater(FidelityFoPanel.getLogoutButton(this.panel)::doClick);
        } else
          FidelityFoPanel.resetIdleTimer(this.panel);
      }

      if (FidelityFoPanel.getLogoutButton(this.panel) != null) {
        String text = "Logout (" + (localInteger.intValue() - l2) + ")";
        EventQueue.invokeLater(() -> FidelityFoPanel.getLogoutButton(this.panel).setText(text));
      }
      try
      {
        Thread.sleep(100L);
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
        return;
      }
    }
  }
}
