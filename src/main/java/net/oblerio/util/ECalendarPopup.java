/*
 * Shows an ECalendar in an undecorated JWindow and closes the window when the calendar reports a
 * chosen day. The shorter constructors pass defaults to the longest one, which builds the calendar
 * with the same arguments. That constructor gives the calendar a raised bevel, subscribes to its
 * action events and packs the window. The calendar's selectDay passes the date to the
 * ECalendarListener and then fires DISPOSE, which actionPerformed turns into dispose().
 */
package net.oblerio.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JWindow;

/**
 * Window showing an ECalendar; it closes itself once a day has been chosen.
 */
public class ECalendarPopup extends JWindow implements ActionListener
{
   private ECalendar calendar;

   public ECalendarPopup(ECalendarListener listener)
   {
      this(null, listener);
   }

   public ECalendarPopup(ECalendarListener listener, boolean showBorders)
   {
      this(null, listener, showBorders);
   }

   public ECalendarPopup(Date date, ECalendarListener listener)
   {
      // Unlike the matching ECalendar constructor, borders default to off here.
      this(date, listener, false, null, null);
   }

   public ECalendarPopup(Date date, ECalendarListener listener, boolean showBorders)
   {
      this(date, listener, showBorders, null, null);
   }

   public ECalendarPopup(Date date, ECalendarListener listener, boolean showBorders, Color weekdayForeground, Color dayForeground)
   {
      this(date, listener, showBorders, false, weekdayForeground, null, dayForeground, null,
           null, null, null, null, null, null, null, null);
   }

   public ECalendarPopup(Date date, ECalendarListener listener, boolean showBorders,
                         boolean cellOpaque,
                         Color weekdayForeground, Color weekdayBackground,
                         Color dayForeground, Color dayBackground,
                         Color selectedForeground, Color selectedBackground,
                         Color blankForeground, Color blankBackground,
                         Color weekdayBorderColor, Color dayBorderColor, Color blankBorderColor,
                         Font f)
   {
      super();

      // Kept hidden while it is built; shown only after its size has been settled.
      this.setVisible(false);

      calendar = new ECalendar(date, listener, showBorders,
                               cellOpaque,
                               weekdayForeground, weekdayBackground,
                               dayForeground, dayBackground,
                               selectedForeground, selectedBackground,
                               blankForeground, blankBackground,
                               weekdayBorderColor, dayBorderColor, blankBorderColor,
                               f);

      calendar.setBorder(BorderFactory.createRaisedBevelBorder());
      // Needed for the DISPOSE event that closes the window.
      calendar.addActionListener(this);
      getContentPane().add(calendar);
      // Packs before the probe below, so getPreferredSize reflects the calendar's layout.
      pack();

      // a SecurityException means a restricted environment; make room for its window banner
      try {
         System.loadLibrary("FOO");
      } catch (SecurityException sex) {
         Dimension d = getPreferredSize();
         // Adds 20 pixels of height to the packed size.
         d.height += 20;
         setSize(d);
      } catch (UnsatisfiedLinkError ulex) {
         // The usual outcome when the library is simply absent; the packed size is kept.
         ;
      }  

      this.setVisible(true);
   }

   public void actionPerformed(ActionEvent evt)
   {
      if("DISPOSE".equals(evt.getActionCommand())) {
         // Other action commands are ignored.
         dispose();
      }
   }
}
