/*
 * Asks for an amount and shows an error dialog for text that Validators.correctDouble refuses.
 * Otherwise it hands the parsed amount to the owner's logic.loadCash.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.deversoft.utils.noarch.Validators;

final class LoadCashAction
   implements ActionListener
{
   //---- Instance variables ---------------------------------------------
   //
   private JPanel parent;

   //---- Outer class reference ------------------------------------------
   //
   private OrderPanel owner;

   //     -----------------------------------------------------------------
   //---- Constructors ---------------------------------------------------
   //
   LoadCashAction(OrderPanel owner,JPanel parent )
   {
      this.owner = owner;
      this.parent = parent;
   }

   @Override
   public final void actionPerformed(ActionEvent EVT )
   {
      String s = JOptionPane.showInputDialog(parent, Strings.valoareIncarcaCasa, "0" );
      // Returns here, so loadCash runs only with text the validator accepted.
      if ( !Validators.correctDouble( s ) ) {
         GuiUtils.errorDialog(parent,"Valoare incorecta",Strings.nuPotContinua);

         return;
      }

      // Commas are read as decimal points, so "12,5" gives 12.5.
      double editVal = NumberParser.parseDouble( s );

      this.owner.logic.loadCash(editVal );
   }
}
