/*
 * A spinner that cycles through a fixed array of strings, with the value as an index from 0 to
 * items.length - 1. The wide form stacks up and down arrows beside the field; the narrow form puts
 * a left (down) arrow, the field and a right (up) arrow in one row. updateDisplay wraps or clamps
 * the index, shows the item and fires an action event. commitEdit selects the item whose text
 * exactly matches the field.
 */
package net.oblerio.util;

import java.awt.FlowLayout;
import java.awt.GridLayout;

public class ETextSpinner extends ESpinner {

   private String items[] ;
   private boolean showButtons = true ;

   public ETextSpinner( String items[] )
   {
      this( items, 0, true ) ;
   }

   public ETextSpinner( String items[], boolean wide )
   {
      this( items, 0, wide ) ;
   }

   public ETextSpinner( String items[], int index, boolean wide )
   {
      this( items, index, wide, 0 ) ;
   }

   public ETextSpinner( String items[], int index, boolean wide, int buttonSize )
   {
      this( items, index, wide, buttonSize, true ) ;
   }

   public ETextSpinner( String items[], int index, boolean wide, boolean showButtons )
   {
      this( items, index, wide, 0, showButtons ) ;
   }

   public ETextSpinner( String items[], int index, boolean wide, int buttonSize, boolean showButtons )
   {
      // The index is stored unchecked and corrected by the final updateDisplay: index 7 with five
      // items becomes 0 with SPIN_ROLLOVER when wrapping.
      super( index ) ;

      if ( items == null ) {
         // Null items leave an empty panel with no buttons or items.
         return ;
      }
      // The field keeps the listener ESpinner attached at construction; this one reaches only the
      // buttons created below.
      setListener( new ESpinnerListener( this ) ) ;

      this.items = items ;
      this.showButtons = showButtons ;
      // The minimum stays 0 from ESpinner.
      setMaximum( this.items.length - 1 ) ;

      // Columns fit the longest item, e.g. {"Mon", "Tues"} gives 4.
      int maxlen = this.items[ 0 ].length() ;
      for ( int i = 0 ; i < items.length ; i++ ) {
         if ( maxlen < this.items[ i ].length() ) {
            maxlen = this.items[ i ].length() ;
         }
      }
      getTextField().setColumns( maxlen ) ;

      if ( wide ) {
         add( getTextField() ) ;
         getButtonPanel().setLayout( new GridLayout( 2, 1 ) ) ;
         setUpButton( new EArrowButton( EArrowButton.UP, buttonSize ) ) ;
         setDownButton( new EArrowButton( EArrowButton.DOWN, buttonSize ) ) ;
         if ( this.showButtons ) {
            getButtonPanel().add( getUpButton() ) ;
            getButtonPanel().add( getDownButton() ) ;
         }
      }
      else {
         getButtonPanel().setLayout( new FlowLayout() ) ;
         // In the row layout the left arrow is the down button and the right arrow the up button,
         // so left steps backward through the items.
         setDownButton( new EArrowButton( EArrowButton.LEFT, buttonSize ) ) ;
         if ( this.showButtons ) {
            getButtonPanel().add( getDownButton() ) ;
         }
         getButtonPanel().add( getTextField() ) ;
         setUpButton( new EArrowButton( EArrowButton.RIGHT, buttonSize ) ) ;
         if ( this.showButtons ) {
            getButtonPanel().add( getUpButton() ) ;
         }
      }
      add( getButtonPanel() ) ;
      updateDisplay() ;
   }

   public final String getValueAsString()
   {
      return this.items[ getValue() ] ;
   }

   public final void updateDisplay()
   {
      int direction = 0 ;

      // Same range handling as the numeric spinner; the nested setValue call fires an
      // empty-command event before SPIN_ROLLOVER or SPIN_ROLLUNDER.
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
      getTextField().setText( items[ getValue() ] ) ;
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

   public final void commitEdit()
   {
      int index ;

      if ( getTextField().isEditable() ) {
         try {
            String text = getTextField().getText().trim() ;
            // Matching is exact and case-sensitive after trimming; with no match the value and the
            // typed text are left as they are.
            for ( index = 0 ; index < items.length ; index++ ) {
               if ( text.equals( items[ index ] ) ) {
                  break ;
               }
            }
            if ( index < items.length ) {
               setValue( index ) ;
               updateDisplay() ;
            }
         }
         catch ( NumberFormatException nfe ) {
            updateDisplay() ;
         }
      }
   }
}
