/*
 * Tests ETimeChooser linked to an ETimeField, and ETimeField on its own. The chooser's shared
 * arrows and the hour field's arrow keys step whichever field last gained focus, and the linked
 * field's text follows each change. The time field takes typed time on focus loss or Enter and
 * passes focus loss on with itself as source. On unreadable text it shows a "Time change failed"
 * dialog and restores the previous time.
 */
package net.oblerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TimeTest
{
   @Test
   public void chooserArrowsAndKeysStepTheFocusedFieldAndTheTimeFieldFollows() throws Exception
   {
      ETimeField field = new ETimeField();
      ETimeChooser chooser = new ETimeChooser(11, 59, 58, true, field);
      JFrame frame = Gui.show(chooser);
      // hour, ":", minute, ":", second, AM/PM, arrows
      Component hour = chooser.getComponent(0);
      JButton up = Gui.find(chooser, EArrowButton.class, null);
      // The down arrow is the second child of the panel that holds the up arrow.
      JButton down = (JButton)up.getParent().getComponent(1);

      // Starting at 11:59:58 with the second field focused, two up clicks wrap the second to 0
      // without touching the minute, giving 11:59:00.
      Gui.focus(chooser.getComponent(4), FocusEvent.FOCUS_GAINED);
      Gui.click(up);
      Gui.click(up);
      assertEquals(0, chooser.getSecond());
      assertEquals("11:59:00 AM UTC", field.textField.getText());

      // Down on the hour gives 10; then, with the AM/PM field focused, one up click turns AM to
      // PM, so the hour of day is 22.
      Gui.key(hour, KeyEvent.VK_DOWN);
      Gui.focus(chooser.getComponent(5), FocusEvent.FOCUS_GAINED);
      Gui.click(up);
      assertEquals(22, chooser.getCalendar().get(Calendar.HOUR_OF_DAY));

      Gui.focus(chooser.getComponent(2), FocusEvent.FOCUS_GAINED);
      // Holding down on the minute for 1.3 s must step it at least twice from 59, and the field
      // text must still show 10 PM with the new minute.
      Gui.mouse(down, MouseEvent.MOUSE_PRESSED);
      Thread.sleep(1300);
      Gui.mouse(down, MouseEvent.MOUSE_RELEASED);
      assertTrue("minute " + chooser.getMinute(), chooser.getMinute() <= 57);
      assertEquals("10:" + chooser.getMinute() + ":00 PM UTC", field.textField.getText());

      // 12 PM is noon of today, 12 AM midnight
      Gui.key(hour, KeyEvent.VK_UP);
      Gui.key(hour, KeyEvent.VK_UP);
      // Two up keys take the hour from 10 to 12 while PM stays set.
      assertEquals(12, chooser.getCalendar().get(Calendar.HOUR_OF_DAY));
      assertEquals(Calendar.getInstance().get(Calendar.DATE), chooser.getCalendar().get(Calendar.DATE));
      chooser.setAmPm(true);
      assertEquals(0, chooser.getCalendar().get(Calendar.HOUR_OF_DAY));
      frame.dispose();
   }

   @Test
   public void typedTimeIsTakenAndWrongTextIsRefused() throws Exception
   {
      final ETimeField field = new ETimeField();
      final List<FocusEvent> told = new ArrayList<FocusEvent>();
      field.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent e) { told.add(e); }
      });

      // Focus loss parses the text into the field's calendar and forwards the event exactly once
      // to the field's own listeners, with the field as source.
      field.textField.setText("10:15:30 PM UTC");
      Gui.focus(field.textField, FocusEvent.FOCUS_LOST);
      assertEquals(22, field.getCalendar().get(Calendar.HOUR_OF_DAY));
      assertEquals(30, field.getCalendar().get(Calendar.SECOND));
      assertEquals(1, told.size());
      assertSame(field, told.get(0).getSource());

      field.textField.setText("9:05:00 AM UTC");
      // Posting an action event, as Enter would, commits the text the same way.
      Gui.edt(field.textField::postActionEvent);
      assertEquals(5, field.getCalendar().get(Calendar.MINUTE));

      List<Window> old = Gui.windows();
      field.textField.setText("quarter past ten");
      // The focus loss is queued rather than run through Gui.edt, because the error dialog would
      // hold invokeAndWait until it closed; meanwhile the test thread looks for the dialog.
      SwingUtilities.invokeLater(() -> field.focusLost(new FocusEvent(field.textField, FocusEvent.FOCUS_LOST)));
      Window dialog = Gui.window(old, JOptionPane.class, null);
      assertEquals("Time change failed", ((Dialog)dialog).getTitle());
      Gui.edt(dialog::dispose);
      // An empty task flushes the event queue, so the restore that follows the closed dialog has
      // run before the checks.
      Gui.edt(() -> {});
      assertEquals("9:05:00 AM UTC", field.textField.getText());
      assertEquals(9, field.getCalendar().get(Calendar.HOUR_OF_DAY));
      // Refused text forwards no focus loss, so told still holds one event.
      assertEquals(1, told.size());
   }
}
