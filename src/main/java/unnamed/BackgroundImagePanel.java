package unnamed;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

public final class BackgroundImagePanel extends JPanel
{
  final ImageIcon imageResource;
  final FidelityFoPanel panel;

  public BackgroundImagePanel(FidelityFoPanel paramFidelityFoPanel, LayoutManager paramLayoutManager, ImageIcon paramImageIcon)
  {
    super(paramLayoutManager);
    this.panel = paramFidelityFoPanel;
    this.imageResource = paramImageIcon;
  }

  @Override
  protected final void paintComponent(Graphics paramGraphics) {
    super.paintComponent(paramGraphics);
    paramGraphics.drawImage(this.imageResource.getImage(), 0, 0, getWidth(), getHeight(), null);
  }
}
