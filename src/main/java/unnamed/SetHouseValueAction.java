package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.deversoft.utils.noarch.Validators;

final class SetHouseValueAction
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
   SetHouseValueAction(OrderPanel owner,JPanel parent )
   {
      this.owner = owner;
      this.parent = parent;
   }

   @Override
   public final void actionPerformed(ActionEvent EVT )
   {
      String s = JOptionPane.showInputDialog(parent, Strings.valoareIncarcaCasa, "0" );
      if ( !Validators.correctDouble( s ) ) {
         LoggerFactory$1.errorDialog(parent,"Valoare incorecta",Strings.nuPotContinua);

         return;
      }

      double editVal = NumberParser.parseDouble( s );

      this.owner.logic.loadCash(editVal );
   }
}
