/*
 * Background loop that logs an idle client out of the fidelity panel and shows the remaining
 * seconds on its logout button. About every 100 ms it measures the time since the panel's last
 * activity. While a client is logged in, an empty event queue lets that time count toward the
 * timeout, and pending events reset the timer instead.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Toolkit;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class LogoutCountdownThread extends Thread
{
  private FidelityFoPanel panel;

  public LogoutCountdownThread(FidelityFoPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void run() {
    EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();

    FidelityFoPanel.resetIdleTimer(this.panel);
    Integer timeout = FidelityManager.getInstance().logoutTimeout;
    while (true)
    {
      long idleMillis = System.currentTimeMillis() - FidelityFoPanel.getLastActivityTime(this.panel);
      long idleSeconds = idleMillis / 1000L;

      // with no pending events the idle time counts toward automatic logout
      if (FidelityFoPanel.getLoggedClient(this.panel) != null) {
        if (eventQueue.peekEvent() == null) {
          // With a timeout of 60, the logout click is queued once idle time exceeds 60001 ms, and
          // again on each tick until the logged client is cleared.
          if (idleMillis > timeout.intValue() * 1000 + 1)
            EventQueue.invokeLater(FidelityFoPanel.getLogoutButton(this.panel)::doClick);
        } else
          FidelityFoPanel.resetIdleTimer(this.panel);
      }

      if (FidelityFoPanel.getLogoutButton(this.panel) != null) {
        // Example: with a timeout of 60 and 15 s idle, the button reads Logout (45). The number
        // goes negative if idle time runs past the timeout.
        String text = "Logout (" + (timeout.intValue() - idleSeconds) + ")";
        EventQueue.invokeLater(() -> FidelityFoPanel.getLogoutButton(this.panel).setText(text));
      }
      try
      {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
        // An interrupt ends the thread.
        return;
      }
    }
  }
}
