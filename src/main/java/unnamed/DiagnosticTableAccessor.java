/*
 * Read-only table accessor for diagnostic rows: column 0 gives the code, column 1 the name, and
 * any other column null.
 */
package unnamed;

import java.util.Vector;

final class DiagnosticTableAccessor
   implements TableAccessor
{
   //---- Constructors ---------------------------------------------------
   //
   DiagnosticTableAccessor()
   {
   }

   /**
    * Writes are dropped, since isEditable reports no cell as editable.
    */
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
      // The row object is taken from the shared data vector by index and cast.
      DiagnosticRow dr = (DiagnosticRow)data.elementAt( row );

      switch( column )
      {
      case 0:
         return dr.code;

      case 1:
         return dr.name;

      default:
         return null;
      }
   }
}
