/*
 * Table cell renderer that colours unselected order rows by status: status 6 gets a yellow
 * background and every other status a white one, always with black text. It reads the OrderRow
 * from the given ListTableModel's data by the row index it receives.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class StatusCellRenderer extends DefaultTableCellRenderer
{
   private ListTableModel model;

   public StatusCellRenderer(ListTableModel model )
   {
      this.model = model;
   }

   @Override
   public final Component getTableCellRendererComponent(JTable list,
         Object obj, boolean selected, boolean cellHasFocus,
         int row, int col)
   {
      // The superclass call sets the text and selection colours first; the switch then overrides
      // the colours for unselected rows only.
      super.getTableCellRendererComponent(list,obj,selected,cellHasFocus,row,col);

      // The renderer's row index is used directly as the index into the model's data vector.
      OrderRow orderRow = (OrderRow) model.data.elementAt(row);

      // a selected row keeps the table's selection colours
      if (!selected) switch( orderRow.status ) {
         case 1:
            setBackground(Color.WHITE);
            setForeground(Color.BLACK);
         break;

         case 6:
            setBackground(Color.YELLOW);
            setForeground(Color.BLACK);
         break;

         default:
            setBackground(Color.WHITE);
            setForeground(Color.BLACK);
         break;
      }

      return this;
   }
}
