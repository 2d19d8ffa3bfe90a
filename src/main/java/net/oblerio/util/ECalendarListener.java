package net.oblerio.util;

import java.util.Calendar;

/**
 * A listener to handle the date choice made in the ECalendar class.
 */
public interface ECalendarListener
{
	/**
    * Handle client's selection of a date as a Calendar.
    *
    * @param cal the Calendar object from the specific date selection
    */
   public void calendarSelected(Calendar cal);

}
