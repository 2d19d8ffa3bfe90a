/*
 * A centered text field with a lowered bevel border taken from AwtBorders, used as a spinner's
 * editing area. The spinner reference passed to some constructors is only stored and returned;
 * nothing shown here reads it.
 */
package net.oblerio.util;

import javax.swing.JTextField;

public class ESpinnerField extends JTextField implements AwtBorders {

   private ESpinner spinner ;

   public ESpinnerField()
   {
      setHorizontalAlignment( JTextField.CENTER ) ;
      setBorder( loweredBevelBorder ) ;
   }

   public ESpinnerField( ESpinner spinner )
   {
      this() ;
      this.spinner = spinner ;
   }

   public ESpinnerField( int columns )
   {
      this() ;
      setColumns( columns ) ;
   }

   public ESpinnerField( int columns, ESpinner spinner )
   {
      this( columns ) ;
      this.spinner = spinner ;
   }

   public void setSpinner( ESpinner spinner )
   {
      this.spinner = spinner ;
   }

   public ESpinner getSpinner()
   {
      return spinner ;
   }
}
