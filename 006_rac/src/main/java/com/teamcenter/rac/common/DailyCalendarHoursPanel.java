/*
 * Keeps each weekday's default working ranges in minutes after midnight and edits them as text.
 * Each row's field commits on Enter or on focus loss through applyText. applyText parses with
 * parseRanges and parseTime, stores the result in currentRanges, and redraws the row and the month
 * view; on a parse error it shows a message and restores the row. The month view and other code
 * read the edits through isWorkingDay, getTotalMinutes and getDailyDefaultTimeRanges. setCalendar
 * reloads everything from a TCCalendar, and setWeekStart rebuilds the rows in a new order and
 * reapplies the editable state.
 */
package com.teamcenter.rac.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.schedule.calendar.TCCalendar;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The default working times of each weekday of a calendar: one row per day (in the order of the
 * week start) with the day's time ranges as text ("8:00-12:00, 13:00-17:00"; empty for a
 * non-working day) and the day's total hours. Edits are kept in currentRanges (key: the
 * Calendar.DAY_OF_WEEK value, 1 for Sunday to 7) until the calendar is saved; the month view is
 * repainted to show them.
 */
public class DailyCalendarHoursPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Start and end of the zero-length range that marks a non-working day. */
    private static final int NON_WORKING_MINUTE = 480;

    /** The edited default ranges per weekday (Calendar.DAY_OF_WEEK). */
    public Map<Integer, List<TCComponentTCCalendar.TimeRange>> currentRanges =
            new HashMap<Integer, List<TCComponentTCCalendar.TimeRange>>();

    private final CalendarPanel calendarPanel;
    private final Registry registry = Registry.getRegistry(DailyCalendarHoursPanel.class);
    private final Map<Integer, JTextField> rangeFields = new HashMap<Integer, JTextField>();
    private final Map<Integer, JLabel> totalLabels = new HashMap<Integer, JLabel>();
    /**
     * The Calendar.DAY_OF_WEEK value shown in the top row.
     */
    private int weekStart;
    /**
     * Kept so that setWeekStart can apply it again to the rebuilt fields.
     */
    private boolean controlsEnabled = true;

    public DailyCalendarHoursPanel(CalendarPanel calendarPanel, TCCalendar calendar, int weekStart)
    {
        super(new GridBagLayout());
        this.calendarPanel = calendarPanel;
        // A start out of range falls back to Sunday.
        this.weekStart = weekStart < Calendar.SUNDAY || weekStart > Calendar.SATURDAY ? Calendar.SUNDAY : weekStart;
        buildRows();
        if (calendar != null)
            setCalendar(calendar);
    }

    /** The text of a number of minutes as hours and minutes, e.g. 480 as "8:00". */
    public static String setHourTextValue(int minutes)
    {
        int abs = Math.abs(minutes);
        // The absolute value keeps the minutes part positive: 495 gives "8:15" and -90 gives
        // "-1:30".
        return (minutes < 0 ? "-" : "") + (abs / 60) + ":" + String.format("%02d", abs % 60);
    }

    private void buildRows()
    {
        // Also clears the field and label maps, so showDay and setEnableControls reach only the
        // new rows.
        removeAll();
        rangeFields.clear();
        totalLabels.clear();
        String[] dayNames = new DateFormatSymbols().getWeekdays();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(1, 2, 1, 2);
        c.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < 7; i++)
        {
            // With weekStart 2, row 0 is Monday (2) and row 6 is (1+6)%7+1 = 1, Sunday;
            // getWeekdays is indexed by these constants.
            final int day = (weekStart - 1 + i) % 7 + 1;
            c.gridy = i;
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            add(new JLabel(dayNames[day]), c);

            final JTextField field = new JTextField(18);
            field.setToolTipText(registry.getString("dailyRanges.TIP", "Working times, e.g. 8:00-12:00, 13:00-17:00"));
            field.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    applyText(day, field);
                }
            });
            // Leaving the field commits it as well. Enter followed by focus loss applies twice,
            // but the second call returns early on equal ranges.
            field.addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusLost(FocusEvent e)
                {
                    applyText(day, field);
                }
            });
            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            add(field, c);
            rangeFields.put(day, field);

            JLabel total = new JLabel();
            c.gridx = 2;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            add(total, c);
            totalLabels.put(day, total);
            // The field and label are registered before this call, because showDay does nothing
            // for a day without a field.
            showDay(day);
        }
        revalidate();
    }

    /** Shows the default ranges of the calendar (its own, else those it inherits for display). */
    public void setCalendar(TCCalendar calendar)
    {
        currentRanges.clear();
        if (calendar != null)
        {
            // The calendar's own per-day ranges are used first, then getDefaultRangesForDay; a day
            // with neither is left undecided.
            Map<Integer, List<TCComponentTCCalendar.TimeRange>> ranges = calendar.getDailyDefaultTimeRange();
            for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++)
            {
                List<TCComponentTCCalendar.TimeRange> list = ranges == null ? null : ranges.get(day);
                if (list == null)
                    list = calendar.getDefaultRangesForDay(day);
                if (list != null)
                    currentRanges.put(day, copy(list));
            }
        }
        // All seven rows are redrawn, so days now undecided show empty text and 0:00.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++)
            showDay(day);
        if (calendarPanel != null)
            calendarPanel.repaint();
    }

    /** The edited ranges of all weekdays (copies; days without ranges are left out). */
    public Map<Integer, List<TCComponentTCCalendar.TimeRange>> getDailyDefaultTimeRanges()
    {
        Map<Integer, List<TCComponentTCCalendar.TimeRange>> result =
                new HashMap<Integer, List<TCComponentTCCalendar.TimeRange>>();
        for (Map.Entry<Integer, List<TCComponentTCCalendar.TimeRange>> entry : currentRanges.entrySet())
            result.put(entry.getKey(), copy(entry.getValue()));
        return result;
    }

    /** The default working minutes of the weekday. */
    public int getTotalMinutes(int dayOfWeek)
    {
        List<TCComponentTCCalendar.TimeRange> ranges = currentRanges.get(dayOfWeek);
        int total = 0;
        if (ranges != null)
            for (TCComponentTCCalendar.TimeRange range : ranges)
                total += range.end - range.start;
        return total;
    }

    /** Whether the weekday is a working day by the edited defaults; null when they say nothing. */
    public Boolean isWorkingDay(int dayOfWeek)
    {
        List<TCComponentTCCalendar.TimeRange> ranges = currentRanges.get(dayOfWeek);
        if (ranges == null)
            return null;
        return Boolean.valueOf(!isNonWorking(ranges));
    }

    private static boolean isNonWorking(List<TCComponentTCCalendar.TimeRange> ranges)
    {
        // An empty list, or the single zero-length range that parseRanges writes for empty text.
        if (ranges.isEmpty())
            return true;
        return ranges.size() == 1 && ranges.get(0).start == ranges.get(0).end;
    }

    private static List<TCComponentTCCalendar.TimeRange> copy(List<TCComponentTCCalendar.TimeRange> list)
    {
        List<TCComponentTCCalendar.TimeRange> result = new ArrayList<TCComponentTCCalendar.TimeRange>();
        for (TCComponentTCCalendar.TimeRange range : list)
            result.add(new TCComponentTCCalendar.TimeRange(range.start, range.end));
        return result;
    }

    private void showDay(int day)
    {
        JTextField field = rangeFields.get(day);
        JLabel total = totalLabels.get(day);
        if (field == null)
            return;
        List<TCComponentTCCalendar.TimeRange> ranges = currentRanges.get(day);
        StringBuilder text = new StringBuilder();
        // A non-working day shows empty text, so applying that text again gives back the same
        // marker.
        if (ranges != null && !isNonWorking(ranges))
            for (TCComponentTCCalendar.TimeRange range : ranges)
            {
                if (text.length() > 0)
                    text.append(", ");
                text.append(setHourTextValue(range.start)).append("-").append(setHourTextValue(range.end));
            }
        field.setText(text.toString());
        total.setText(setHourTextValue(getTotalMinutes(day)));
    }

    private void applyText(int day, JTextField field)
    {
        try
        {
            // Parsing comes before any change, so bad text leaves currentRanges as it was.
            List<TCComponentTCCalendar.TimeRange> ranges = parseRanges(field.getText());
            List<TCComponentTCCalendar.TimeRange> old = currentRanges.get(day);
            // When equal ranges are stored, nothing is redrawn. An undecided day is stored even
            // for empty text, and so becomes non-working.
            if (old != null && sameRanges(old, ranges))
                return;
            currentRanges.put(day, ranges);
            showDay(day);
            if (calendarPanel != null)
                calendarPanel.repaint();
        }
        catch (IllegalArgumentException e)
        {
            MessageBox.post(e.getMessage(), registry.getString("DailyCalendarHoursPanel.Error", "Error"), MessageBox.ERROR);
            // Puts back the text of the stored ranges, dropping what was typed.
            showDay(day);
        }
    }

    private static boolean sameRanges(List<TCComponentTCCalendar.TimeRange> a, List<TCComponentTCCalendar.TimeRange> b)
    {
        // The comparison is by position, so the same ranges in another order count as different.
        if (a.size() != b.size())
            return false;
        for (int i = 0; i < a.size(); i++)
            if (a.get(i).start != b.get(i).start || a.get(i).end != b.get(i).end)
                return false;
        return true;
    }

    /**
     * Parses "h:mm-h:mm, h:mm-h:mm" into ranges in minutes; an empty text is a non-working day.
     * Ranges must lie within the day, start before they end and not overlap.
     */
    public static List<TCComponentTCCalendar.TimeRange> parseRanges(String text)
    {
        List<TCComponentTCCalendar.TimeRange> ranges = new ArrayList<TCComponentTCCalendar.TimeRange>();
        // For example, "8-12, 13:00-17:00" gives [480, 720] and [780, 1020].
        if (text == null || text.trim().length() == 0)
        {
            ranges.add(new TCComponentTCCalendar.TimeRange(NON_WORKING_MINUTE, NON_WORKING_MINUTE));
            return ranges;
        }
        int lastEnd = -1;
        // Commas and semicolons both separate ranges; empty parts, such as after a trailing comma,
        // are skipped.
        for (String part : text.split("[,;]"))
        {
            String p = part.trim();
            if (p.length() == 0)
                continue;
            String[] ends = p.split("-");
            if (ends.length != 2)
                throw new IllegalArgumentException("Not a time range: " + p);
            int start = parseTime(ends[0]);
            int end = parseTime(ends[1]);
            if (end <= start)
                throw new IllegalArgumentException("The range ends before it starts: " + p);
            // Ranges must come in ascending order. Touching is allowed ("8-12, 12-13"), but
            // "13-17, 8-12" is rejected because 480 is less than 1020.
            if (start < lastEnd)
                throw new IllegalArgumentException("The ranges overlap: " + p);
            ranges.add(new TCComponentTCCalendar.TimeRange(start, end));
            lastEnd = end;
        }
        return ranges;
    }

    private static int parseTime(String text)
    {
        String t = text.trim();
        int hours;
        int minutes = 0;
        try
        {
            int colon = t.indexOf(':');
            if (colon < 0)
                hours = Integer.parseInt(t);
            else
            {
                hours = Integer.parseInt(t.substring(0, colon).trim());
                minutes = Integer.parseInt(t.substring(colon + 1).trim());
            }
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("Not a time: " + t);
        }
        // 24:00 is allowed as the end of the day (1440); no other hour above 23 is accepted.
        if (hours < 0 || minutes < 0 || minutes > 59 || hours > 24 || (hours == 24 && minutes > 0))
            throw new IllegalArgumentException("Not a time of day: " + t);
        return hours * 60 + minutes;
    }

    /** Shows the rows starting with the given weekday (Calendar.SUNDAY ... SATURDAY). */
    public void setWeekStart(int weekStart)
    {
        // An invalid or unchanged start returns without rebuilding the rows.
        if (weekStart < Calendar.SUNDAY || weekStart > Calendar.SATURDAY || weekStart == this.weekStart)
            return;
        this.weekStart = weekStart;
        buildRows();
        // Rebuilt fields start out editable, so the stored state is applied again.
        setEnableControls(controlsEnabled);
    }

    /** Whether the ranges can be edited. */
    public void setEnableControls(boolean enable)
    {
        controlsEnabled = enable;
        for (JTextField field : rangeFields.values())
            field.setEditable(enable);
    }

    /** Enables or disables the given components and everything inside them. */
    public void setEnabledComps(Component[] components, boolean enable)
    {
        if (components == null)
            return;
        for (Component component : components)
        {
            component.setEnabled(enable);
            if (component instanceof Container)
                setEnabledComps(((Container) component).getComponents(), enable);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Only the range fields are changed; the day and total labels keep their state.
        for (JTextField field : rangeFields.values())
            field.setEnabled(enabled);
    }
}
