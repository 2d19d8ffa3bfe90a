package net.oblerio.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: runs code on the event thread, finds components and windows, and hands components
 * the mouse, focus and key events a user's input would.
 */
public final class Gui
{
   public interface Task
   {
      void run() throws Exception;
   }

   public static void edt(final Task task) throws Exception
   {
      final Exception[] failure = new Exception[1];
      SwingUtilities.invokeAndWait(() -> {
         try {
            task.run();
         } catch (Exception ex) {
            failure[0] = ex;
         }
      });
      if(failure[0] != null) throw failure[0];
   }

   /**
    * Shows c alone in a packed frame. The frame never takes the keyboard focus, so focus changes
    * come only from the events a test sends.
    */
   public static JFrame show(Component c) throws Exception
   {
      final JFrame frame = new JFrame();
      edt(() -> {
         frame.setFocusableWindowState(false);
         frame.getContentPane().add(c);
         frame.pack();
         frame.setVisible(true);
      });
      return frame;
   }

   /** The first component of the given type under root whose text, when given, equals text. */
   public static <T extends Component> T find(Component root, Class<T> type, String text)
   {
      if(type.isInstance(root) && (text == null || text.equals(textOf(root)))) return type.cast(root);
      if(root instanceof Container) {
         for(Component c : ((Container)root).getComponents()) {
            T found = find(c, type, text);
            if(found != null) return found;
         }
      }
      return null;
   }

   private static String textOf(Component c)
   {
      if(c instanceof JLabel) return ((JLabel)c).getText();
      if(c instanceof AbstractButton) return ((AbstractButton)c).getText();
      if(c instanceof JTextComponent) return ((JTextComponent)c).getText();
      return null;
   }

   public static List<Window> windows()
   {
      return Arrays.asList(Window.getWindows());
   }

   /**
    * Waits up to 10 s for a showing window, not among old, that holds a component of the given
    * type and text.
    */
   public static Window window(List<Window> old, Class<? extends Component> type, String text) throws InterruptedException
   {
      for(int i=0; i<100; i++) {
         for(Window w : Window.getWindows()) {
            if(w.isShowing() && !old.contains(w) && find(w, type, text) != null) return w;
         }
         Thread.sleep(100);
      }
      return null;
   }

   public static void mouse(final Component c, final int... ids) throws Exception
   {
      edt(() -> {
         for(int id : ids) {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                                           3, 3, 1, false, MouseEvent.BUTTON1));
         }
      });
   }

   /** A quick click: press, release and click with no pause between them. */
   public static void click(Component c) throws Exception
   {
      mouse(c, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
   }

   /**
    * Focus and key events go straight to the component's listeners: the focus manager would drop
    * them, since the test frames never take the focus.
    */
   public static void focus(final Component c, final int id) throws Exception
   {
      edt(() -> {
         FocusEvent e = new FocusEvent(c, id);
         for(FocusListener l : c.getFocusListeners()) {
            if(id == FocusEvent.FOCUS_GAINED) l.focusGained(e); else l.focusLost(e);
         }
      });
   }

   public static void key(final Component c, final int keyCode) throws Exception
   {
      edt(() -> {
         KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
                                   KeyEvent.CHAR_UNDEFINED);
         for(KeyListener l : c.getKeyListeners()) l.keyPressed(e);
      });
   }
}
