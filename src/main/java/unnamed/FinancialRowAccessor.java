/*
 * Read-only table accessor for financial rows with six columns: account, description, then opening
 * balance, debit, credit and closing balance, each formatted as an amount.
 */
package unnamed;

import java.util.Vector;

public final class FinancialRowAccessor
      implements TableAccessor
{
   public FinancialRowAccessor()
   {
   }

   @Override
   public final void setValue( Object value, int row, int column, Vector data )
   {
   }

   @Override
   public final boolean isEditable( int row, int column )
   {
      return false;
   }

   @Override
   public final Object getValue( int row, int column, Vector data )
   {
      FinancialRow dr = (FinancialRow) data.elementAt(row);

      // A null entry in the data vector shows as an empty cell instead of throwing.
      if( dr == null )
         return null;

      switch( column ) {
         case 0:
            return dr.account;

         case 1:
            return dr.description;

         case 2:
            return Formatting.formatAmount(dr.openingBalance);

         case 3:
            return Formatting.formatAmount(dr.debit);

         case 4:
            return Formatting.formatAmount(dr.credit);

         case 5:
            return Formatting.formatAmount(dr.closingBalance);

         // Column indexes past 5 yield null.
         default:
            return null;
      }
   }
}
