/*
 * Tests the ECalendarChooser sample window and its date popup. main opens a titled frame with the
 * time field level with the time chooser, and the date text level with a "..." button. The button
 * opens an ECalendarPopup just under the chooser, whose month and year spinners move the calendar;
 * clicking a day writes the date back and closes the popup. Typed dates are taken on focus loss,
 * and unreadable ones are replaced by the last good date.
 */
package net.oblerio.util.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

import net.oblerio.util.ECalendar;
import net.oblerio.util.ECalendarPopup;
import net.oblerio.util.ENumericSpinner;
import net.oblerio.util.ETextSpinner;
import net.oblerio.util.Gui;

import org.junit.Test;

public class ECalendarChooserTest
{
   @Test
   public void mainOpensTheSampleWindow() throws Exception
   {
      List<Window> old = Gui.windows();
      ECalendarChooser.main(new String[0]);
      // main shows its window itself, so the test waits for a new window that holds an
      // ECalendarChooser.
      Window window = Gui.window(old, ECalendarChooser.class, null);
      ECalendarChooser chooser = Gui.find(window, ECalendarChooser.class, null);

      assertEquals("ECalendar Sample App.", ((Frame)window).getTitle());
      // Equal y coordinates put each pair on one row, and the time row lies above the date row.
      assertEquals(chooser.timeField.getY(), chooser.timeChooser.getY());
      assertEquals(chooser.textField.getY(), chooser.popupButton.getY());
      assertTrue(chooser.timeField.getY() < chooser.textField.getY());
      assertEquals("...", chooser.popupButton.getText());
      Gui.edt(window::dispose);
   }

   @Test
   public void popupPicksADate() throws Exception
   {
      final ECalendarChooser chooser = new ECalendarChooser();
      JFrame frame = Gui.show(chooser);
      Gui.edt(() -> chooser.setDateFromText("December 17, 2026"));
      List<Window> old = Gui.windows();
      Gui.edt(chooser.popupButton::doClick);
      // While the popup is open, the button and the text field are locked; both are released once
      // a day is picked.
      assertFalse(chooser.popupButton.isEnabled());
      assertFalse(chooser.textField.isEditable());

      Window popup = Gui.window(old, ECalendar.class, null);
      assertTrue(popup instanceof ECalendarPopup);
      // The popup's top edge sits at the chooser's bottom edge on screen.
      assertEquals(chooser.getLocationOnScreen().y + chooser.getHeight(), popup.getY());
      final ECalendar calendar = Gui.find(popup, ECalendar.class, null);
      ETextSpinner month = Gui.find(calendar, ETextSpinner.class, null);
      ENumericSpinner year = Gui.find(calendar, ENumericSpinner.class, null);

      // From December 2026, one step down on the month spinner gives November.
      Gui.click(month.getDownButton());
      assertEquals("November", month.getValueAsString());
      Gui.edt(() -> calendar.setMonth(Calendar.JANUARY));
      // Stepping down from January rolls into December of the year before, 2025; one year up and
      // then one month up reach January 2027.
      Gui.click(month.getDownButton());
      assertEquals(2025, calendar.getYear());
      assertEquals(Calendar.DECEMBER, calendar.getMonth());
      Gui.click(year.getUpButton());
      Gui.click(month.getUpButton());
      assertEquals(2027, calendar.getYear());

      // Clicking day 1 writes January 1, 2027 to the text field in month day, year form and
      // disposes the popup.
      Gui.click(Gui.find(calendar, JLabel.class, "1"));
      assertEquals("January 1, 2027", chooser.textField.getText());
      assertTrue(chooser.popupButton.isEnabled());
      assertTrue(chooser.textField.isEditable());
      assertFalse(popup.isDisplayable());
      frame.dispose();
   }

   @Test
   public void typedDateIsTakenAndWrongTextRestored() throws Exception
   {
      ECalendarChooser chooser = new ECalendarChooser();
      chooser.textField.setText("March 5, 2027");
      Gui.focus(chooser.textField, FocusEvent.FOCUS_LOST);
      Calendar date = Calendar.getInstance();
      date.setTime(chooser.getDate());
      assertEquals(2027, date.get(Calendar.YEAR));
      assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
      assertEquals(5, date.get(Calendar.DATE));

      // Unreadable text leaves the date unchanged and puts the last good date back in the field.
      chooser.textField.setText("5th of March");
      Gui.focus(chooser.textField, FocusEvent.FOCUS_LOST);
      assertEquals("March 5, 2027", chooser.textField.getText());
      assertEquals(date.getTime(), chooser.getDate());
   }
}
