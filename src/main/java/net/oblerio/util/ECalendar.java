/*
 * Lays out a month as a Swing panel: a header with a month spinner and a year spinner, and below
 * it a seven-column grid. The grid holds weekday labels followed by 42 Cell labels for leading
 * blanks, day numbers and trailing blanks. The selected day lives in the day field while month and
 * year live in the spinners, so every date read goes through the spinners. Changing a spinner, a
 * color, the font or the date rewrites the existing cells in place through updateDayCells.
 * Clicking a numbered cell calls selectDay, which reports the date to the ECalendarListener and
 * fires a DISPOSE action event to registered ActionListeners.
 */
package net.oblerio.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ECalendar extends JPanel implements Serializable, ActionListener
{
   /**
    * ActionListeners registered through addActionListener; created on first registration, so null
    * means none have been added.
    */
   private Vector listeners;
   /**
    * Receives the chosen date from selectDay; stays null when the constructors are given null.
    */
   ECalendarListener listener;


   ETextSpinner monthSpinner;
   ENumericSpinner yearSpinner;
   JPanel dayPanel;
   JPanel headerPanel;
   /**
    * Selected day of the month, 1-based; getDaysInMonth lowers it when the shown month is shorter.
    */
   int day;
   /**
    * Set by each getStartWeekday call and read by getDaysInMonth for its leap-year test.
    */
   Calendar calendar;

   String[] months = {
      "January"
      ,"February"
      ,"March"
      ,"April"
      ,"May"
      ,"June"
      ,"July"
      ,"August"
      ,"September"
      ,"October"
      ,"November"
      ,"December"
   };


   /**
    * Indexed by the 0-based Calendar.MONTH value that the month spinner holds; February's 29 days
    * are handled in getDaysInMonth.
    */
   int[] daysInMonth = {
      31     // January      0
      ,28    // February     1
      ,31    // March        2
      ,30    // April        3
      ,31    // May          4
      ,30    // June         5
      ,31    // July         6
      ,31    // August       7
      ,30    // September    8
      ,31    // October      9
      ,30    // November       10
      ,31    // December       11
   };

   /**
    * Starts on Sunday to line up with Calendar.DAY_OF_WEEK, where Sunday is 1, so Sunday is the
    * grid's first column.
    */
   String[] dayNames = {
      "Sun"
      ,"Mon"
      ,"Tue"
      ,"Wed"
      ,"Thu"
      ,"Fri"
      ,"Sat"
   };


   /* preferred size of a single cell */
   Dimension cellSize;
   /**
    * Padding in pixels used in the cell size: three gaps across and two gaps down.
    */
   int gap = 3;

   Cell[] weekdayCells;
   /**
    * Grid slots after the weekday row; buildDayCells and updateDayCells fill exactly 42 of them,
    * six rows of seven.
    */
   Cell[] cells;
   /**
    * Cells indexed by day minus one; entries past the month's last day are built but never placed
    * in cells or the panel.
    */
   Cell[] dayCells;
   /**
    * Number of filled slots in cells, which is 42 after either build method.
    */
   int cellCount;
   /**
    * Index in cells of day 1, equal to the number of leading blanks; cells[(day-1)+firstDayIndex]
    * is the selected cell.
    */
   int firstDayIndex;

   public ECalendar(ECalendarListener listener)
   {
      this(null, listener);
   }

   public ECalendar(ECalendarListener listener, boolean showBorders)
   {
      this(null, listener, showBorders);
   }

   public ECalendar(Date date, ECalendarListener listener)
   {
      this(date, listener, true, null, null);
   }

   public ECalendar(Date date, ECalendarListener listener, boolean showBorders)
   {
      this(date, listener, showBorders, null, null);
   }

   public ECalendar(Date date, ECalendarListener listener, boolean showBorders, Color weekdayForeground, Color dayForeground)
   {
      this(date, listener, showBorders, false, weekdayForeground, null, dayForeground, null,
           null, null, null, null, null, null, null, null);
   }

   public ECalendar(Date date, ECalendarListener listener, boolean showBorders,
                    boolean cellOpaque,
                    Color weekdayForeground, Color weekdayBackground,
                    Color dayForeground, Color dayBackground,
                    Color selectedForeground, Color selectedBackground,
                    Color blankForeground, Color blankBackground,
                    Color weekdayBorderColor, Color dayBorderColor, Color blankBorderColor,
                    Font f)
   {
      super(new BorderLayout(), true);
      // Hidden while the header and grid are assembled; shown at the end of the constructor.
      setVisible(false);

      if(listener!=null) this.listener        = listener;
      // Field initializers run before this body, so each non-null argument replaces a default
      // declared further down, and a null keeps that default.
      if(f!=null)        font                 = f;

      // Set before buildGrid because each Cell constructor reads these two fields.
      this.showBorders          = showBorders;
      this.cellOpaque           = cellOpaque;

      if(weekdayForeground!=null)  this.weekdayForeground   = weekdayForeground;
      if(weekdayBackground!=null)  this.weekdayBackground   = weekdayBackground;
      if(dayForeground!=null)      this.dayForeground       = dayForeground;
      if(dayBackground!=null)      this.dayBackground       = dayBackground;
      if(selectedForeground!=null) this.selectedForeground  = selectedForeground;
      if(selectedBackground!=null) this.selectedBackground  = selectedBackground;
      if(blankForeground!=null)    this.blankForeground     = blankForeground;
      if(blankBackground!=null)    this.blankBackground     = blankBackground;
      if(weekdayBorderColor!=null) this.weekdayBorderColor  = weekdayBorderColor;
      if(dayBorderColor!=null)     this.dayBorderColor      = dayBorderColor;
      if(blankBorderColor!=null)   this.blankBorderColor    = blankBorderColor;

      setFont(font);
      FontMetrics fm = this.getFontMetrics(font);
      // Width fits two digits plus three gaps, height one text line plus two gaps; for example, a
      // '0' width of 6 and a height of 13 give 21 by 19.
      cellSize = new Dimension((fm.charWidth('0')*2) + (gap*3), fm.getHeight() + (gap*2));

      Calendar d = Calendar.getInstance();
      headerPanel = new JPanel(true);
      monthSpinner = new ETextSpinner(months, 0, false, 14);
      monthSpinner.addActionListener(this);
      yearSpinner = new ENumericSpinner();
      yearSpinner.addActionListener(this);
      headerPanel.add(monthSpinner);
      headerPanel.add(yearSpinner);

      dayPanel = new JPanel(true);
      dayPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      dayPanel.setLayout(new GridLayout(0, 7));

      // Here setDate only writes the spinners and day, because initialized is still false;
      // buildGrid then creates the cells from those values.
      if(date != null) {
         setDate(date);
      } else {
         setDate(d.getTime());
      }

      buildGrid();
      this.add(headerPanel, BorderLayout.NORTH);
      this.add(dayPanel, BorderLayout.SOUTH);

      checkLicense();

      // From here on, setDate, setCalendar and spinner events rewrite the grid through
      // updateDayCells.
      initialized = true;
      setVisible(true);
   }

   // shows the splash screen when no license class can be loaded and instantiated
   private void checkLicense()
   {
      ELicense license = null;
      Class licenseClass = null;

      try {
         licenseClass = Class.forName("net.oblerio.util.ELicense");
      } catch (ClassNotFoundException cnfex) {
         // Reached when the class cannot be found; the splash screen is started and the
         // instantiation step is skipped.
         ESplashScreen es = new ESplashScreen(10000);
         es.start();
         return;
      }

      try {
         // The instance is not kept; only a failed creation starts the splash screen.
         license = (ELicense)licenseClass.newInstance();
      } catch (InstantiationException ienx) {
         ESplashScreen es = new ESplashScreen(10000);
         es.start();
      } catch (IllegalAccessException iaex) {
         ESplashScreen es = new ESplashScreen(10000);
         es.start();
      }
   }

   /* ***** Variables Declaration ******************/

   Font font = new Font("TimesRoman", Font.PLAIN, 10);

   // set default colors
   Color weekdayForeground       = new Color(  0,   0, 180);
   Color weekdayBackground       = Color.white;
   Color dayForeground           = Color.black;

   Color dayBackground           = Color.gray;
   Color selectedForeground      = new Color(200,   0,   0);
   Color selectedBackground      = Color.darkGray;
   Color blankForeground         = Color.black;
   Color blankBackground         = Color.gray;

   Color weekdayBorderColor      = Color.black;
   Color dayBorderColor          = Color.black;
   Color blankBorderColor        = Color.black;

   /**
    * Keeps setDate, setCalendar and actionPerformed from calling updateDayCells during
    * construction, before cells exists.
    */
   boolean initialized           = false;
   boolean showBorders           = false;
   boolean cellOpaque            = false;

   private void buildWeekdayCells()
   {
      weekdayCells = new Cell[dayNames.length];

      for(int i=0; i<dayNames.length; i++) {
         weekdayCells[i] = new Cell(dayNames[i], cellSize, weekdayForeground, weekdayBackground, weekdayBorderColor);
      }
   }

   private void buildDayCells()
   {
      
      // Must run before getDaysInMonth, which reads the calendar field this call sets.
      int firstWeekday = getStartWeekday();
      int numdays = getDaysInMonth();

      cellCount = 0;
      firstDayIndex = 0;

      cells = new Cell[49];
      dayCells = new Cell[31];

      // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) gets three leading
      // blanks.
      for(int i=1; i<firstWeekday; i++) {
         cells[cellCount] = new Cell("", cellSize, blankForeground, blankBackground, blankBorderColor);
         cellCount++;
      }

      firstDayIndex = cellCount;

      for(int i=0; i<numdays; i++) {
         cells[cellCount] = new Cell(String.valueOf(i+1), cellSize, dayForeground, dayBackground, dayBorderColor);
         dayCells[i] = cells[cellCount];
         cellCount++;
      }

      // make sure all references to dayCells are populated
      for(int i=numdays; i<31; i++) {
         // Days 29 to 31 of short months get cells too, so dayCells always has 31 entries; these
         // extra cells are not placed in cells.
         dayCells[i] = new Cell(String.valueOf(i+1), cellSize, dayForeground, dayBackground, dayBorderColor);
      }

      int lastFilledCell = numdays + firstWeekday;

      // Leading blanks (firstWeekday-1), days and these trailing blanks (43-numdays-firstWeekday)
      // sum to 42; a 30-day month starting on a Wednesday gets 3 + 30 + 9.
      for(int i=0; i<(43-lastFilledCell); i++) {
         cells[cellCount] = new Cell("", cellSize, blankForeground, blankBackground, blankBorderColor);
         cellCount++;
      }
   }

   private void buildGrid()
   {
      buildWeekdayCells();
      buildDayCells();

      for(int i=0; i<weekdayCells.length; i++) {
         dayPanel.add(weekdayCells[i]);
      }

      // GridLayout(0, 7) wraps after every seventh component, so the 7 weekday labels and 42 cells
      // form seven rows.
      for(int i=0; i<cellCount; i++) {
         dayPanel.add(cells[i]);
      }

      // getDaysInMonth has already clamped day, so the index lands on a numbered cell.
      cells[(day-1)+firstDayIndex].select();
   }

   public Date getDate()
   {
      Calendar cal = Calendar.getInstance();
      // Only year, month and date are set; the hour, minute and second from the moment of the call
      // remain in the result.
      cal.set(getYear(), getMonth(), getDay());
      return cal.getTime();
   }
   
   public void setDate(Date d)
   {
      Calendar cal = Calendar.getInstance();
      // The grid is redrawn here only after construction has finished; before that, the
      // constructor's buildGrid uses these values.
      cal.setTime(d);
      setYear(cal.get(Calendar.YEAR));
      setDay(cal.get(Calendar.DATE));
      setMonth(cal.get(Calendar.MONTH));

      if(initialized) updateDayCells();
   }

   public void setCalendar(Calendar cal)
   {
      setYear(cal.get(Calendar.YEAR));
      setDay(cal.get(Calendar.DATE));
      setMonth(cal.get(Calendar.MONTH));

      if(initialized) updateDayCells();
   }

   public int getYear()
   {
      // Year and month are read back from the spinners, so they match what the header shows.
      return yearSpinner.getValue();
   }

   public void setYear(int n)
   {
      yearSpinner.setValue(n);
   }

   public int getMonth()
   {
      // 0-based like Calendar.MONTH, so it indexes months and daysInMonth directly.
      return monthSpinner.getValue();
   }

   public void setMonth(int n)
   {
      monthSpinner.setValue(n);
   }

   public int getDay()
   {
      return day;
   }

   public void setDay(int n)
   {
      day = n;
   }

   public Calendar getCalendar()
   {
      Calendar cal = Calendar.getInstance();
      cal.set(getYear(), getMonth(), getDay());
      return cal;
   }

   public void actionPerformed(ActionEvent evt)
   {
      // Spinner events arriving during construction are ignored; the grid is built once at the
      // end.
      if(!initialized) return;

      if(evt.getSource() == monthSpinner) {
         // The month spinner reports stepping below January or past December with these commands,
         // and the year follows.
         if("SPIN_ROLLUNDER".equals(evt.getActionCommand())) {
            yearSpinner.decrement();
         }

         if("SPIN_ROLLOVER".equals(evt.getActionCommand())) {
            yearSpinner.increment();
         }
      }
      // Runs for either spinner, so the grid is rewritten for the new month or year.
      updateDayCells();
   }

   public void setWeekdayBackground(Color c)
   {
      // Null and unchanged colors are ignored and trigger no cell rewrite; the other color setters
      // below follow the same rule.
      if(c != null && !weekdayBackground.equals(c)) {
         weekdayBackground = c;
         updateWeekdays();
      }
   }

   public void setWeekdayForeground(Color c)
   {
      if(c != null && !weekdayForeground.equals(c)) {
         weekdayForeground = c;
         updateWeekdays();
      }
   }

   public void setDayForeground(Color c)
   {
      if(c != null && !dayForeground.equals(c)) {
         dayForeground = c;
         updateDayCells();
      }
   }

   public void setDayBackground(Color c)
   {
      if(c != null && !dayBackground.equals(c)) {
         dayBackground = c;
         updateDayCells();
      }
   }

   public void setSelectedForeground(Color c)
   {
      if(c != null && !selectedForeground.equals(c)) {
         selectedForeground = c;
         updateDayCells();
      }
   }

   public void setSelectedBackground(Color c)
   {
      if(c != null && !selectedBackground.equals(c)) {
         selectedBackground = c;
         updateDayCells();
      }
   }

   public void setBlankForeground(Color c)
   {
      if(c != null && !blankForeground.equals(c)) {
         blankForeground = c;
         updateDayCells();
      }
   }

   public void setBlankBackground(Color c)
   {
      if(c != null && !blankBackground.equals(c)) {
         blankBackground = c;
         updateDayCells();
      }
   }

   public void setWeekdayBorderColor(Color c)
   {
      if(c != null && !weekdayBorderColor.equals(c)) {
         weekdayBorderColor = c;
         updateWeekdays();
      }
   }

   public void setDayBorderColor(Color c)
   {
      if(c != null && !dayBorderColor.equals(c)) {
         dayBorderColor = c;
         updateDayCells();
      }
   }

   public void setBlankBorderColor(Color c)
   {
      if(c != null && !blankBorderColor.equals(c)) {
         blankBorderColor = c;
         updateDayCells();
      }
   }

   /**
    * For every cell, update chooses a line border or an empty border from this flag.
    */
   public void setShowBorders(boolean showBorders)
   {
      this.showBorders = showBorders;
      updateWeekdays();
      updateDayCells();
   }

   public void setCellOpaque(boolean bool)
   {
      cellOpaque = bool;
      updateWeekdays();
      updateDayCells();
   }

   public void setCellFont(Font f)
   {
      font = f;
      setFont(font);
      FontMetrics fm = this.getFontMetrics(font);
      // Same sizing rule as the constructor; update then applies the new size and font to each
      // cell.
      cellSize = new Dimension((fm.charWidth('0')*2) + (gap*3), fm.getHeight() + (gap*2));

      updateWeekdays();
      updateDayCells();
   }

   public void addActionListener(ActionListener l)
   {
      if(listeners == null) {
         listeners = new Vector();
      }
      // Duplicates are kept, so a listener added twice is called twice.
      listeners.addElement(l);
   }

   private void fireActionEvent(ActionEvent evt)
   {
      ActionListener l;

      if(listeners != null) {
         // Listeners are called in the order they were added.
         for(int i=0; i<listeners.size(); i++) {
            l = (ActionListener)listeners.elementAt(i);
            l.actionPerformed(evt);
         }
      }
   }

   public void selectDay(int dayOfMonth)
   {
      // Clears the old highlight before day changes, since the index is computed from the old
      // value.
      cells[(day-1)+firstDayIndex].deselect();
      setDay(dayOfMonth);
      // getCalendar builds the date from the spinners and the new day.
      listener.calendarSelected(getCalendar());
      // ECalendarPopup listens for this command and disposes its window.
      fireActionEvent(new ActionEvent(this, 0, "DISPOSE"));
   }

   private int getStartWeekday()
   {
      calendar = Calendar.getInstance();
      calendar.set(getYear(), getMonth(), 1);
      // Round-trip through getTime so DAY_OF_WEEK is recomputed for the first of the month.
      calendar.setTime(calendar.getTime());
      return calendar.get(Calendar.DAY_OF_WEEK);
   }

   private int getDaysInMonth()
   {
      int numdays;

      // Leap years get 29 only when the instance is a GregorianCalendar.
      if(getMonth()==Calendar.FEBRUARY && calendar instanceof GregorianCalendar
             && ((GregorianCalendar)calendar).isLeapYear(getYear()))
      {
         numdays = 29;
      } else {
         numdays = daysInMonth[getMonth()];
      }

      // Clamps the selection: day 31 becomes 30 on switching to April, which keeps the selection
      // index inside the month.
      if(day>numdays) day = numdays;
      return numdays;
   }

   private void updateWeekdays()
   {
      for(int i=0; i<dayNames.length; i++) {
         weekdayCells[i].update(dayNames[i], weekdayForeground, weekdayBackground, weekdayBorderColor);
      }
   }

   private void updateDayCells()
   {
      // Order matters here as in buildDayCells: getDaysInMonth needs the calendar field set by
      // getStartWeekday.
      int firstWeekday = getStartWeekday();
      int numdays = getDaysInMonth();
      int lastFilledDate = numdays + firstWeekday;

      cellCount = 0;
      int indx = 0;

      // Every layout totals 42 slots, which buildDayCells already filled, so after construction
      // each slot is rewritten in place rather than added.
      for(int i=1; i<getStartWeekday(); i++) {

         if(cells[indx] == null) {
            cells[indx] = new Cell("", cellSize, blankForeground, blankBackground, blankBorderColor);
            dayPanel.add(cells[indx]);
         } else {
            cells[indx].update("", blankForeground, blankBackground, blankBorderColor);
         }

         indx++;
      }

      firstDayIndex = indx;

      for(int i=0; i<getDaysInMonth(); i++) {

         if(cells[indx] == null) {
            cells[indx] = new Cell(String.valueOf(i+1), cellSize, dayForeground, dayBackground, dayBorderColor);
            dayPanel.add(cells[indx]);
         } else {
            // update resets the colors to the day colors, which also removes the highlight from
            // the previously selected cell.
            cells[indx].update(String.valueOf(i+1), dayForeground, dayBackground, dayBorderColor);
         }

         indx++;
      }

      for(int i=0; i<(43-lastFilledDate); i++) {

         if(cells[indx] == null) {
            cells[indx] = new Cell("", cellSize, blankForeground, blankBackground, blankBorderColor);
            dayPanel.add(cells[indx]);
         } else {
            cells[indx].update("", blankForeground, blankBackground, blankBorderColor);
         }

         indx++;
      }

      cellCount = indx;
      // Highlights the day, which getDaysInMonth may have clamped.
      cells[(day-1)+firstDayIndex].select();
   }

   /**
    * A centered label used for weekday names, blanks and day numbers; its colors are its own,
    * while its opacity, borders, font and size come from the enclosing calendar.
    */
   class Cell extends JLabel
   {
      ECalendar parent;
      String text               = "";
      int gap;
      Color foreground          = Color.black;
      Color background          = Color.lightGray;
      Color borderColor         = Color.black;

      public Cell(String text, Dimension size)
      {
         this(text, size, null, null, null);
      }

      public Cell(String text, Dimension size, Color foreground, Color background, Color borderColor)
      {
         if(text!=null)        this.text              = text;
         if(foreground!=null)  this.foreground        = foreground;
         if(background!=null)  this.background        = background;
         if(borderColor!=null) this.borderColor       = borderColor;

         // Opacity and borders come from the enclosing ECalendar as they are when the cell is
         // created.
         setOpaque(cellOpaque);

         if(showBorders) setBorder(BorderFactory.createLineBorder(this.borderColor));

         // only cells showing a day number react to clicks
         try {
            // Empty or non-numeric text throws NumberFormatException, so blanks and weekday names
            // get no click handler.
            Integer.valueOf(text);
            addMouseListener(new Mouser());
         } catch (NumberFormatException ex) {
            ;
         }

         setForeground(this.foreground);
         setBackground(this.background);
         // Every cell takes the calendar's current cellSize and font.
         setPreferredSize(ECalendar.this.cellSize);
         setFont(ECalendar.this.font);
         setHorizontalAlignment(JLabel.CENTER);
         setText(this.text);
      }

      public void update(String text, Color foreground, Color background, Color borderColor)
      {
         this.text = text;

         if(foreground!=null) this.foreground = foreground;
         if(background!=null) this.background = background;

         // A null color keeps the cell's previous one.
         if(borderColor!=null && !this.borderColor.equals(borderColor)) this.borderColor = borderColor;

         if(ECalendar.this.showBorders)
            setBorder(BorderFactory.createLineBorder(this.borderColor));
         else
            setBorder(BorderFactory.createEmptyBorder());

         // As in the constructor, only a cell showing a day number keeps one Mouser.
         MouseListener[] mousers = getMouseListeners();
         // Old Mouser instances are removed first, so a cell that turns from a day into a blank
         // stops reacting and repeated updates don't stack handlers.
         for(int i=0; i<mousers.length; i++) {
            if(mousers[i] instanceof Mouser) removeMouseListener(mousers[i]);
         }
         try {
            Integer.valueOf(text);
            addMouseListener(createMouser());
         } catch (NumberFormatException ex) {
            ;
         }

         setOpaque(ECalendar.this.cellOpaque);
         setPreferredSize(ECalendar.this.cellSize);
         setFont(ECalendar.this.font);
         setForeground(this.foreground);
         setBackground(this.background);
         setText(this.text);
      }

      public void select()
      {
         // Uses the calendar's selected colors rather than the cell's own fields, so a later
         // update restores the cell's stored colors.
         this.setBackground(ECalendar.this.selectedBackground);
         this.setForeground(ECalendar.this.selectedForeground);
         this.repaint();
      }

      public void deselect()
      {
         this.setBackground(ECalendar.this.dayBackground);
         this.setForeground(ECalendar.this.dayForeground);
         this.repaint();
      }

      int getValue()
      {
         // Only called from Mouser, which is attached only to cells whose text parses as an
         // integer.
         return Integer.valueOf(this.text).intValue();
      }

      public Mouser createMouser()
      {
         return new Mouser();
      }

      class Mouser extends MouseAdapter
      {
         public void mouseClicked(MouseEvent evt)
         {
            // selectDay clears the previously selected cell and reports the date; this cell is
            // highlighted after it, so clicking the day already selected keeps it highlighted.
            ECalendar.this.selectDay(Cell.this.getValue());
            Cell.this.select();
         }
      }
   }
}
