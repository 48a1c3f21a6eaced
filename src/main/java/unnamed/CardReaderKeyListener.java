/*
 * Builds codes from a card reader, one typed key at a time, and passes each complete code to the
 * panel's processAuthCode. The reading flag, the code built so far and whether the code began with
 * a prefix are all kept on the panel. A code starts on a prefix character, or on any key when no
 * prefixes are configured. It ends on a terminator character or, for a code started without a
 * prefix, when it reaches the configured length.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class CardReaderKeyListener
  implements KeyListener
{
  /**
   * Time of the previous keystroke. A gap of more than 3000 ms after it discards any partly read
   * code.
   */
  private long lastKeyTime;
  private Vector prefixes;
  private Vector secondaryPrefixes;
  private FidelityFoPanel panel;

  public CardReaderKeyListener(FidelityFoPanel panel, Vector prefixes, Vector secondaryPrefixes)
  {
    this.panel = panel;
    this.prefixes = prefixes;
    this.secondaryPrefixes = secondaryPrefixes;
    this.lastKeyTime = System.currentTimeMillis();
  }

  @Override
  public final void keyPressed(KeyEvent event)
  {
  }

  @Override
  public final void keyTyped(KeyEvent event)
  {
    // a pause of more than 3 seconds starts a new code
    long now;
    if ((now = System.currentTimeMillis()) > this.lastKeyTime + 3000L) {
      FidelityFoPanel.setReadingCode(this.panel, false);
      FidelityFoPanel.setAuthCode(this.panel, "");
    }

    this.lastKeyTime = now;
    char keyChar = event.getKeyChar();
    System.out.println("char: " + keyChar + " code : " + event.getKeyCode() + " keychar : " + event.getKeyChar() + " codAutentificare : " + FidelityFoPanel.getAuthCode(this.panel));

    if (!FidelityFoPanel.isReadingCode(this.panel)) {
      // Only the first character of each prefix is compared. While no code is being read, a key
      // that matches no prefix is dropped.
      if (this.prefixes.size() > 0) {
        for (int i = 0; i < this.prefixes.size(); i++) {
          String prefix = (String)this.prefixes.elementAt(i);
          char prefixChar = prefix.charAt(0);

          if (keyChar == prefixChar) {
            FidelityFoPanel.setReadingCode(this.panel, true);
            FidelityFoPanel.setAuthCode(this.panel, String.valueOf(keyChar));
            FidelityFoPanel.setPrefixedCode(this.panel, true);
            return;
          }
        }
      } else {
        // With no prefixes configured, every key starts a code, and that code can then end either
        // on a terminator or at authCodeLength.
        FidelityFoPanel.setReadingCode(this.panel, true);
        FidelityFoPanel.setAuthCode(this.panel, String.valueOf(keyChar));
        FidelityFoPanel.setPrefixedCode(this.panel, false);
      }
    }
    else {
      FidelityFoPanel.setAuthCode(this.panel, FidelityFoPanel.getAuthCode(this.panel) + keyChar);
      String message = "Key : \"" + keyChar + "\"";
      System.out.println(message);
      AppLogger.debug(this, message);
      boolean terminated = false;
      if (this.secondaryPrefixes.size() > 0)
        for (int i = 0; (i < this.secondaryPrefixes.size()) && (!terminated); i++)
          if (keyChar == ((String)this.secondaryPrefixes.elementAt(i)).charAt(0))
            terminated = true;
      // Prefix and terminator characters stay in the processed code. Example: with authCodeLength
      // 8 and no prefixes, the eighth key completes the code. A prefixed code ignores the length
      // and waits for a terminator.
      if ((terminated && (FidelityFoPanel.getAuthCode(this.panel).length() > 0)) || ((!FidelityFoPanel.isPrefixedCode(this.panel)) && (FidelityFoPanel.getAuthCode(this.panel).length() >= Settings.getInstance().authCodeLength)))
      {
        AppLogger.debug(this, "Am citit : \"" + FidelityFoPanel.getAuthCode(this.panel) + "\"");
        System.out.println("Am citit : \"" + FidelityFoPanel.getAuthCode(this.panel) + "\"");
        FidelityFoPanel.processAuthCode(this.panel, FidelityFoPanel.getAuthCode(this.panel));
        FidelityFoPanel.setReadingCode(this.panel, false);
        FidelityFoPanel.setPrefixedCode(this.panel, false);
        FidelityFoPanel.setAuthCode(this.panel, "");
      }
    }
  }

  @Override
  public final void keyReleased(KeyEvent event)
  {
  }
}
