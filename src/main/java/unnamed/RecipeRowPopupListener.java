/*
 * Mouse listener for the recipes table that builds and shows a context menu on each mouse press.
 * The menu offers edit, preview and print, plus convert when a module allows it. Each item gets an
 * action bound to the pressed row index and to the menu, and those actions reach the panel through
 * this listener's panel field.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class RecipeRowPopupListener
   implements MouseListener
{
   /**
    * The four row actions read this field directly through their owner reference.
    */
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

      // A press outside any row, or on column 3, the editable internal-use column in
      // RecipesTableAccessor, opens no menu.
      if( row == -1 || col == 3)
         return;

      JPopupMenu popupMenu  = new JPopupMenu();

      JMenuItem menuEditItem;
      JMenuItem menuConvertItem,menuPreviewItem,menuPrintItem;

      menuEditItem = new JMenuItem(Strings.modifica);
      menuConvertItem = new JMenuItem(Strings.transformaInMarfa);
      menuPreviewItem = new JMenuItem(Strings.previewReteta);
      menuPrintItem = new JMenuItem(Strings.printReteta);


      popupMenu.add(menuEditItem);
      popupMenu.add(menuPreviewItem);
      popupMenu.add(menuPrintItem);

      Permissions.getInstance();
      // The convert item is shown only when module descarcare or simplestocks is enabled; its
      // listener is attached either way but cannot be reached when the item is not added.
      if( Permissions.hasModule("descarcare")  )
         popupMenu.add(menuConvertItem);
      else {
         Permissions.getInstance();
         if( Permissions.hasModule("simplestocks") )
            popupMenu.add(menuConvertItem);
      }

      // A new menu is built on every press and shown at the press point on the clicked component.
      popupMenu.setInvoker( RecipesPanel.getRecipesTable(panel));

      menuEditItem.addActionListener( new EditRecipeItemAction( this, row, popupMenu ) );
      menuConvertItem.addActionListener( new ConvertToMarfaAction( this, row, popupMenu ) );
      menuPreviewItem.addActionListener( new PreviewRecipeAction( this, row, popupMenu ) );
      menuPrintItem.addActionListener( new PrintRecipeAction( this, row, popupMenu ) );

      popupMenu.show(event.getComponent(), event.getX(), event.getY());
   }


}
