/*
 * A panel that paints one image stretched over its whole area, behind its child components, and
 * lays them out with the layout manager it is given.
 */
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

  public BackgroundImagePanel(FidelityFoPanel panel, LayoutManager layout, ImageIcon image)
  {
    super(layout);
    this.panel = panel;
    this.imageResource = image;
  }

  @Override
  protected final void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The image is scaled to the panel's current width and height on each repaint, so resizing
    // stretches it rather than tiling it.
    g.drawImage(this.imageResource.getImage(), 0, 0, getWidth(), getHeight(), null);
  }
}
