/*
 * Draws one month as a six-week grid and colours each day from the first source that decides it: a
 * change recorded in this session, then an exception stored in the TCCalendar, then the weekday
 * defaults of the daily hours panel, the calendar, or a Monday-to-Friday rule. The shared state is
 * shownMonth, selectedDates, leadDate and pendingEvents. Each setter that changes what is shown
 * ends in refresh, which rewrites the headings, the month label and all 42 cells, and each cell
 * reads that state back through isSelected, colorFor and getEventForDate. A click on a cell goes
 * to dayClicked, which updates the selection and the lead day, moves the view to that day's month,
 * redraws, and passes the day's event to the work calendar panel.
 */
package com.teamcenter.rac.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.teamcenter.rac.schedule.calendar.TCCalendar;
import com.teamcenter.rac.schedule.calendar.TCCalendarEvent;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;

/**
 * The month view of a work calendar: one month at a time (with buttons to the previous and next
 * month), each day coloured by what it is in the calendar being edited: a working or non-working
 * day by the weekday defaults (as edited in the daily hours panel), an exception, an exception
 * inherited from the base calendar, or a change made in this session (processCalendarEvent). The
 * user selects days (click; ctrl-click adds or removes one; shift-click a range); the work
 * calendar panel is told the state of the last day clicked.
 */
public class CalendarPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * The first of the month on view at midnight; the arrow buttons, showMonth and clicks on days
     * of other months change this object in place.
     */
    private final Calendar shownMonth = Calendar.getInstance();
    private final List<Calendar> selectedDates = new ArrayList<Calendar>();
    /**
     * One entry per day; a later event for the same day replaces the earlier one.
     */
    private final Map<TCDate, TCCalendarEvent> pendingEvents = new HashMap<TCDate, TCCalendarEvent>();
    private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
    private final JButton previousButton = new JButton("<");
    private final JButton nextButton = new JButton(">");
    /**
     * The first row holds the headings and the other six rows hold the 42 cells. Six weeks are
     * enough for any month, whatever weekday it starts on.
     */
    private final JPanel dayGrid = new JPanel(new GridLayout(7, 7, 1, 1));
    private final DayCell[] cells = new DayCell[42];
    private final JLabel[] headers = new JLabel[7];
    /**
     * The anchor of shift-click ranges; its cell gets a dark border.
     */
    private Calendar leadDate;
    private TCCalendar tcCalendar;
    private WorkCalendarPanel workCalendarPanel;
    private DailyCalendarHoursPanel dailyPanel;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private int[] dayNameIndices = new int[] { 0, 0 };
    private JTimeSpinner timeSpinner;

    public CalendarPanel()
    {
        super(new BorderLayout(0, 4));
        // refresh counts back from the weekday of this date, so it must be the 1st; adding months
        // to day 1 also never gets clamped to a shorter month.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(shownMonth);

        JPanel header = new JPanel(new BorderLayout());
        header.add(previousButton, BorderLayout.WEST);
        header.add(monthLabel, BorderLayout.CENTER);
        header.add(nextButton, BorderLayout.EAST);
        monthLabel.setFont(monthLabel.getFont().deriveFont(Font.BOLD));
        previousButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Adding to MONTH carries into the year, e.g. January 2024 minus one month gives
                // December 2023.
                shownMonth.add(Calendar.MONTH, -1);
                refresh();
            }
        });
        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                shownMonth.add(Calendar.MONTH, 1);
                refresh();
            }
        });
        add(header, BorderLayout.NORTH);

        // GridLayout fills row by row in the order of add, so the headings must be added before
        // the cells.
        for (int i = 0; i < 7; i++)
        {
            headers[i] = new JLabel("", SwingConstants.CENTER);
            dayGrid.add(headers[i]);
        }
        for (int i = 0; i < cells.length; i++)
        {
            cells[i] = new DayCell();
            dayGrid.add(cells[i]);
        }
        dayGrid.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        add(dayGrid, BorderLayout.CENTER);
        // Until a calendar or hours panel is set, every day is coloured by the Monday-to-Friday
        // rule.
        refresh();
    }

    private static void clearTime(Calendar cal)
    {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /** Adds (show = true) a time field below the month in the given format, or removes it. */
    public void addTimePanel(SimpleDateFormat format, boolean show)
    {
        // The old spinner is removed first, so repeated calls never leave two components in SOUTH.
        if (timeSpinner != null)
        {
            remove(timeSpinner);
            timeSpinner = null;
        }
        if (show)
        {
            timeSpinner = new JTimeSpinner(format == null ? "HH:mm" : format.toPattern(), 8);
            add(timeSpinner, BorderLayout.SOUTH);
        }
        // The layout must be redone because a component was added or removed after the panel was
        // laid out.
        revalidate();
    }

    public JTimeSpinner getTimeSpinner()
    {
        return timeSpinner;
    }

    public void setWorkCalendarPanel(WorkCalendarPanel panel)
    {
        workCalendarPanel = panel;
    }

    public void setDailyCalendarHoursPanel(DailyCalendarHoursPanel panel)
    {
        dailyPanel = panel;
        // Redrawn because the weekday colours now come from this panel first.
        refresh();
    }

    /** Shows the calendar; changes recorded before are dropped. */
    public void setTCCalendar(TCCalendar calendar)
    {
        tcCalendar = calendar;
        // The pending changes belong to the previous calendar and would otherwise be painted over
        // the new one.
        pendingEvents.clear();
        refresh();
    }

    public TCCalendar getTCCalendar()
    {
        return tcCalendar;
    }

    /** Records a change of a day made in this session, shown until the calendar is set again. */
    public void processCalendarEvent(TCCalendarEvent event)
    {
        if (event == null)
            return;
        pendingEvents.put(new TCDate(event.getDay(), event.getMonth(), event.getYear()), event);
        refresh();
    }

    /**
     * The first day of the week (Calendar.SUNDAY ... SATURDAY); dayName[1] is its zero-based
     * index among the weekday names (Sunday 0), which the column headings start with.
     */
    public void setStartOfWeek(int startOfWeek, int[] dayName)
    {
        // A value out of range leaves the previous start in place.
        if (startOfWeek >= Calendar.SUNDAY && startOfWeek <= Calendar.SATURDAY)
            firstDayOfWeek = startOfWeek;
        // A valid dayName[1] wins over startOfWeek: startOfWeek 1 with dayName {0, 1} gives
        // firstDayOfWeek 2, which is Monday.
        if (dayName != null && dayName.length > 1 && dayName[1] >= 0 && dayName[1] < 7)
            firstDayOfWeek = dayName[1] + 1;
        dayNameIndices = dayName == null ? new int[] { 0, firstDayOfWeek - 1 } : dayName.clone();
        // Keeps the rows of the hours panel in the same order as the columns here.
        if (dailyPanel != null)
            dailyPanel.setWeekStart(firstDayOfWeek);
        refresh();
    }

    public int getStartOfWeek()
    {
        return firstDayOfWeek;
    }

    /** The selected days (the list itself: clearing it clears the selection). */
    public List<Calendar> getSelectedDates()
    {
        return selectedDates;
    }

    /** The day clicked last, or null. */
    public TCDate getSelectedDate()
    {
        return leadDate == null ? null : new TCDate(leadDate);
    }

    /** Shows the month of the given year and (zero-based) month. */
    public void showMonth(int year, int month)
    {
        // Only year, month and day are set, so the cleared time fields stay at midnight.
        shownMonth.set(year, month, 1);
        refresh();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        for (DayCell cell : cells)
            cell.setEnabled(enabled);
    }

    /** Redraws headings and days (after a month, selection or calendar change). */
    public void refresh()
    {
        String[] shortNames = new DateFormatSymbols().getShortWeekdays();
        // getShortWeekdays is indexed by the Calendar constants 1 to 7, hence the +1. With
        // firstDayOfWeek 2, column 6 gets (1+6)%7+1 = 1, so Sunday is the last column.
        for (int i = 0; i < 7; i++)
            headers[i].setText(shortNames[(firstDayOfWeek - 1 + i) % 7 + 1]);
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy").format(shownMonth.getTime()));

        Calendar day = (Calendar) shownMonth.clone();
        // Counts the days from the week start back to the 1st. A month starting on Wednesday (4)
        // with a Monday (2) start gives (4-2+7)%7 = 2 leading days. The +7 keeps the value
        // non-negative: Sunday (1) with a Monday start gives 6.
        int offset = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        for (DayCell cell : cells)
        {
            // Each cell gets its own clone because day keeps advancing; days of the neighbouring
            // months are drawn grey.
            cell.setDay((Calendar) day.clone(), day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        repaint();
    }

    private boolean isSelected(Calendar date)
    {
        for (Calendar selected : selectedDates)
            if (sameDay(selected, date))
                return true;
        return false;
    }

    private static boolean sameDay(Calendar a, Calendar b)
    {
        // Year and day of year are compared, so the time of day is ignored.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The change or stored exception of the day, or null when it follows the weekday defaults. */
    public TCCalendarEvent getEventForDate(Calendar date)
    {
        // A session change wins even when it is of the defaulted type, and so it hides the stored
        // exception.
        TCCalendarEvent pending = pendingEvents.get(new TCDate(date));
        if (pending != null)
            return pending;
        if (tcCalendar == null)
            return null;
        return tcCalendar.getEvent(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), false);
    }

    private Color colorFor(Calendar date)
    {
        TCCalendarEvent pending = pendingEvents.get(new TCDate(date));
        // A defaulted session change falls through, and because pending is then not null the
        // stored exception is skipped too, so the day shows its weekday colour.
        if (pending != null && pending.getEventType() != CalendarHelper.EVENT_DEFAULTED)
            return pending.isNonWorking() ? CalendarHelper.NON_WORKING_COLOR : CalendarHelper.EXCEPTION_COLOR;
        if (pending == null && tcCalendar != null)
        {
            TCCalendarEvent stored = tcCalendar.getEvent(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH), false);
            if (stored != null)
            {
                if (tcCalendar.isInheritedEvent(stored))
                    return CalendarHelper.INHERITED_EXCEPTION_COLOR;
                return stored.isNonWorking() ? CalendarHelper.NON_WORKING_COLOR : CalendarHelper.EXCEPTION_COLOR;
            }
        }
        int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
        // The hours panel returns null for a weekday it holds no ranges for; the calendar is asked
        // next.
        Boolean working = dailyPanel == null ? null : dailyPanel.isWorkingDay(dayOfWeek);
        if (working == null && tcCalendar != null)
        {
            // If the calendar lookup throws, the day counts as undecided and painting continues.
            try
            {
                working = Boolean.valueOf(tcCalendar.isWorkingDay(dayOfWeek));
            }
            catch (RuntimeException e)
            {
                working = null;
            }
        }
        // Last resort: Monday to Friday are working days.
        if (working == null)
            working = Boolean.valueOf(dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY);
        return working.booleanValue() ? CalendarHelper.WORKING_COLOR : CalendarHelper.NON_WORKING_COLOR;
    }

    private void dayClicked(Calendar date, MouseEvent e)
    {
        if (!isEnabled())
            return;
        // A shift-click needs a lead day; without one it is handled as a ctrl-click or a plain
        // click.
        if (e.isShiftDown() && leadDate != null)
        {
            // from is a clone because it is advanced; to is only compared.
            Calendar from = leadDate.before(date) ? (Calendar) leadDate.clone() : (Calendar) date.clone();
            Calendar to = leadDate.before(date) ? date : leadDate;
            // With ctrl also held, the range is added to the existing selection.
            if (!e.isControlDown())
                selectedDates.clear();
            // Both ends are included, and isSelected keeps out duplicates: lead on the 3rd and a
            // click on the 6th add the 3rd, 4th, 5th and 6th.
            while (!from.after(to))
            {
                if (!isSelected(from))
                    selectedDates.add((Calendar) from.clone());
                from.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        else if (e.isControlDown())
        {
            if (isSelected(date))
            {
                // Walks backwards so that removals don't shift entries not yet visited, and
                // removes every entry for that day.
                for (int i = selectedDates.size() - 1; i >= 0; i--)
                    if (sameDay(selectedDates.get(i), date))
                        selectedDates.remove(i);
            }
            else
                selectedDates.add((Calendar) date.clone());
        }
        else
        {
            selectedDates.clear();
            selectedDates.add((Calendar) date.clone());
        }
        leadDate = (Calendar) date.clone();
        // Clicking a grey day of a neighbouring month switches the view to that month.
        if (date.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH))
        {
            shownMonth.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
        }
        refresh();
        if (workCalendarPanel != null)
            workCalendarPanel.updateState(getEventForDate(date), true);
    }

    /** One day of the month grid. */
    private class DayCell extends JLabel
    {
        private static final long serialVersionUID = 1L;
        private Calendar date;

        DayCell()
        {
            super("", SwingConstants.CENTER);
            // A JLabel is transparent by default, so without this call the background colour would
            // not show.
            setOpaque(true);
            setPreferredSize(new Dimension(30, 22));
            addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    if (date != null)
                        dayClicked(date, e);
                }
            });
        }

        void setDay(Calendar date, boolean inMonth)
        {
            this.date = date;
            setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            boolean selected = isSelected(date);
            Color background = colorFor(date);
            // The selection colour covers the day-type colour; the icon still marks working
            // exceptions.
            setBackground(selected ? CalendarHelper.SELECTED_COLOR : background);
            setForeground(selected ? Color.WHITE : inMonth ? Color.BLACK : Color.GRAY);
            TCCalendarEvent event = getEventForDate(date);
            // The icon marks a change or exception of a type other than defaulted that keeps the
            // day working.
            setIcon(event != null && event.getEventType() != CalendarHelper.EVENT_DEFAULTED && !event.isNonWorking()
                    ? CalendarHelper.EXCEPTION_ICON : null);
            // Gives the event's total working time as h:mm, e.g. 450 minutes as "7:30".
            setToolTipText(event == null ? null : DailyCalendarHoursPanel.setHourTextValue(event.getTotalMinutesForEvent()));
            // The empty border is as wide as the line border, so the day number does not shift
            // when the lead day moves.
            setBorder(leadDate != null && sameDay(leadDate, date) ? BorderFactory.createLineBorder(Color.DARK_GRAY)
                    : BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
    }
}
