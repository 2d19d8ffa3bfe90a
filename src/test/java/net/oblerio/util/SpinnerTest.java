/*
 * Exercises ENumericSpinner, ETextSpinner and the arrows that ETimeChooser's fields share, using
 * simulated clicks, key presses and focus events. The tests cover one step per quick click and
 * auto-repeat while an arrow is held. They also cover typing filtered to a number, commits on
 * Enter and on focus loss, and wrapping with its rollover and rollunder commands. Last, they check
 * clamping when wrapping is off.
 */
package net.oblerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

public class SpinnerTest
{
   private final List<String> commands = new ArrayList<String>();

   @Test
   public void quickClicksStepOnceEach() throws Exception
   {
      ENumericSpinner spinner = new ENumericSpinner(10, 0, 0, 99, 1);
      JFrame frame = Gui.show(spinner);
      ETimeChooser chooser = new ETimeChooser(3, 10, 0, true);
      JFrame chooserFrame = Gui.show(chooser);
      // hour, ":", minute, ":", second, AM/PM, arrows
      Gui.focus(chooser.getComponent(2), FocusEvent.FOCUS_GAINED);
      JButton sharedUp = Gui.find(chooser, EArrowButton.class, null);

      // Five quick clicks on each arrow must add exactly five, taking both values from 10 to 15,
      // so a click must not also start auto-repeat.
      for(int i=0; i<5; i++) {
         Gui.click(spinner.getUpButton());
         Gui.click(sharedUp);
      }
      assertEquals(15, spinner.getValue());
      assertEquals(15, chooser.getMinute());
      frame.dispose();
      chooserFrame.dispose();
   }

   @Test
   public void holdingAnArrowRepeatsUntilReleased() throws Exception
   {
      ENumericSpinner spinner = new ENumericSpinner(10, 0, 0, 99, 1);
      JFrame frame = Gui.show(spinner);

      Gui.mouse(spinner.getDownButton(), MouseEvent.MOUSE_PRESSED);
      // Holding the arrow down for 1.3 s must step more than once, from 10 to 8 or lower; the 800
      // ms wait after release checks that the value then stays put.
      Thread.sleep(1300);
      Gui.mouse(spinner.getDownButton(), MouseEvent.MOUSE_RELEASED);
      int held = spinner.getValue();
      Thread.sleep(800);
      assertTrue("stepped " + (10 - held), held <= 8);
      assertEquals(held, spinner.getValue());
      frame.dispose();
   }

   @Test
   public void numericSpinnerFiltersCommitsWrapsAndClamps() throws Exception
   {
      // With 2 decimals, 1250 shows as 12.5 and the range 0 to 2000 runs from 0.0 to 20.0 in the
      // text; each step of 100 moves the text by 1.0.
      ENumericSpinner spinner = new ENumericSpinner(1250, 2, 0, 2000, 100);
      ESpinnerField field = spinner.getTextField();
      spinner.addActionListener(e -> commands.add(e.getActionCommand()));
      assertEquals("12.5", field.getText());

      field.setText("");
      // Characters other than digits and the point are dropped, so 1x9.5 a becomes 19.5, which
      // Enter commits as 1950.
      field.replaceSelection("1x9.5 a");
      assertEquals("19.5", field.getText());
      Gui.key(field, KeyEvent.VK_ENTER);
      assertEquals(1950, spinner.getValue());
      field.setText("1.15");
      Gui.key(field, KeyEvent.VK_ENTER);
      assertEquals(115, spinner.getValue());
      field.setText("3");
      Gui.focus(field, FocusEvent.FOCUS_LOST);
      assertEquals(300, spinner.getValue());
      // 1- cannot be read as a number, so on focus loss the field returns to the last value, 300,
      // shown as 3.0.
      field.setText("1-");
      Gui.focus(field, FocusEvent.FOCUS_LOST);
      assertEquals("3.0", field.getText());

      spinner.setValue(1950);
      commands.clear();
      // 1950 plus a step of 100 would pass 2000, so the value wraps to the minimum 0 with
      // SPIN_ROLLOVER; stepping down from 0 wraps to 2000 with SPIN_ROLLUNDER.
      spinner.increment();
      assertEquals(0, spinner.getValue());
      assertTrue(commands.contains("SPIN_ROLLOVER"));
      spinner.decrement();
      assertEquals(2000, spinner.getValue());
      assertTrue(commands.contains("SPIN_ROLLUNDER"));

      // With wrapping off, the value stays at the maximum 2000 and no rollover command is sent.
      spinner.setWrapping(false);
      commands.clear();
      spinner.increment();
      assertEquals(2000, spinner.getValue());
      assertTrue(commands.toString(), !commands.contains("SPIN_ROLLOVER"));
   }

   @Test
   public void textSpinnerSelectsTypedItemsAndWraps() throws Exception
   {
      ETextSpinner spinner = new ETextSpinner(new String[] {"AM", "PM", "UTC"});
      ESpinnerField field = spinner.getTextField();
      spinner.addActionListener(e -> commands.add(e.getActionCommand()));

      // Typed text is trimmed before matching, so " UTC " selects index 2; lowercase pm then
      // matches no item, and the value stays 2.
      field.setText(" UTC ");
      Gui.key(field, KeyEvent.VK_ENTER);
      assertEquals(2, spinner.getValue());
      field.setText("pm");
      Gui.focus(field, FocusEvent.FOCUS_LOST);
      assertEquals(2, spinner.getValue());

      // From the last item, UTC, a step up wraps to AM with SPIN_ROLLOVER, and a step down wraps
      // back with SPIN_ROLLUNDER.
      spinner.increment();
      assertEquals("AM", field.getText());
      assertTrue(commands.contains("SPIN_ROLLOVER"));
      spinner.decrement();
      assertEquals("UTC", spinner.getValueAsString());
      assertTrue(commands.contains("SPIN_ROLLUNDER"));
   }
}
