/*
 * Shows a month grid with year, month and optional hour, minute and second fields, and reports
 * date picks to ChangeListeners. Two calendars are kept: calendar drives what the grid and text
 * fields show, while selected holds the picked day. Most navigation moves both, and
 * updateDatePanel highlights a day only when both lie in the same month and year. Text edits flow
 * in through getAllText, which writes calendar and then rewrites the fields through updateText. A
 * pick by mouse or Enter sets both calendars and calls fireStateChanged, which first re-reads the
 * text fields so listeners see them in getTime.
 */
package com.teamcenter.rac.util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CalendarPanel extends JPanel
{

    private GregorianCalendar calendar; //  this is the main calendar used to calculate the date on the panel.
    private GregorianCalendar selected; //  this is the selected date (may be different to the main calendar).
    /**
     * Forty-two buttons, six rows of seven, which fit any month with a leading offset of up to six
     * cells; a cell index maps to a day as index minus the weekday offset of the first, plus one.
     */
    private DateButton dates[];
    private JComboLabel month;
    private iTextField year;
    private iTextField hour, minute, second;
    private JButton next, prev;
    /**
     * Not added to the layout; it shares the ButtonGroup with the date buttons, so selecting it
     * deselects every date when the shown month differs from the selected one.
     */
    private JToggleButton clearSelection;
    /**
     * One event instance, with this panel as its source, is reused for every notification.
     */
    private ChangeEvent changeEvent = new ChangeEvent(this);
    /**
     * When set, its DateFormatSymbols supply the month and weekday names.
     */
    private SimpleDateFormat userFormat = null;
    /**
     * Both flags are read by constructPanel, so the four-argument constructor assigns them before
     * calling it; the other constructors keep the default of true.
     */
    private boolean showTime = true;
    private boolean showSeconds = true;
    /**
     * Set by DateButton when a press with a click count above one arrives; listeners read it
     * through getDoubleClick.
     */
    private boolean m_isDoubleClick = false;

    /**
     * Starts at the current date with the time reset to 00:00:00, while milliseconds stay as taken
     * from the clock; the final setTime also redraws the grid.
     */
    public CalendarPanel() {
        this(new Date());
        setHourMinSec(0,0,0);
        setTime(calendar.getTime());
    }

    /**
     *  Creates a CalendarPanel for the given date.
     */
    public CalendarPanel(Date d) {
        // A null date falls back to the current time.
        if (d==null) d=new Date();
        constructPanel(d);
    }


    /**
     *  Creates a CalendarPanel using the given format, showing the time with seconds.
     */
    public CalendarPanel(Date d, SimpleDateFormat uFormat) {
        this(d,uFormat,true);
    }

    /**
     *  Creates a CalendarPanel using the given format, optionally showing the time.
     */
    public CalendarPanel(Date d, SimpleDateFormat uFormat, boolean showTime) {
        this(d,uFormat,showTime,true);
    }

    /**
     *   Creates a CalendarPanel using the given date and format.
     */
    public CalendarPanel(Date d, SimpleDateFormat uFormat, boolean showTime, boolean showSeconds) {
        this.showTime=showTime;
        this.showSeconds=showSeconds;
        if (d==null) d=new Date();
        userFormat=uFormat;
        constructPanel(d);
    }


    /**
     *  Sets the date. The Date object contains both date and time elements.
     */
    public void setTime(Date date) {
        // Both calendars take the same instant, so after this call the given day is shown and
        // highlighted; null means now.
        if(date == null)
        {
            date = new Date();
        }
        calendar.setTime(date);
        selected.setTime(date);
        updateText();
        updateDatePanel();
    }

    /**
     *  Get the time associated with this panel.
     */
    public Date getTime() {
        // Returns the shown calendar, not selected; text-field edits and Ctrl with Page Up or Page
        // Down change only calendar, so this can differ from the highlighted day.
        return calendar.getTime();
    }

    /**
     *  Returns true if double clicked on a button
     */
    public boolean getDoubleClick()
    {
        return m_isDoubleClick;
    }

    /**
     *  Set disable calendar and all fields
     */
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Buttons with no day number stay disabled whatever the flag, so blank cells do not become
        // clickable here.
        for (DateButton db : dates) {
            if(db.getText()!=null&&!db.getText().equals("")) {
                db.setEnabled(enable);
            }else{
                db.setEnabled(false);
            }
        }
        year.setEnabled(enable);
        minute.setEnabled(enable);
        hour.setEnabled(enable);
        second.setEnabled(enable);
        prev.setEnabled(enable);
        next.setEnabled(enable);
        clearSelection.setEnabled(enable);
    }

    /**
     *  Enable or disable the year editor space.
     */
    public void setYearEnabled(boolean aFlag)
    {
        year.setEnabled(aFlag);
    }

    private void constructPanel(Date d) {

        DateFormatSymbols symbols = null;

        // Both calendars must exist before the setTime at the end of this method, which also fills
        // the text fields and the grid.
        calendar = new GregorianCalendar();
        selected = new GregorianCalendar();

        if (userFormat != null)
            symbols = userFormat.getDateFormatSymbols();
        else
            symbols = new DateFormatSymbols();

        setLayout(new VerticalLayout(2, 2, 2, 2, 2));

        // A throwaway label supplies the default label font; smallFont is that family, plain, two
        // points smaller.
        JLabel foo = new JLabel("foo");
        Font font = foo.getFont();
        Font smallFont = new Font(font.getName(),Font.PLAIN,font.getSize()-2);

        // Top level panel.
        JPanel topPanel = new JPanel(new HorizontalLayout(1, 0, 0, 0, 0));

        // Previous month button.
        prev = new JButton(Registry.getRegistry(this).getImageIcon("left.ICON")) {
            // A fixed 16 by 16 size keeps the arrow button compact whatever its icon.
            public Dimension getPreferredSize() {
                return new Dimension(16,16);
            }
        };
        prev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                decMonth();
                updateText();
                updateDatePanel();
            }
        });
        topPanel.add("left",prev);

        // Filter for the year field.
        FilterDocument filt = new FilterDocument("0123456789", 4);
        // The year accepts up to four digits and no sign; getAllText turns a year of 0 into 1.
        filt.setNegativeAccepted(false);
        month = new JComboLabel(symbols.getMonths());
        month.setFont(smallFont);

        // Year JTextField.
        year = new iTextField(filt,"",4,4,true,null);
        year.setFont(smallFont);

        // month name
        topPanel.add("left",month);
        // One updater serves all four text fields, so Enter or focus loss in any of them re-reads
        // every field.
        TextFieldUpdater tfu = new TextFieldUpdater();
        year.addActionListener(tfu);     // if RETURN is pressed in the year text field.
        year.addFocusListener(tfu);      // if the user leaves the year text field.

        // Next month button.
        next = new JButton(Registry.getRegistry(this).getImageIcon("right.ICON")) {
            public Dimension getPreferredSize() {
                return new Dimension(16,16);
            }
        };
        next.setMargin(new Insets(0,0,0,0));
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            incMonth();
            updateText();
            updateDatePanel();
            }
        });
        topPanel.add("right",next);

        // year.
        topPanel.add("right", year);

        add("top", topPanel);

        // The calendar.
        JPanel datePanel = new JPanel(new GridLayout(7, 7));
        // The grid is seven by seven: the first row holds the weekday labels and the other six the
        // 42 date buttons. getShortWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7),
        // so index 0 is skipped and the header starts with Sunday, matching the offset computed in
        // updateDatePanel.
        String days[] = symbols.getShortWeekdays();
        for (int i=1; i<=7; i++) {
            JLabel dl = new JLabel(days[i]);
            dl.setHorizontalAlignment(JLabel.CENTER);
            dl.setFont(smallFont);
            datePanel.add(dl);
        }

        int x=1, y=2;

        dates = new DateButton[42];
        ButtonGroup group = new ButtonGroup();
        for (int i=0; i<42; i++) {
            DateButton l = new DateButton();
            l.setNumber(i);
            // Borders start hidden; DateButton.stateChanged paints one only while the button is
            // selected.
            l.setBorderPainted(false);
            l.setMargin(new Insets(1,1,1,1));
            l.setFont(smallFont);
            dates[i] = l;
            datePanel.add(l);
            group.add(l);

            // Each button gets its own key adapter, and all of them edit the same two calendars.
            l.addKeyListener(new MyKeyAdapter());

            if (++x == 8) {
            x = 1;
            y++;
            }
        }
        clearSelection = new JToggleButton("clear");
        group.add(clearSelection);
        datePanel.setBorder(BorderFactory.createEtchedBorder());

        add("top", datePanel);

        // Time Panel
        JPanel timePanel = new JPanel(new GridLayout(1,6));
        // Each field gets its own filter, with hour limited to 0 through 23 and minute and second
        // to 0 through 59.
        filt = new FilterDocument("0123456789",2);
        filt.setNumberLimits((double)0, (double)23);
        hour = new iTextField(filt,"",2);
        filt = new FilterDocument("0123456789",2);
        filt.setNumberLimits((double)0, (double)59);
        minute = new iTextField(filt,"",2);
        filt = new FilterDocument("0123456789",2);
        filt.setNumberLimits((double)0, (double)59);
        second = new iTextField(filt,"",2);
        hour.setFont(smallFont);
        minute.setFont(smallFont);
        second.setFont(smallFont);

        hour.addActionListener(tfu);     // if RETURN is pressed in the hour text field.
        hour.addFocusListener(tfu);      // if the user leaves the hour text field.
        minute.addActionListener(tfu);     // if RETURN is pressed in the minute text field.
        minute.addFocusListener(tfu);      // if the user leaves the minute text field.
        second.addActionListener(tfu);     // if RETURN is pressed in the second text field.
        second.addFocusListener(tfu);      // if the user leaves the second text field.

        // add time box items
        if(showSeconds==false) {
            timePanel.add(hour);
            timePanel.add(new JLabel("h :", JLabel.CENTER));
            timePanel.add(minute);
            timePanel.add(new JLabel("m  ", JLabel.CENTER));
        } else {
            timePanel.add(hour);
            timePanel.add(new JLabel("h :", JLabel.CENTER));
            timePanel.add(minute);
            timePanel.add(new JLabel("m :", JLabel.CENTER));
            timePanel.add(second);
            timePanel.add(new JLabel("s  ", JLabel.CENTER));
        }
        timePanel.setBorder(BorderFactory.createEtchedBorder());
        if(showTime) {
            add("top.unbound.center.center",timePanel);
        }
        // set the time
        setTime(d);
        updateText();
        updateDatePanel();
    }

    /**
     * Moves both calendars back one month unless calendar is already at January of year 1.
     * Calendar.add clamps the day, so March 31 becomes February 28 or 29.
     */
    private void decMonth() {
        // check if we are at the first date allowed on java calendar
        if(calendar.get(calendar.YEAR)==1&&calendar.get(calendar.MONTH)== GregorianCalendar.JANUARY) {
            return; // date is the first allowed by calendar class
        }
        calendar.add(calendar.MONTH,-1);
        selected.add(calendar.MONTH,-1);
    }

    /**
     * Forward counterpart, stopping at December of 9999; January 31 becomes the last day of
     * February.
     */
    private void incMonth() {
        // check if we are at the last date allowed on java calendar
        if(calendar.get(calendar.YEAR)==9999&&calendar.get(calendar.MONTH)== GregorianCalendar.DECEMBER) {
            return; // date is the last allowed by calendar class
        }
        calendar.add(calendar.MONTH,1);
        selected.add(calendar.MONTH,1);
    }

    /**
     * Copies year, hour, minute and second text into calendar only; selected is untouched, so a
     * new year usually removes the highlight. Fields are applied in order, and the first
     * NumberFormatException, for example from an empty field, skips the rest, after which
     * updateText overwrites every field from calendar so bad text is discarded.
     */
    private void getAllText() {
        try {
            int yr = Integer.parseInt(year.getText());
            if(yr==0) {
            yr=1; // 0 year is not valid
            }
            calendar.set(calendar.YEAR,yr);

            String h = hour.getText();
            int hr = Integer.parseInt(h);
            // Text such as "07" resolves to 7; parseInt has already thrown on an empty string, so
            // charAt(0) is reached only with at least one character.
            if(h.charAt(0)=='0'&&h.length()!=1) {
                hr = Integer.parseInt(h.substring(1,2));
            }
            calendar.set(calendar.HOUR_OF_DAY,hr);

            String m = minute.getText();
            int min = Integer.parseInt(m);
            if(m.charAt(0)=='0'&&m.length()!=1) {
                min = Integer.parseInt(m.substring(1,2));
            }
            calendar.set(calendar.MINUTE,min);
            String s = second.getText();
            int sec = Integer.parseInt(s);
            if(s.charAt(0)=='0'&&s.length()!=1) {
                sec = Integer.parseInt(s.substring(1,2));
            }
            calendar.set(calendar.SECOND,sec);
           } catch(NumberFormatException ne) {}
            updateText();
}

    /**
     * Writes calendar back to the fields, padding hour, minute and second to two digits, so 5
     * shows as "05".
     */
    private void updateText() {
        month.setSelectedIndex(calendar.get(Calendar.MONTH));
        year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        if(calendar.get(Calendar.HOUR_OF_DAY)<10) {
            hour.setText("0"+String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        } else {
            hour.setText(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        }
        if(calendar.get(Calendar.MINUTE)<10) {
            minute.setText("0"+String.valueOf(calendar.get(Calendar.MINUTE)));
        } else {
            minute.setText(String.valueOf(calendar.get(Calendar.MINUTE)));
        }
        if(calendar.get(Calendar.SECOND)<10) {
            second.setText("0"+String.valueOf(calendar.get(Calendar.SECOND)));
        } else {
            second.setText(String.valueOf(calendar.get(Calendar.SECOND)));
        }
    }

    /**
     * Fills the grid for calendar's month and returns the button left selected, which the key
     * handler focuses.
     */
    private JToggleButton updateDatePanel() {
        int tmp = calendar.get(Calendar.DATE);
        // Moving briefly to day 1 gives that day's weekday; d1 runs from 0 for Sunday to 6 for
        // Saturday, and the saved day is restored afterwards. Example: a month starting on a
        // Wednesday gives DAY_OF_WEEK 4, so d1 is 3.
        calendar.set(Calendar.DATE, 1);
        int d1 = (calendar.get(Calendar.DAY_OF_WEEK)) - 1;
        calendar.set(Calendar.DATE, tmp);
        JToggleButton b;

        // Clears cells 0 through d1 inclusive; cell d1 is then overwritten with day 1 by the next
        // loop.
        for (int i=0; i<=d1; i++) {
            dates[i].setNumber(0);
            dates[i].setEnabled(false);
        }

        int maxDays = calendar.getActualMaximum(Calendar.DATE);

        // With d1 of 3 and 31 days, days 1 to 31 land in cells 3 to 33, and cells 34 to 41 are
        // cleared below.
        for (int i=0; i<maxDays; i++) {
            dates[i+d1].setNumber(i+1);
        }
        for (int i=maxDays+d1; i<42; i++) {
            dates[i].setNumber(0);
            dates[i].setEnabled(false);
        }

        // A day is highlighted only when selected falls in the shown month; otherwise
        // clearSelection is selected, which through the ButtonGroup deselects all date buttons.
        if (calendar.get(Calendar.MONTH) == selected.get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == selected.get(Calendar.YEAR)) {
            dates[d1 + selected.get(Calendar.DATE) - 1].setSelected(true);
            b = dates[d1 + selected.get(Calendar.DATE) - 1];
        } else {
            clearSelection.setSelected(true);
            b = clearSelection;
        }

        invalidate();
        repaint();
        return b;
    }


    /**
     * Listeners are stored in JComponent's listenerList and notified by fireStateChanged.
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class,l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class,l);
    }

    /**
     * Sets hour, minute and second on both calendars and rewrites the text fields; the grid is
     * left as it is.
     */
    public void setHourMinSec(int a, int b, int c) {
        calendar.set(calendar.HOUR_OF_DAY,a);
        calendar.set(calendar.MINUTE,b);
        calendar.set(calendar.SECOND,c);
        selected.set(selected.HOUR_OF_DAY,a);
        selected.set(selected.MINUTE,b);
        selected.set(selected.SECOND,c);
        updateText();
    }

    /**
     * Same as the three-argument form, also setting milliseconds.
     */
    public void setHourMinSec(int a, int b, int c, int d) {
        calendar.set(calendar.HOUR_OF_DAY,a);
        calendar.set(calendar.MINUTE,b);
        calendar.set(calendar.SECOND,c);
        calendar.set(calendar.MILLISECOND,d);
        selected.set(selected.HOUR_OF_DAY,a);
        selected.set(selected.MINUTE,b);
        selected.set(selected.SECOND,c);
        selected.set(selected.MILLISECOND,d);
        updateText();
    }

    /**
     * Reads the text fields into calendar before notifying, so a listener calling getTime sees
     * pending edits. listenerList holds class and listener in pairs, hence the step of two from
     * the end.
     */
    public void fireStateChanged() {
        // update from text fields
        getAllText();
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ChangeListener.class) {
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }

    private void changed() {
        fireStateChanged();
    }

    public iTextField getYearTextField()
    {
        return year;
    }

    /**
     * Arrow keys move both calendars by a day or a week, Page Up and Page Down by a month, or with
     * Ctrl only calendar by a year, and Home and End jump to the first or last day. After any key
     * the fields and grid are redrawn and focus moves to the selected button, or to clearSelection
     * when selected lies in another month.
     */
    private class MyKeyAdapter extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_LEFT) {
                calendar.add(Calendar.DATE,-1);
                selected.add(Calendar.DATE,-1);
            } else if (key == KeyEvent.VK_RIGHT) {
                calendar.add(Calendar.DATE,1);
                selected.add(Calendar.DATE,1);
            } else if (key == KeyEvent.VK_UP) {
                calendar.add(Calendar.DATE,-7);
                selected.add(Calendar.DATE,-7);
            } else if (key == KeyEvent.VK_DOWN) {
                calendar.add(Calendar.DATE,7);
                selected.add(Calendar.DATE,7);
            } else if(key == KeyEvent.VK_PAGE_UP) {
                if (e.isControlDown()) calendar.add(Calendar.YEAR,-1);
                else decMonth();
            } else if(key == KeyEvent.VK_PAGE_DOWN) {
                if (e.isControlDown()) calendar.add(Calendar.YEAR,1);
                else incMonth();
            } else if(key == KeyEvent.VK_HOME) {
                calendar.set(Calendar.DATE,1);
                selected.set(Calendar.DATE,1);
            } else if(key == KeyEvent.VK_END) {
                calendar.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DATE));
                selected.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DATE));
            } else if(key == KeyEvent.VK_ENTER) {
                // Enter works out the day from the focused cell: with the first on a Wednesday x
                // is 3, so cell 10 gives day 8. Only this branch notifies listeners.
                calendar.set(calendar.DATE,1);
                int x = (calendar.get(Calendar.DAY_OF_WEEK)) - 1;
                for (int i=0; i<dates.length; i++) {
                    if (dates[i].hasFocus())
                    {
                        dates[i].setSelected(true);
                        selected.set(calendar.get(calendar.YEAR),calendar.get(calendar.MONTH),i-x+1);
                        calendar.set(calendar.get(calendar.YEAR),calendar.get(calendar.MONTH),i-x+1);
                        changed();
                        break;
                    }
                }
            }
            updateText();
            updateDatePanel().requestFocusInWindow();
        }
    }

    /**
     * Stands in for a month chooser: setSelectedIndex shows texts[i], with calendar's MONTH value
     * of 0 to 11 as the index.
     */
    private class JComboLabel extends JLabel
    {
        private String [] texts;

        public JComboLabel(String [] texts)
        {
            super(texts[0]);
            this.texts = texts;
        }

        public void setSelectedIndex(int i)
        {
            setText(texts[i]);
        }
    }

    /**
     * Applies text edits on Enter or focus loss and redraws the grid, without notifying
     * ChangeListeners.
     */
    private class TextFieldUpdater extends FocusAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            getAllText();
            updateDatePanel();
        }
        public void focusLost(FocusEvent e) {
            getAllText();
            updateDatePanel();
        }
    }

    /**
     * One grid cell; number is the day it shows, or 0 for a blank, disabled cell.
     */
    private class DateButton extends JToggleButton implements ChangeListener {

        int number;
        Timer timer;

        public DateButton() {
            setNumber(0);
            // A single press starts the timer rather than acting at once.
            this.addMouseListener(
                new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        checkClicks(e);
                    }
                }
            );

            // Delayed single-click handling, so a double click can be detected first.
            ActionListener actionListener = new ActionListener()
            {
                // Runs once, 200 ms after a single press. Example: presses at 0 and 150 ms set
                // m_isDoubleClick before this fires at 200 ms, so listeners reached through
                // changed() see getDoubleClick() return true.
                public void actionPerformed(ActionEvent actionEvt)
                {
                    if(CalendarPanel.this.isEnabled()==true) {
                        doPressed();
                    }
                }

            };
            final int DELAY = 200;
            timer = new Timer(DELAY, actionListener);
            timer.setRepeats(false);
            addChangeListener(this);
        }

        public void checkClicks(MouseEvent e) {
            int clicks = e.getClickCount();
            if (clicks==1) {
                m_isDoubleClick = false;
                timer.start();  // start Timer
            } else {
                m_isDoubleClick = true;
            }
        }

        public void setNumber(int i) {
            number = i;
            if (number == 0) {
                setText("");
                setEnabled(false);
            } else {
                setText(Integer.toString(number));
                // Turns a numbered cell on only while the panel is enabled, and leaves its state
                // alone otherwise.
                if(CalendarPanel.this.isEnabled()==true) {
                    setEnabled(true);
                }
            }
        }

        /**
         * Ignores blank cells, then moves calendar to this day and copies the whole instant, time
         * included, into selected before notifying.
         */
        private void doPressed() {
            if (number <= 0) return;
            calendar.set(calendar.DATE, number);
            selected.setTime(calendar.getTime());
            changed();
        }

        /**
         * Paints the border only while selected, which marks the chosen day.
         */
        public void stateChanged(ChangeEvent e) {
            setBorderPainted(isSelected());
        }
    }


}
