/*
 * A spinner for numbers with a fixed count of decimal places, stored as scaled integers: value,
 * minimum, maximum and step are all in units of 10^-decimalPlaces, so with two places 250 means
 * 2.5. The constructor sizes the text field from the maximum's digits, builds stacked up and down
 * arrow buttons, and calls updateDisplay. updateDisplay clamps or wraps the value, writes the text
 * and fires an action event. Typed text is filtered by the inner field and turned back into a
 * scaled integer by commitEdit when the listener sees Enter or focus loss.
 */
package net.oblerio.util;

import java.awt.GridLayout;

public class ENumericSpinner extends ESpinner {

   private int decimalPlaces ;
   private int scale ;
   private boolean showButtons = true ;

   public ENumericSpinner()
   {
      this( 1, 0, 0, 9999, 1 ) ;
   }
   
   public ENumericSpinner( int value, int decimalPlaces, int minimum, int maximum, int step )
   {
      this( value, decimalPlaces, minimum, maximum, step, true ) ;
   }
   
   public ENumericSpinner( int value, int decimalPlaces, int minimum, int maximum, int step,
                                                                        boolean showButtons )
   {
      super( value, minimum, maximum ) ;

      this.showButtons = showButtons ;
      // The listener must be set before setTextField and the button setters, since those register
      // whichever listener is current at the time.
      setListener( new ESpinnerListener( this ) ) ;

      // Width comes from the maximum's digits, plus one for the decimal point and one for a minus
      // sign; maximum 9999 with two places and a negative minimum gives 6 columns.
      int columns = String.valueOf( maximum ).length() ;
      if ( decimalPlaces > 0 ) {
         columns++ ;
      }
      if ( minimum < 0 ) {
         columns++ ;
      }
      if ( columns < 2 ) {
         columns = 2 ;
      }
      setTextField( new ENumericSpinnerField( columns ) ) ;

      this.decimalPlaces = decimalPlaces ;
      // Zero places gives scale 1, which also selects plain integer text in updateDisplay.
      scale = ( int )Math.pow( 10, decimalPlaces ) ;
      setStep( step ) ;

      add( getTextField() ) ;

      getButtonPanel().setLayout( new GridLayout( 2, 1 ) ) ;
      setUpButton( new EArrowButton( EArrowButton.UP, 8 ) ) ;
      setDownButton( new EArrowButton( EArrowButton.DOWN, 8 ) ) ;
      if ( this.showButtons ) {
         getButtonPanel().add( getUpButton() ) ;
         getButtonPanel().add( getDownButton() ) ;
         add( getButtonPanel() ) ;
      }
      updateDisplay() ;
   }

   /**
    * Columns are recomputed only when the maximum's digit count changes, e.g. 999 to 1000, and
    * then include the decimal point and sign columns.
    */
   public final void setMaximum( int maximum )
   {
      int columns = String.valueOf( maximum ).length() ;
      int oldColumns = String.valueOf( getMaximum() ).length() ;

      super.setMaximum( maximum ) ;

      if ( oldColumns != columns ) {
         if ( decimalPlaces > 0 ) {
            columns++ ;
         }
         if ( getMinimum() < 0 ) {
            columns++ ;
         }
         getTextField().setColumns( columns ) ;
      }
   }

   public final void setMinimum( int minimum )
   {
      // Adds one column only when the minimum first goes from non-negative to negative.
      if ( minimum < 0 && getMinimum() >= 0 ) {
         getTextField().setColumns( getTextField().getColumns() + 1 ) ;
      }
      super.setMinimum( minimum ) ;
   }

   public final double getDoubleValue()
   {
      // Divides the scaled integer by scale, e.g. 250 / 100 = 2.5.
      return ( ( double )getValue() ) / scale ;
   }

   public void updateDisplay()
   {
      int direction = 0 ;

      // Out-of-range values wrap to the opposite bound when wrapping is on, else clamp. setValue
      // calls back into this method, so a wrap first fires an empty-command event from the nested
      // call, then the outer call fires SPIN_ROLLOVER or SPIN_ROLLUNDER.
      if ( getValue() > getMaximum() ) {
         if ( isWrapping() ) {
            setValue( getMinimum() ) ;
            direction = 1 ;
         }
         else
            setValue( getMaximum() ) ;
      }
      else if ( getValue() < getMinimum() ) {
         if ( isWrapping() ) {
            setValue( getMaximum() ) ;
            direction = -1 ;
         }
         else
            setValue( getMinimum() ) ;
      }
      if ( scale == 1 ) {
         getTextField().setText( Integer.toString( getValue() ) ) ;
      }
      else {
         // Double.toString keeps one fractional digit for whole values, so 200 with scale 100
         // shows 2.0.
         getTextField().setText( Double.toString( getDoubleValue() ) ) ;
      }
      switch ( direction ) {
         case -1:
            fireActionEvent( "SPIN_ROLLUNDER" ) ;
            break ;
         case  0:
            fireActionEvent( "" ) ;
            break ;
         case  1:
            fireActionEvent( "SPIN_ROLLOVER" ) ;
            break ;
      }
   }

   public String getValueAsString()
   {
      // Returns the scaled integer, e.g. 250 rather than 2.5.
      return String.valueOf( getValue() ) ;
   }

   final void commitEdit()
   {
      if ( getTextField().isEditable() ) {
         try {
            int value = 0 ;
            String input = getTextField().getText().trim() ;
            if ( input.length() > 0 ) {
               // Text is parsed as a double, scaled, and rounded to the nearest unit; "2.5" with
               // scale 100 stores 250. Empty text commits 0.
               value = ( int )Math.round( Double.valueOf( input ).doubleValue() * scale ) ;
            }

            // An unchanged value returns without redisplay, so text such as 2.50 stays as typed
            // rather than becoming 2.5.
            if ( getValue() == value ) {
               return ;
            }

            setValue( value ) ;
            updateDisplay() ;
         }
         catch ( NumberFormatException nfe ) {
            // Unparseable text such as a lone '-' or 1.2.3 is replaced by the text of the current
            // value.
            updateDisplay() ;
         }
      }
   }

   public class ENumericSpinnerField extends ESpinnerField {

      public ENumericSpinnerField( int columns )
      {
         super( columns ) ;
      }
      
      /**
       * Insertions through replaceSelection are filtered first, so pasting $1,250.5 inserts
       * 1250.5; the positions of '.' and '-' are not checked here, leaving that to commitEdit.
       */
      public void replaceSelection( String s )
      {
         super.replaceSelection( filterNumeric( s ) ) ;
      }

      // keeps only digits, '.' and '-'
      private final String filterNumeric( String input )
      {
         if ( input.length() == 0 ) {
            return input ;
         }
         char temp[] = input.toCharArray() ;
         char value[] = new char[ temp.length ] ;
         int index = 0 ;
         for ( int i = 0 ; i < value.length ; i++ ) {
            if ( ( ( temp[ i ] >= '0' ) && ( temp[ i ] <= '9' ) )
                                         || temp[ i ] == '.' || temp[ i ] == '-' ) {
               value[ index++ ] = temp[ i ] ;
            }
         }
         return new String( value, 0, index ) ;
      }
   }
}
