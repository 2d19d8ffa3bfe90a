/*
 * Builds a Swing time picker from four spinners for hour, minute, second and AM/PM, plus an
 * up/down arrow pair that acts on whichever spinner's field last gained focus. Each spinner field
 * is linked back to its spinner so focusGained can record that spinner. Pressing an arrow starts a
 * background thread that steps the spinner repeatedly until the mouse is released or leaves the
 * button. After every step, and whenever a spinner field loses focus, each registered
 * ETimeListener receives a fresh Calendar that getCalendar builds from the current spinner values.
 */
package net.oblerio.util;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ETimeChooser extends JPanel implements Runnable, FocusListener, MouseListener  
{

    /**
     * Created lazily by addTimeListener, so it stays null until a non-null listener is added;
     * every notification loop checks for null before iterating.
     */
    private Vector listeners;
    private ENumericSpinner hourSpinner;
    private ENumericSpinner minuteSpinner;
    private ENumericSpinner secondSpinner;
    private ETextSpinner amPmSpinner;

    /**
     * Index 0 means AM and index 1 means PM; initialize, setAmPm and isAm all rely on this order.
     */
    private String[] amPmNames = {"AM","PM"};

    private JButton upButton;  
    private JButton downButton;  
    private JPanel arrowPanel;
    private JLabel hourMinuteSeparator;
    private JLabel minuteSecondSeparator;

    /**
     * Null until a spinner field first gains focus, and it keeps the last spinner after focus
     * moves away; arrow presses before any field is focused change nothing but still notify
     * listeners.
     */
    private ESpinner focusedSpinner;

    /**
     * Set by the repeat thread after its first step. It is volatile so that setRepeatButton, which
     * runs on the event thread, sees the change while it waits.
     */
    private volatile boolean armed;
    private Thread repeatThread;
    private JButton repeatButton;

    public ETimeChooser() 
    { 
        this(null);
    }

    public ETimeChooser(ETimeListener listener)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        boolean am = true;
        if (cal.get(Calendar.AM_PM) == Calendar.PM)
            am = false;

        // Calendar.HOUR yields 0 to 11, so a chooser built at 12:30 PM starts with hour 0 and PM.
        initialize(cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), am, listener);

    }

    public ETimeChooser(int hour, int minute, int second, boolean am)
    {
        this(hour,minute,second,am,null);
    }

    public ETimeChooser(int hour, int minute, int second, boolean am, ETimeListener listener)
    {
        initialize(hour,minute,second,am,listener);

    }

    private void initialize(int hour, int minute, int second, boolean am, ETimeListener listener)
    {

        // A null listener is ignored by addTimeListener, which lets the constructors without a
        // listener pass null through here.
        addTimeListener(listener);

        hourSpinner = new ENumericSpinner(hour,0,0,12,1,false);
        // Linking the field back to its spinner lets focusGained find the spinner from the focus
        // event's source.
        hourSpinner.getTextField().setSpinner(hourSpinner);
        minuteSpinner = new ENumericSpinner(minute,0,0,59,1,false);
        minuteSpinner.getTextField().setSpinner(minuteSpinner);
        secondSpinner = new ENumericSpinner(second,0,0,59,1,false);
        secondSpinner.getTextField().setSpinner(secondSpinner);
        if (am)
            amPmSpinner = new ETextSpinner(amPmNames,0,true,false);
        else
            amPmSpinner = new ETextSpinner(amPmNames,1,true,false); 
        amPmSpinner.getTextField().setSpinner(amPmSpinner);

        hourSpinner.getTextField().addFocusListener(this);
        minuteSpinner.getTextField().addFocusListener(this);
        secondSpinner.getTextField().addFocusListener(this);
        amPmSpinner.getTextField().addFocusListener(this);

        hourMinuteSeparator = new JLabel(":");
        minuteSecondSeparator = new JLabel(":");

        upButton = new EArrowButton(EArrowButton.UP, 8);
        // Mouse listeners rather than action listeners drive the arrows, so holding a button down
        // can auto-repeat.
        upButton.addMouseListener(this);
        downButton = new EArrowButton(EArrowButton.DOWN, 8);
        downButton.addMouseListener(this);
        arrowPanel = new JPanel(new GridLayout(2, 1), true);
        arrowPanel.add(upButton);  
        arrowPanel.add(downButton);  

        // JPanel's default FlowLayout places these left to right in add order: hour, colon,
        // minute, colon, second, AM/PM, then the stacked arrows.
        this.add(hourSpinner.getTextField());
        this.add(hourMinuteSeparator);
        this.add(minuteSpinner.getTextField());
        this.add(minuteSecondSeparator);
        this.add(secondSpinner.getTextField());
        this.add(amPmSpinner.getTextField());
        this.add(arrowPanel);

        // Runs on every construction, after all components are built and added.
        checkLicense();

    }

    // Shows the splash screen when the license class cannot be loaded or instantiated.
    private void checkLicense()
    {
        Class licenseClass = null;
        try
        {
            licenseClass = Class.forName("net.oblerio.util.ELicense");
        }
        catch (ClassNotFoundException e)
        {
            new ESplashScreen(10000).start();
            return;
        }

        ELicense license = null;
        try
        {
            license = (ELicense) licenseClass.newInstance();
        }
        catch (InstantiationException e2)
        {
            new ESplashScreen(10000).start();
            return;
        }
        catch (IllegalAccessException e3)
        {
            new ESplashScreen(10000).start();
            return;
        }
    }

    public void addTimeListener(ETimeListener listener) 
    { 
        if (listener == null)
          return;
        if (listeners == null) 
          listeners = new Vector();
        // Duplicates are not checked, so a listener added twice is notified twice and
        // removeTimeListener removes only one copy.
        listeners.addElement(listener);
    }

    public void removeTimeListener(ETimeListener listener) 
    { 
        if (listeners != null) 
          listeners.removeElement(listener);
    }

    public void handleAction(ActionEvent evt)
    {
        // Only the two arrow buttons are handled; any other source is ignored.
        if (evt.getSource() == upButton)
            fireArrowAction(upButton);
        else if (evt.getSource() == downButton)
            fireArrowAction(downButton);
    }

    /**
     * Fires when any of the four spinner fields loses focus, even if its value did not change.
     */
    public void focusLost(FocusEvent evt)
    {
        if (listeners != null) 
        {
            for (int i = 0; i < listeners.size(); ++i) 
            {
              ((ETimeListener)listeners.elementAt(i)).timeChanged(getCalendar());
            }
        }

    }

    public void focusGained(FocusEvent evt)
    {
        // The cast holds because this listener is attached only to the spinner text fields in
        // initialize.
        focusedSpinner = ((ESpinnerField)evt.getSource()).getSpinner();
    }

    public void setCalendar(Calendar cal)
    {
        boolean am = true;
        if (cal.get(Calendar.AM_PM) == Calendar.PM)
            am = false;

        // Each part is set on its own spinner; a calendar at 12 noon or midnight sets hour 0,
        // because Calendar.HOUR reports 12 as 0.
        this.setHour(cal.get(Calendar.HOUR));
        this.setMinute(cal.get(Calendar.MINUTE));
        this.setSecond(cal.get(Calendar.SECOND));
        this.setAmPm(am);
    }

    public int getHour()
    {
        return this.hourSpinner.getValue();
    }

    public void setHour(int hour)
    {
        this.hourSpinner.setValue(hour);
    }

    public int getMinute()
    {
        return this.minuteSpinner.getValue();
    }

    public void setMinute(int minute)
    {
        this.minuteSpinner.setValue(minute);
    }

    public int getSecond()
    {
        return this.secondSpinner.getValue();
    }

    public void setSecond(int second)
    {
        this.secondSpinner.setValue(second);
    }

    public void setAmPm(boolean am)
    {
        if (am)
            this.amPmSpinner.setValue(0);
        else
            this.amPmSpinner.setValue(1);
    }

    public boolean isAm()
    {
        if (this.amPmSpinner.getValue() == 0)
            return true;
        else
            return false;
    }

    /**
     * Builds today's date with the chosen time. Hour 12 counts as 0 and PM adds 12, so 3:20:05 PM
     * becomes HOUR_OF_DAY 15, 12 PM noon and 12 AM midnight.
     * MILLISECOND keeps its current value, because this set call does not touch it.
     */
    public Calendar getCalendar()
    {
        Calendar cal = Calendar.getInstance();

        int addOnHours = 0;
        if (!this.isAm())
            addOnHours = 12;

        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
                this.getHour() % 12 + addOnHours, this.getMinute(), this.getSecond());


        return cal;
    }


    /**
     * Body of repeatThread: it fires one step at once, marks itself armed, then sleeps, so the
     * second step comes 500 ms after the press.
     */
    public void run()
    {
        armed = false;
        int delay = 500;

        while (true) 
        {
            fireArrowAction(repeatButton);
            armed = true;
            try 
            {
                Thread.sleep(delay);
            } catch (InterruptedException ie) { return; }    // setRepeatButton stops the repeat
            // The int is truncated after each multiply, so pauses run 500, 475, 451, 428 ms and
            // keep shrinking until one is no longer above 50, which then stays fixed.
            if (delay > 50) 
            {    
                delay *= 0.95;    // shorten the pause between repeats until it drops to about 50ms
            }        
        }
    }

    /**
     * Steps the focused spinner up for upButton or down for downButton; any other button,
     * including null, skips the step but still notifies every listener. Called from handleAction
     * and from the repeat thread.
     */
    void fireArrowAction(JButton button) 
    { 
      
        if (button == upButton)
        {
            if (focusedSpinner != null)
            {
                focusedSpinner.increment();
            }
        }
        else if (button == downButton)
        {
            if (focusedSpinner != null)
            {
                focusedSpinner.decrement();
            }
        }

        if (listeners != null) 
        {
            for (int i = 0; i < listeners.size(); ++i) 
            {
              ((ETimeListener)listeners.elementAt(i)).timeChanged(getCalendar());
            }
        }
    }

    /**
     * Passing a button starts a repeat thread if none is running; passing null stops the running
     * one.
     */
    void setRepeatButton(JButton button) 
    {
        if (button == null) 
        {
            if (repeatThread != null) 
            {
                // Waits, polling every 10 ms, until run has fired at least one step, so even a
                // quick click changes the value once; the interrupt then ends run's sleep and the
                // thread returns.
                while (!armed) 
                {
                    try 
                    {
                        Thread.sleep(10);
                    } catch (InterruptedException ie) { }
                }
                repeatThread.interrupt();
                repeatThread = null;
            }
        } 
        else 
        {    
            if (repeatThread == null) 
            {    
                // Reset before start so the stop path waits for this new thread's own first step.
                armed = false;
                repeatButton = button;
                repeatThread = new Thread(this);    
                repeatThread.start();
            }
        }
        // Recorded on every call, so a press while a thread is already running redirects it to the
        // new button.
        repeatButton = button;
    }

    public final void mousePressed(MouseEvent e) 
    {    
        JButton btn = (JButton) e.getSource();
        // Every branch passes the pressed button, so any press on either arrow starts the repeat.
        if (btn.contains(e.getPoint())) 
            setRepeatButton(btn);      
        else if (btn == upButton) 
            setRepeatButton(btn);      
        else if (btn == downButton) 
            setRepeatButton(btn);      
    }

    public final void mouseReleased(MouseEvent e) 
    {    
        // Release and exit both stop the repeat; when no thread is running this does nothing.
        setRepeatButton(null); 
    } 

    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public final void mouseExited(MouseEvent e) 
    {    
        setRepeatButton(null); 
    }

}
