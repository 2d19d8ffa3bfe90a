package net.oblerio.util;

import java.util.Calendar;

/** An interface to be used in conjunction with the ETimeChooser gui component.
 */
public interface ETimeListener 
{
    /** The method to be implemented by a class that wants to know about a time change event.
      * @param time The time that was selected.
      */
    public void timeChanged(Calendar time);
}
