/*
 * Action that recalculates the owning order panel's order, reloads its items into the order table
 * model, and refreshes the view; the recalculation runs before the items are read again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class ReloadOrderAction
   implements ActionListener
{
   //---- Instance variables ---------------------------------------------
   //
   private OrderPanel owner;

   //     -----------------------------------------------------------------
   //---- Constructors ---------------------------------------------------
   //
   ReloadOrderAction(OrderPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent EVT )
   {
      this.owner.logic.recalculate(this.owner.order);

      // Items are loaded by order id with the arguments true and -1, through a fresh callback.
      final Vector item = this.owner.logic.loadOrderItems( this.owner.order.id, true, -1, new OrderLoadCallback() );

      this.owner.orderTm.setData(item);

      this.owner.refreshOrderView();
   }
}
