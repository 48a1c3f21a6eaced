package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class CardReaderKeyListener
  implements KeyListener
{
  private long lastKeyTime;
  private Vector prefixes;
  private Vector secondaryPrefixes;
  private FidelityFoPanel panel;

  public CardReaderKeyListener(FidelityFoPanel paramFidelityFoPanel, Vector paramVector1, Vector paramVector2)
  {
    this.panel = paramFidelityFoPanel;
    this.prefixes = paramVector1;
    this.secondaryPrefixes = paramVector2;
    this.lastKeyTime = System.currentTimeMillis();
  }

  @Override
  public final void keyPressed(KeyEvent paramKeyEvent)
  {
  }

  @Override
  public final void keyTyped(KeyEvent paramKeyEvent)
  {
    // a pause of more than 3 seconds starts a new code
    long l1;
    if ((l1 = System.currentTimeMillis()) > this.lastKeyTime + 3000L) {
      FidelityFoPanel.setReadingCode(this.panel, false);
      FidelityFoPanel.setAuthCode(this.panel, "");
    }

    this.lastKeyTime = l1;
    char c1 = paramKeyEvent.getKeyChar();
    System.out.println("char: " + c1 + " code : " + paramKeyEvent.getKeyCode() + " keychar : " + paramKeyEvent.getKeyChar() + " codAutentificare : " + FidelityFoPanel.getAuthCode(this.panel));

    if (!FidelityFoPanel.isReadingCode(this.panel)) {
      if (this.prefixes.size() > 0) {
        for (int l = 0; l < this.prefixes.size(); l++) {
          String str1 = (String)this.prefixes.elementAt(l);
          char c3 = str1.charAt(0);

          if (c1 == c3) {
            FidelityFoPanel.setReadingCode(this.panel, true);
            FidelityFoPanel.setAuthCode(this.panel, String.valueOf(c1));
            FidelityFoPanel.setPrefixedCode(this.panel, true);
            return;
          }
        }
      } else {
        FidelityFoPanel.setReadingCode(this.panel, true);
        FidelityFoPanel.setAuthCode(this.panel, String.valueOf(c1));
        FidelityFoPanel.setPrefixedCode(this.panel, false);
      }
    }
    else {
      FidelityFoPanel.setAuthCode(this.panel, FidelityFoPanel.getAuthCode(this.panel) + c1);
      String str2 = "Key : \"" + c1 + "\"";
      System.out.println(str2);
      AppLogger.debug(this, str2);
      boolean l = false;
      if (this.secondaryPrefixes.size() > 0)
        for (int i1 = 0; (i1 < this.secondaryPrefixes.size()) && (!l); i1++)
          if (c1 == ((String)this.secondaryPrefixes.elementAt(i1)).charAt(0))
            l = true;
      if ((l && (FidelityFoPanel.getAuthCode(this.panel).length() > 0)) || ((!FidelityFoPanel.isPrefixedCode(this.panel)) && (FidelityFoPanel.getAuthCode(this.panel).length() >= Settings.getInstance().authCodeLength)))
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
  public final void keyReleased(KeyEvent paramKeyEvent)
  {
  }
}
