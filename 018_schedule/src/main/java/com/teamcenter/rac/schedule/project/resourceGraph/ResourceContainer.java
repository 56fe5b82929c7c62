/*
 * Holds the inputs for a resource graph query: resources, categories, schedules and a date range,
 * plus an optional session, listener, command and calendar IDs. Each constructor first widens the
 * caller's two dates to week bounds in place, then stores midnight-aligned copies, so the stored
 * range starts at 00:00 and ends at a later 00:00. The range setters only realign to midnight and
 * skip the week widening.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Calendar;

public class ResourceContainer
{
    /**
     * Arrays and calendars are kept and returned as the same references, so changes by a caller
     * show through here.
     */
    private TCComponent[] m_arrayResource;
    private String[] m_category;
    /**
     * Neither constructor sets this or defaultCalendarGroupID; both stay 0 until their setters
     * run.
     */
    private long calendarSourceID;
    private TCComponentSchedule [] m_includeSchedules;
    private Calendar m_rangeStartDate;
    private Calendar m_rangeEndDate;

    private Class m_RACClass;
    private TCSession m_session;
    private IGraphCommandListener m_RACSink;
    private String m_command;
    private int m_commandId;
    private long defaultCalendarGroupID;

    /**
     * Leaves session, listener, class and command null and commandId 0. Both dates must be
     * non-null, because the week step reads them before any null check, and that step changes the
     * caller's own calendars.
     */
    public ResourceContainer(TCComponent[] arrayResource, String[] category, TCComponentSchedule[] schedules, Calendar dateFrom, Calendar dateTo)
    {
        setCalendarsToStartAndEndOfWeek(dateFrom, dateTo);
        m_arrayResource = arrayResource;
        m_category = category;
        m_includeSchedules = schedules;
        m_rangeStartDate = initStartDate(dateFrom);
        m_rangeEndDate = initEndDate(dateTo);
    }

    /**
     * The type parameter ties RACClass to the listener's type here; the later setters do not keep
     * that link.
     */
    public <T extends IGraphCommandListener> ResourceContainer(Class <T> RACClass, T RACSink, TCSession session, String command, int commandId,
                                TCComponent[] arrayResource, String[] category, TCComponentSchedule[] schedules, Calendar dateFrom, Calendar dateTo)
    {
        // Widen the range to whole weeks.
        setCalendarsToStartAndEndOfWeek(dateFrom, dateTo);
        m_session = session;
        m_RACSink = RACSink;
        m_RACClass = RACClass;
        m_arrayResource = arrayResource;
        m_category = category;
        m_includeSchedules = schedules;
        m_rangeStartDate = initStartDate(dateFrom);
        m_rangeEndDate = initEndDate(dateTo);
        m_command = command;
        m_commandId = commandId;
    }

    public TCComponent [] getResource()
    {
        return m_arrayResource;
    }

    public String [] getCategory()
    {
        return m_category;
    }

    public TCComponentSchedule [] getIncludeSchedules()
    {
        return m_includeSchedules;
    }

    public Calendar getRangeStartDate()
    {
        return m_rangeStartDate;
    }

    /**
     * Truncates to midnight of the given day but, unlike the constructors, does not widen to a
     * week start.
     */
    public void setRangeStartDate(Calendar dateFrom)
    {
        m_rangeStartDate = initStartDate(dateFrom);
    }

    public Calendar getRangeEndDate()
    {
        return m_rangeEndDate;
    }

    /**
     * Moves to the next midnight; an input already at 00:00 moves a full day forward.
     */
    public void setRangeEndDate(Calendar dateTo)
    {
        m_rangeEndDate = initEndDate(dateTo);
    }

    public TCSession getSession()
    {
        return m_session;
    }

    public void setSession(TCSession session)
    {
        m_session = session;
    }

    public IGraphCommandListener getRACSink()
    {
        return m_RACSink;
    }

    public void setRACSink(IGraphCommandListener m_RACSink)
    {
        this.m_RACSink = m_RACSink;
    }

    public Class getRACClass()
    {
        return m_RACClass;
    }

    public void setRACClass(Class m_RACClass)
    {
        this.m_RACClass = m_RACClass;
    }


    public String getCommand()
    {
        return m_command;
    }

    public void setCommand(String m_command)
    {
        this.m_command = m_command;
    }

    public int getCommandId()
    {
        return m_commandId;
    }

    public void setCommandId(int commandId)
    {
        this.m_commandId = commandId;
    }

    public void setCalendarSourceID(long calendarSourceID) {
        this.calendarSourceID = calendarSourceID;
    }

    public long getCalendarSourceID() {
        return calendarSourceID;
    }

    public void setDefaultCalendarGroupID(long defaultCalendarGroupID) {
        this.defaultCalendarGroupID = defaultCalendarGroupID;
    }

    public long getDefaultCalendarGroupID() {
        return defaultCalendarGroupID;
    }

    /**
     * Returns a new calendar in the same zone at 00:00 of the input's day, found by subtracting
     * the time of day; 14:30:15.250 loses 52,215,250 ms. Null passes through unchanged.
     */
    private static Calendar initStartDate(Calendar startDate)
    {
        Calendar newStartDate = startDate;
        if(newStartDate != null)
        {
            newStartDate = Calendar.getInstance(startDate.getTimeZone());
            // The int products stay below 86,400,000, so they cannot overflow before widening to
            // long.
            long millis = startDate.get(Calendar.HOUR_OF_DAY)*3600*1000 + startDate.get(Calendar.MINUTE)*60*1000 + startDate.get(Calendar.SECOND)*1000 + startDate.get(Calendar.MILLISECOND);
            newStartDate.setTimeInMillis(startDate.getTimeInMillis() - millis);
        }
        return newStartDate;
    }

    /**
     * Returns a new calendar at the next 00:00 by adding what remains of a 24-hour day; 14:30
     * gains 9.5 hours, and exactly 00:00 gains the whole 24. Null passes through.
     */
    private static Calendar initEndDate(Calendar endDate)
    {
        Calendar newEndDate = endDate;
        if(newEndDate != null)
        {
            newEndDate = Calendar.getInstance(endDate.getTimeZone());
            long millisPerDay = 24*3600*1000;
            long millis = millisPerDay - (endDate.get(Calendar.HOUR_OF_DAY)*3600*1000 + endDate.get(Calendar.MINUTE)*60*1000 + endDate.get(Calendar.SECOND)*1000 + endDate.get(Calendar.MILLISECOND));
            newEndDate.setTimeInMillis(endDate.getTimeInMillis() + millis);
        }
        return newEndDate;
    }

    /**
     * Mutates both arguments. When the default locale's first day is Sunday (1), a Wednesday (4)
     * 10:00 start steps back |1-4| = 3 days to Sunday, then back one day plus 10 hours to Saturday
     * 00:00; a Saturday start is left as is. A Wednesday 10:00 end steps forward |8-1-4| = 3 days
     * to Saturday, then 14 hours to Sunday 00:00; a Sunday end is left as is.
     */
    public static void setCalendarsToStartAndEndOfWeek(Calendar dateFrom, Calendar dateTo)
    {
        /// search for week start date
        if( (dateFrom.get(Calendar.DAY_OF_WEEK) - 7) != 0)
        {
            dateFrom.add(Calendar.DATE, -Math.abs((Calendar.getInstance().getFirstDayOfWeek() - dateFrom.get(Calendar.DAY_OF_WEEK))));

            long millisPerweek = 24*3600*1000;
            long millis = millisPerweek + (dateFrom.get(Calendar.HOUR_OF_DAY)*3600*1000 + dateFrom.get(Calendar.MINUTE)*60*1000 + dateFrom.get(Calendar.SECOND)*1000 + dateFrom.get(Calendar.MILLISECOND));
            dateFrom.setTimeInMillis(dateFrom.getTimeInMillis() - millis);
        }

        /// search for week end date
        if( (dateTo.get(Calendar.DAY_OF_WEEK) - 1) != 0)
        {
            dateTo.add(Calendar.DATE, Math.abs(8 - Calendar.getInstance().getFirstDayOfWeek() - dateTo.get(Calendar.DAY_OF_WEEK)));
            long millisPerweek = 24*3600*1000;
            long millis = millisPerweek - (dateTo.get(Calendar.HOUR_OF_DAY)*3600*1000 + dateTo.get(Calendar.MINUTE)*60*1000 + dateTo.get(Calendar.SECOND)*1000 + dateTo.get(Calendar.MILLISECOND));
            dateTo.setTimeInMillis(dateTo.getTimeInMillis() + millis);
        }
    }
}
