/*
 * Shows a time of day in an editable text field formatted in the default locale's long time style,
 * and keeps the value in that format's own Calendar. Text is parsed when the field loses focus or
 * Enter is pressed; a bad entry restores the previous text and time and shows an error dialog. As
 * an ETimeListener it also takes on each Calendar a time chooser reports. A single focus listener
 * registered through addFocusListener hears only about successful edits.
 */
package net.oblerio.util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ETimeField extends JPanel implements Serializable, FocusListener, ActionListener, ETimeListener
{

    JTextField textField;
    FocusListener focusListener;
    /**
     * Its Calendar holds the current value, and every getter and setter reads or writes through
     * format.getCalendar().
     */
    DateFormat format;

    public ETimeField()
    {
        super();
        format = DateFormat.getTimeInstance(DateFormat.LONG);
        format.setCalendar(Calendar.getInstance());

        this.textField = new JTextField(getFormattedTime());
        this.textField.setEditable(true);
        this.textField.addActionListener(this);
        this.textField.addFocusListener(this);
        layoutComponents();
    }

    private void layoutComponents()
    {
        this.textField.setPreferredSize(new Dimension(100, 20));
        this.add(textField);
    }

    public void setEditable(boolean editable)
    {
        this.textField.setEditable(editable);
    }

    public String getFormattedTime()
    {
        return this.format.format(this.format.getCalendar().getTime());
    }

    public Date getTime2()
    {
        return this.format.getCalendar().getTime();
    }

    public boolean setTimeFromText(String time)
    {
        boolean result = false;
        // Null or empty text only clears the field: the stored time is kept and false is returned.
        if ((time != null) && (!time.equals("")))
        {
            // Old text and time are saved so the catch block can roll both back if parsing fails.
            String oldTime = this.getFormattedTime();
            Date oldDate = this.format.getCalendar().getTime();
            try
            {
                    Date newDate = this.format.parse(time);
                    this.format.getCalendar().setTime(newDate);
                    this.textField.setText(time);
                    this.textField.setEditable(true);
                    result = true;
            }
            catch (Exception e)
            {
                    System.out.println("Warning: Wrong time format. Time change failed. String passed = " + time);
                    JOptionPane.showMessageDialog(null,"Wrong time format.  Enter time as hour:minute:second AM TimeZone (i.e. 11:23:30 AM EST).","Time change failed", JOptionPane.ERROR_MESSAGE);
                    this.textField.setText(oldTime);
                    this.format.getCalendar().setTime(oldDate);
            }
        }
        else
        {
            this.textField.setText("");
        }
        return result;
    }

    public void setTime2(Date time)
    {
        if (time != null)
        {
            this.format.getCalendar().setTime(time);
            this.textField.setText(this.format.format(time));
            this.textField.setEditable(true);
        }
        else
        {
            this.textField.setText("");
        }
    }

    public void timeChanged(Calendar cal)
    {
        // The reported Calendar becomes the format's calendar, so getCalendar and later edits work
        // on that object.
        this.format.setCalendar(cal);
        this.textField.setText(this.format.format(this.format.getCalendar().getTime()));
        this.textField.setEditable(true);
    }

    public Calendar getCalendar()
    {
        return this.format.getCalendar();
    }

    /**
     * Overrides Component.addFocusListener and keeps only one listener, replacing any earlier one,
     * so listeners added here never join the panel's normal focus listener list.
     */
    public void addFocusListener(FocusListener listener)
    {
        this.focusListener = listener;
    }

    public void focusGained(FocusEvent evt)
    {
    }

    /**
     * Notifies the stored listener, with this panel as source and id 0, only when the text parsed;
     * a failed or empty entry stays silent.
     */
    public void focusLost(FocusEvent evt)
    {
        if (evt.getSource() == this.textField)
        {
            boolean result = setTimeFromText(this.textField.getText());
            if (result)
            {
                if (this.focusListener != null)
                    this.focusListener.focusLost(new FocusEvent(this, 0));
            }
        }
    }

    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == this.textField)
        {
            // Enter parses the text too, but unlike focusLost it does not tell the stored focus
            // listener.
            setTimeFromText(textField.getText());
        }
    }



}
