/*
 * Background loop that redraws the panel's strip of active fidelity sessions, each with its name
 * and remaining time, about every 500 ms. It reloads the sessions from FidelityManager only when a
 * tick counter passes 20. While the main window is active, it also moves focus to the panel's
 * focusEater.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class SessionListRefresher extends Thread
{
  private Integer countdown;
  private Vector<FidelitySession> sessions;
  private FidelityFoPanel panel;

  public SessionListRefresher(FidelityFoPanel panel)
  {
    // Starting at 30, above the threshold, makes the first tick load the sessions immediately.
    this.countdown = Integer.valueOf(30);

    this.sessions = new Vector();
    this.panel = panel;
  }

  @Override
  public final void run() {
    while (true) {
      try {
        while (true) {
          // the session list is reloaded every 20 ticks or when a session has run out
          if (this.countdown.intValue() > 20) {
            // After a reload the counter restarts at 0, so the next reload comes after 21
            // increments, about 10.5 s.
            this.sessions.removeAllElements();
            this.sessions = FidelityManager.getInstance().getActiveSessions();
            this.countdown = Integer.valueOf(0);
          }
          // the strip is rebuilt on the event thread
          EventQueue.invokeAndWait(() -> {
            FidelityFoPanel.getSessionsPanel(this.panel).removeAll();
            if ((this.sessions != null) && (this.sessions.size() > 0)) {
              for (FidelitySession session : this.sessions)
              {
                JPanel sessionPanel;
                (sessionPanel = FidelityFoPanel.createSessionPanel()).add(FidelityFoPanel.createLabel(session.name, Color.WHITE, FidelityFoPanel.getNameFont()), "grow, wrap");
                String remaining = DateUtils.formatDuration(session.remaining);
                sessionPanel.add(FidelityFoPanel.createLabel(remaining, Color.WHITE, FidelityFoPanel.getTimerFont()), "grow");
                FidelityFoPanel.getSessionsPanel(this.panel).add(sessionPanel, "left");

                // A session shown as 00:00:00 sets the counter to 30, which forces a reload on the
                // next tick.
                if (remaining.equals("00:00:00"))
                  this.countdown = Integer.valueOf(30);
              }
            }
            FidelityFoPanel.getSessionsPanel(this.panel).revalidate();
            FidelityFoPanel.getSessionsPanel(this.panel).repaint();
          });
          Thread.sleep(500L);
          if (Rights.mainWindow.isActive()) {
            EventQueue.invokeLater(this.panel.focusEater::requestFocus);
          }
          this.countdown = Integer.valueOf(this.countdown.intValue() + 1);
        }
      }
      catch (InterruptedException | InvocationTargetException e)
      {
        e.printStackTrace();
        return;
      }
    }
  }
}
