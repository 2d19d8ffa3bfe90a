/*
 * An abstract spinner panel holding an int value with minimum, maximum and step, a text field, and
 * up and down buttons. One listener object turns button presses, arrow and Enter keys, and focus
 * loss into increment, decrement, handleButtonPress or commitEdit. Subclasses supply
 * updateDisplay, which handles range, text and events, and commitEdit, which parses the text.
 * Holding a button starts a thread executing run, which steps repeatedly while setRepeatButton
 * coordinates its stop through the sleeping flag. Action listeners registered here receive the
 * events subclasses fire through fireActionEvent.
 */
package net.oblerio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public abstract class ESpinner extends JPanel implements Runnable {

   /**
    * Written by the repeat thread and read by the event thread in setRepeatButton, hence volatile;
    * true only around the sleep between steps.
    */
   private volatile boolean sleeping ;

   private ESpinnerField textField = new ESpinnerField() ;

   private JButton upButton ;
   private JButton downButton ;

   /**
    * Subclasses replace this with setListener before installing their own field and buttons;
    * setListener does not re-register components already set.
    */
   private ESpinnerListener listener = new ESpinnerListener( this ) ;

   /**
    * The value is not range-checked here; range handling is left to the subclass's updateDisplay.
    */
   private int value ;
   private int step = 1 ;
   private int minimum ;
   private int maximum = 9999 ;
   private int pageSize = 10 ;

   private JPanel buttonPanel = new JPanel() ;

   private boolean wrapping = true ;

   /**
    * Written by the event thread and read by the repeat thread on each step.
    */
   private JButton pressedButton ;
   private Thread repeatThread ;

   private EventListenerList listeners = new EventListenerList() ;

   public ESpinner()
   {
      textField.addFocusListener( listener ) ;
      textField.addKeyListener( listener ) ;
   }

   public ESpinner( int value )
   {
      this() ;
      this.value = value ;
   }

   /**
    * Assigns the fields directly, so subclass overrides of setMinimum and setMaximum do not run
    * during construction.
    */
   public ESpinner( int value, int minimum, int maximum )
   {
      this( value ) ;
      this.minimum = minimum ;
      this.maximum = maximum ;
   }

   public abstract String getValueAsString() ;
   abstract void updateDisplay() ;
   abstract void commitEdit() ;

   public void setMaximum( int maximum ) { this.maximum = maximum ; }
   public int getMaximum() { return maximum ; }

   public void setMinimum( int minimum ) { this.minimum = minimum ; }
   public int getMinimum() { return minimum ; }

   public int getValue() { return value ; }
   public double getDoubleValue() { return value ; }

   public void setListener( ESpinnerListener listener ) { this.listener = listener ; }
   public ESpinnerListener getListener() { return listener ; }

   /**
    * Registers the current listener for focus and key events; a null field is stored without
    * registration.
    */
   public void setTextField( ESpinnerField textField )
   {
      this.textField = textField ;
      if ( this.textField != null && listener != null ) {
         this.textField.addFocusListener( listener ) ;
         this.textField.addKeyListener( listener ) ;
      }
   }

   public ESpinnerField getTextField() { return textField ; }

   public void setWrapping( boolean wrapping ) { this.wrapping = wrapping ; }
   public boolean isWrapping() { return wrapping ; }

   public void setButtonPanel( JPanel panel ) { buttonPanel = panel ; }
   public JPanel getButtonPanel() { return buttonPanel ; }

   /**
    * The mouse listener drives auto-repeat, and the key listener lets Enter on a focused button
    * step once; the button must not be null.
    */
   public void setUpButton( JButton button )
   {
      upButton = button ;
      upButton.addMouseListener( listener ) ;
      upButton.addKeyListener( listener ) ;
   }
   public JButton getUpButton() { return upButton ; }

   public void setDownButton( JButton button )
   {
      downButton = button ;
      downButton.addMouseListener( listener ) ;
      downButton.addKeyListener( listener ) ;
   }
   public JButton getDownButton() { return downButton ; }

   // auto-repeat while a button is held, speeding up over time
   public void run()
   {
      // The first step happens before any sleep, so a short click still moves one step. The int
      // compound assignment truncates: 700, 665, 631, 599, and so on until the interval is no
      // longer above 50.
      sleeping = false ;
      int interval = 700 ;

      while ( true ) {
         handleButtonPress( pressedButton ) ;
         sleeping = true ;
         // setRepeatButton interrupts the sleep to stop repeating.
         try { Thread.sleep( interval ) ; } catch ( InterruptedException ie ) { return ; }
         sleeping = false ;
         if ( interval > 50 ) {
            interval *= 0.95 ;
         }
      }
   }

   /**
    * Requires both buttons to have been set.
    */
   public void setSpinnerEnabled( boolean enable )
   {
      textField.setEditable( enable ) ;
      upButton.setEnabled( enable ) ;
      downButton.setEnabled( enable ) ;
   }

   public void setStep( int step )
   {
      this.step = step ;
   }

   /**
    * Always redisplays, letting the subclass wrap or clamp; its updateDisplay in turn calls back
    * here when correcting the value.
    */
   public void setValue( int value )
   {
      this.value = value ;
      updateDisplay() ;
   }

   public final void addActionListener( ActionListener listener )
   {
      listeners.add( ActionListener.class, listener ) ;
   }

   public final void removeActionListener( ActionListener listener )
   {
      listeners.remove( ActionListener.class, listener ) ;
   }

   /**
    * EventListenerList stores class and listener in alternating slots, so this walks pairs from
    * the end, notifying the most recently added listener first. One event is created lazily and
    * shared, and none is created when no listener is registered.
    */
   void fireActionEvent( String s )
   {
      Object alist[] = listeners.getListenerList() ;
      ActionEvent ae = null ;

      for ( int i = alist.length - 2 ; i >= 0 ; i -= 2 ) {
         if ( alist[ i ] == ActionListener.class ) {
            if ( ae == null ) {
               ae = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, s ) ;
            }
            ( ( ActionListener )alist[ i + 1 ] ).actionPerformed( ae ) ;
         }
      }
   }

   public void increment()
   {
      // No bounds check here: with maximum 9999, value 9999 and step 1 the value becomes 10000,
      // which the subclass's updateDisplay wraps to the minimum or clamps.
      value += step ;
      updateDisplay() ;
   }

   public void decrement()
   {
      value -= step ;
      updateDisplay() ;
   }

   void handleButtonPress( JButton button )
   {
      // Any other button is ignored.
      if ( button == upButton ) {
         increment() ;
      }
      else if ( button == downButton ) {
         decrement() ;
      }
   }

   void setRepeatButton( JButton button )
   {
      // Null stops repeating: it polls every 10 ms until the thread is in its sleep, then
      // interrupts it, which makes run return.
      if ( button == null ) {
         if ( repeatThread != null ) {
            while ( ! sleeping ) try { Thread.sleep( 10 ) ; } catch ( InterruptedException ie ) {}
            repeatThread.interrupt() ;
            repeatThread = null ;
         }
      }
      else if ( repeatThread == null ) {
         // A thread starts only when none exists; a press during repeating just switches
         // pressedButton below. The flag is reset so a stop request waits for this new thread's
         // sleep.
         sleeping = false ;
         pressedButton = button ;
         repeatThread = new Thread( this ) ;
         repeatThread.start() ;
      }
      pressedButton = button ;
   }

   class ESpinnerListener extends MouseAdapter implements KeyListener, FocusListener {

      private ESpinner spinner ;

      ESpinnerListener( ESpinner spinner )
      {
         this.spinner = spinner ;
      }

      public final void focusGained( FocusEvent fe )
      {
      }

      public final void focusLost( FocusEvent fe )
      {
         // completed entering a value so update value
         spinner.commitEdit() ;
      }

      public final void mousePressed( MouseEvent me )
      {
         // The cast holds because this listener is added as a mouse listener only to the buttons;
         // presses outside the button's bounds start nothing.
         JButton button = ( JButton )me.getSource() ;
         if ( button.contains( me.getPoint() ) ) {
            spinner.setRepeatButton( button ) ;
         }
      }

      public final void mouseReleased( MouseEvent me )
      {
         spinner.setRepeatButton( null ) ;
      }

      public final void mouseExited( MouseEvent me )
      {
         // Release and exit both stop, so dragging off the button ends the repeat.
         spinner.setRepeatButton( null ) ;
      }

      /**
       * Arrow keys step from the field or either button; Enter steps once on a button and commits
       * on the text field.
       */
      public final void keyPressed( KeyEvent ke )
      {
         int keyCode = ke.getKeyCode() ;
         if ( keyCode == KeyEvent.VK_UP ) {
            spinner.increment() ;
         }
         else if ( keyCode == KeyEvent.VK_DOWN ) {
             spinner.decrement() ;
         }
         else if ( keyCode == KeyEvent.VK_ENTER ) {
            Object obj = ke.getSource() ;
            if ( obj instanceof JButton ) {
               spinner.handleButtonPress( ( JButton )obj ) ;
            }
            if ( obj instanceof ESpinnerField ) {
               spinner.commitEdit() ;
            }
         }
      }

      public final void keyTyped( KeyEvent ke ) {}
      public final void keyReleased( KeyEvent ke ) {}
   }
}
