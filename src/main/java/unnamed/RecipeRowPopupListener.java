package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class RecipeRowPopupListener
   implements MouseListener
{
   final RecipesPanel panel;

   public RecipeRowPopupListener(RecipesPanel panel )
   {
      this.panel = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent event)
   {
   }

   @Override
   public final void mouseEntered(MouseEvent event)
   {
   }

   @Override
   public final void mouseExited(MouseEvent event)
   {
   }

   @Override
   public final void mouseReleased(MouseEvent event)
   {
   }

   @Override
   public final void mousePressed(MouseEvent event)
   {
      int row = RecipesPanel.getRecipesTable(panel).rowAtPoint(event.getPoint());
      int col = RecipesPanel.getRecipesTable(panel).columnAtPoint(event.getPoint());

      if( row == -1 || col == 3)
         return;

      JPopupMenu popupMenu  = new JPopupMenu();

      JMenuItem menuEditItem;
      JMenuItem menuItem2,menuItem3,menuItem4;

      menuEditItem = new JMenuItem(Strings.modifica);
      menuItem2    = new JMenuItem(Strings.transformaInMarfa);
      menuItem3    = new JMenuItem(Strings.previewReteta);
      menuItem4    = new JMenuItem(Strings.printReteta);


      popupMenu.add(menuEditItem);
      popupMenu.add(menuItem3);
      popupMenu.add(menuItem4);

      Permissions.getInstance();
      if( Permissions.hasModule("descarcare")  )
         popupMenu.add(menuItem2);
      else {
         Permissions.getInstance();
         if( Permissions.hasModule("simplestocks") )
            popupMenu.add(menuItem2);
      }

      popupMenu.setInvoker( RecipesPanel.getRecipesTable(panel));

      menuEditItem.addActionListener( new EditRecipeItemAction( this, row, popupMenu ) );
      menuItem2.addActionListener( new ConvertToMarfaAction( this, row, popupMenu ) );
      menuItem3.addActionListener( new PreviewRecipeAction( this, row, popupMenu ) );
      menuItem4.addActionListener( new PrintRecipeAction( this, row, popupMenu ) );

      popupMenu.show(event.getComponent(), event.getX(), event.getY());
   }


}
