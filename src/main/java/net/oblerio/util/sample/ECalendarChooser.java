/*
 * Shows the date and time widgets together in one GridBagLayout panel: a time field beside a time
 * chooser on the first row, and a date text field beside a popup button on the second. The time
 * chooser is created with the time field as its listener, so each spinner step or focus loss
 * rewrites the field's text. The date is kept separately in the date format's Calendar. It is
 * updated by parsing the text on focus loss, or by calendarSelected when the popup reports a
 * choice. main opens the panel in a small frame.
 */
package net.oblerio.util.sample;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.oblerio.util.ECalendarListener;
import net.oblerio.util.ECalendarPopup;
import net.oblerio.util.ETimeChooser;
import net.oblerio.util.ETimeField;

public class ECalendarChooser extends JPanel implements Serializable, FocusListener, ActionListener,
    ECalendarListener
{

    ECalendarListener listener;
    JTextField textField;
    JButton popupButton;
    ETimeField timeField;
    ETimeChooser timeChooser;
    ECalendarPopup popup;
    DateFormat dateFormat;
    GridBagLayout layout;
    GridBagConstraints constraints;


    public ECalendarChooser()
    {
        super();
        // Long date style of the default locale; the Calendar set here holds the stored date.
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        dateFormat.setCalendar(Calendar.getInstance());
        textField = new JTextField(getFormattedDate());
        textField.setEditable(true);
        textField.addFocusListener(this);
        popupButton = new JButton("...");
        popupButton.setToolTipText("Click to pop up Calendar");
        popupButton.addActionListener(this);
        timeField = new ETimeField();
        // Passing the time field here registers it as the chooser's only listener.
        timeChooser = new ETimeChooser(timeField);
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        layoutComponents();
    }

    /**
     * One constraints object is reused and changed between adds. This works because setConstraints
     * keeps a copy for each component, so earlier components keep their settings. The 5-pixel
     * insets and the 1x1 cell size carry over to all four components.
     */
    private void layoutComponents()
    {
        popupButton.setPreferredSize(new Dimension(20, 20));
        popupButton.setMaximumSize(new Dimension(20, 20));
        textField.setPreferredSize(new Dimension(130, 20));
        this.setLayout(layout);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = constraints.EAST;
        constraints.fill = constraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);

        layout.setConstraints(this.timeField, constraints);
        this.add(this.timeField);

        // Components in column 1 keep their preferred size and sit against the west edge of their
        // cell.
        constraints.gridx = 1;
        constraints.anchor = constraints.WEST;
        constraints.fill = constraints.NONE;
        layout.setConstraints(this.timeChooser, constraints);
        this.add(this.timeChooser);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = constraints.EAST;
        constraints.fill = constraints.HORIZONTAL;
        layout.setConstraints(this.textField, constraints);
        this.add(this.textField);

        constraints.gridx = 1;
        constraints.anchor = constraints.WEST;
        constraints.fill = constraints.NONE;
        layout.setConstraints(this.popupButton, constraints);
        this.add(this.popupButton);
    }

    public void setEditable(boolean editable)
    {
        this.textField.setEditable(editable);
        this.popupButton.setEnabled(editable);
    }

    public String getFormattedDate()
    {
        return dateFormat.format(dateFormat.getCalendar().getTime());
    }

    public Date getDate()
    {
        return dateFormat.getCalendar().getTime();
    }

    public void setDateFromText(String date)
    {
        // Empty or null text clears the field but keeps the stored date. A parse failure only
        // prints a warning and restores both text and date, with no dialog.
        if ((date != null) && (!date.equals("")))
        {
            String oldDateString = getFormattedDate();
            Date oldDate = getDate();
            try
            {
                    Date newDate = dateFormat.parse(date);
                    dateFormat.getCalendar().setTime(newDate);
                    textField.setText(date);
                    popupButton.setEnabled(true);
                    textField.setEditable(true);
            }
            catch (ParseException e)
            {
                    System.out.println("Warning: Wrong date format. Date change failed.");
                    textField.setText(oldDateString);
                    dateFormat.getCalendar().setTime(oldDate);
            }
        }
        else
        {
            textField.setText("");
        }
    }

    /**
     * Called back by the popup; it re-enables the button and the text field that actionPerformed
     * disabled.
     */
    public void calendarSelected(Calendar cal)
    {
        dateFormat.setCalendar(cal);
        textField.setText(dateFormat.format(dateFormat.getCalendar().getTime()));
        popupButton.setEnabled(true);
        textField.setEditable(true);
    }

    public void focusGained(FocusEvent evt)
    {
    }

    public void focusLost(FocusEvent evt)
    {
        if (evt.getSource() == textField)
        {
            this.setDateFromText(textField.getText());
        }
    }

    public void actionPerformed(ActionEvent evt)
    {
        // The popup == null check stops a second popup from being created while one is being set
        // up.
        if ((evt.getSource() == this.popupButton) && (popup == null))
        {
            // The panel must be showing in a window: otherwise getTopLevelAncestor returns null
            // and getLocationOnScreen throws.
            this.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            popupButton.setEnabled(false);
            textField.setEditable(false);
            popup = new ECalendarPopup(dateFormat.getCalendar().getTime(), this);
            // Places the popup's top-left corner directly under this panel's bottom-left corner on
            // screen.
            popup.setLocation(new Point(this.getLocationOnScreen().x,
                this.getLocationOnScreen().y + this.getSize().height));
            popup.show();
            this.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            popup = null;
        }
    }

    /**
     * Builds the sample in a 320 by 120 frame; no close operation is set, so closing the window
     * only hides it.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame("ECalendar Sample App.");
        ECalendarChooser chooser = new ECalendarChooser();
        frame.getContentPane().add(chooser);
        frame.setSize(new Dimension(320, 120));
        frame.show();
    }
}
