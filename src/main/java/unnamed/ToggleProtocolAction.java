/*
 * Action that flips the protocol flag of the owning panel's order. When the configuration requires
 * it, the user must first be authorized. Pending changes are then applied, and a locked order is
 * left unchanged. Otherwise the new value is passed to the order logic, stored on the order, and
 * the panel's protocol state is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleProtocolAction
   implements ActionListener
{
   //---- Instance variables ---------------------------------------------
   //
   private OrderPanel owner;

   //     -----------------------------------------------------------------
   //---- Constructors ---------------------------------------------------
   //
   ToggleProtocolAction(OrderPanel owner )
   {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent EVT)
   {
      AuthResult logonResult = null;

      if (this.owner.config.protocolNeedsAuth)
         logonResult = AuthService.getInstance().authorize(Rights.PROTOCOL,  Settings.getInstance().authLevel);

      // When authorization is required, a null result cancels the toggle.
      if ( (logonResult == null) && this.owner.config.protocolNeedsAuth)
         return;

      // Pending changes are applied before the lock check, so they are applied even when the
      // toggle is then skipped.
      this.owner.applyPendingChanges();

      if ( this.owner.order.isLocked() )
         return;
            
      final boolean protocol = !this.owner.order.protocol;

      this.owner.logic.setProtocol(this.owner.order, protocol );
            
      this.owner.order.protocol = protocol;
            
      this.owner.refreshProtocolState();
   }
}
