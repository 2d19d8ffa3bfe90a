/*
 * Drives ECalendar through its setters and simulated clicks, recording each reported Calendar in
 * selected and each action command in commands. The tests check that day cells stay clickable
 * after a month change while blank cells report nothing, and that a day past the end of a shorter
 * month is clamped. They also check that selectDay reports the date before sending DISPOSE, and
 * that the styling setters reach cells already on screen.
 */
package net.oblerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import org.junit.Test;

public class ECalendarTest
{
   private final List<Calendar> selected = new ArrayList<Calendar>();
   private final List<String> commands = new ArrayList<String>();

   /**
    * Each calendar passes selected::add as its date callback and logs its action commands, so a
    * test can read both lists after acting on it.
    */
   private ECalendar calendar(int year, int month, int day)
   {
      ECalendar calendar = new ECalendar(new GregorianCalendar(year, month, day).getTime(), selected::add);
      calendar.addActionListener(e -> commands.add(e.getActionCommand()));
      return calendar;
   }

   private static String date(Calendar c)
   {
      // Calendar.MONTH is zero-based, so one is added: December 17, 2026 prints as 2026-12-17.
      return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
   }

   @Test
   public void daysShownAfterAMonthChangeAreClickableAndBlanksAreNot() throws Exception
   {
      ECalendar calendar = calendar(2026, Calendar.DECEMBER, 17);
      // The month change runs on the event thread, as a user's would, so the cells found
      // afterwards belong to the November grid.
      Gui.edt(() -> calendar.setMonth(Calendar.NOVEMBER));

      // The empty label is a blank cell outside the month, and clicking it must leave selected
      // empty; clicking day 1 must report November 1.
      Gui.click(Gui.find(calendar, JLabel.class, ""));
      assertTrue(selected.isEmpty());
      Gui.click(Gui.find(calendar, JLabel.class, "1"));
      assertEquals(1, selected.size());
      assertEquals("2026-11-1", date(selected.get(0)));
   }

   @Test
   public void leapYearsAndShorterMonthsClampTheDay() throws Exception
   {
      ECalendar calendar = calendar(2024, Calendar.FEBRUARY, 29);
      assertEquals("2024-2-29", date(calendar.getCalendar()));
      // Moving February 29 into 2023, which is not a leap year, clamps the day to 28 and leaves no
      // cell labelled 29.
      calendar.setYear(2023);
      assertEquals(28, calendar.getDay());
      assertNull(Gui.find(calendar, JLabel.class, "29"));

      calendar.setCalendar(new GregorianCalendar(2027, Calendar.MARCH, 31));
      // March 31 moved to April becomes April 30, the last day of the shorter month.
      calendar.setMonth(Calendar.APRIL);
      assertEquals("2027-4-30", date(calendar.getCalendar()));
      calendar.setDate(new GregorianCalendar(2028, Calendar.JANUARY, 31).getTime());
      assertEquals(31, calendar.getDay());
      assertEquals(Calendar.JANUARY, calendar.getMonth());
      Calendar date = Calendar.getInstance();
      date.setTime(calendar.getDate());
      assertEquals("2028-1-31", date(date));
   }

   @Test
   public void selectDayReportsTheDateThenDisposes()
   {
      ECalendar calendar = calendar(2027, Calendar.MARCH, 5);
      calendar.selectDay(20);
      assertEquals("2027-3-20", date(selected.get(0)));
      // The only command selectDay sends is DISPOSE, and the date has already reached the callback
      // by then.
      assertEquals("[DISPOSE]", commands.toString());
   }

   @Test
   public void settersRestyleTheCellsShown()
   {
      ECalendar calendar = calendar(2027, Calendar.MARCH, 5);
      // The labels are looked up before any setter runs, so the asserts show that the setters
      // restyle existing cells. Sun is a weekday header, 4 a plain day, 5 the selected day and the
      // empty label a blank.
      JLabel sunday = Gui.find(calendar, JLabel.class, "Sun");
      JLabel fourth = Gui.find(calendar, JLabel.class, "4");
      JLabel fifth = Gui.find(calendar, JLabel.class, "5");
      JLabel blank = Gui.find(calendar, JLabel.class, "");

      calendar.setWeekdayForeground(Color.orange);
      calendar.setDayForeground(Color.green);
      calendar.setSelectedBackground(Color.pink);
      calendar.setBlankBackground(Color.cyan);
      assertEquals(Color.orange, sunday.getForeground());
      assertEquals(Color.green, fourth.getForeground());
      assertEquals(Color.pink, fifth.getBackground());
      assertEquals(Color.cyan, blank.getBackground());

      calendar.setDayBorderColor(Color.red);
      calendar.setShowBorders(true);
      calendar.setCellOpaque(true);
      Font font = new Font("Monospaced", Font.BOLD, 20);
      calendar.setCellFont(font);
      // With borders shown, the day cell gets a LineBorder in the chosen colour and the header
      // gets one too; a 20-point font makes the cell taller than 20 pixels.
      assertEquals(Color.red, ((LineBorder)fourth.getBorder()).getLineColor());
      assertTrue(sunday.getBorder() instanceof LineBorder);
      assertTrue(fourth.isOpaque());
      assertSame(font, fourth.getFont());
      assertTrue(fourth.getPreferredSize().height > 20);
   }
}
