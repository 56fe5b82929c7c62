package com.teamcenter.rac.schedule.common.gantt.calendar;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.sharedUtils.CalendarUtils;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The Class NormalizedDates.
 *
 * Normalized start and finish dates for a time slicer
 */
public class NormalizedDates implements Serializable
{
    /** The start. */
    private Date start;

    /** The finish. */
    private Date finish;

    /**
     * Instantiates a new normalized dates.
     *
     * @param startDate Date
     * @param finishDate Date
     * @param numWeeks int
     * @param trail int -- number of trailing weeks added to the finish.
     * @param periodType int
     */
    public NormalizedDates(Date startDate, Date finishDate, int numWeeks, int trail, int periodType)
    {
        // Needs a running application session. The start-of-week preference matters only for the
        // week case below.
        TCSession session =  ScheduleViewApplication.getApplication().getSession();
        String dayOfWeek = "";
        session.getPreferenceService();
        String weekStart = PreferenceHelper.getCalStartOfWeekPref(session);

        // reset the given dates
        startDate = resetNull(startDate);
        finishDate = resetNull(finishDate);

        // align the start date to the beginning of its period
        Date resetDate = CalendarProperty.resetDate(startDate);

        // 0 means year, 1 quarter and 2 month; any other value, negative included, means week.
        switch(periodType)
        {
        case 0: // year
        	resetDate = CalendarUtils.setToStartOfYear(resetDate);
        	break;            
        case 1: // quarter
        	resetDate = CalendarUtils.setToStartOfQuarter(resetDate);
        	break;    
        case 2: // month
        	resetDate = CalendarUtils.setToStartOfMonth(resetDate);
        	break;        	      
        default: // week
        	resetDate = CalendarUtils.setToStartOfWeek(resetDate, weekStart);	
        	break;      
        }        

        // At least one week, and the trail is never negative.
        if(numWeeks < 1)
        {
            numWeeks = 1;
        }

        if(trail < 0)
        {
            trail = 0;
        }

        // the finish date may not be before the start date
        if(CalendarProperty.isLaterThan(finishDate, resetDate))
        {
            finishDate = new Date(resetDate.getTime());
        }

        // The last day the finish may reach before trailing weeks: numWeeks 3 gives start plus 14
        // days, and numWeeks 1 gives the start itself. This is counted in weeks for every period
        // type.
        Date wholeSubWeekEnd = new Date(resetDate.getTime() + (numWeeks - 1) * CalendarProperty.MILLS_PER_WEEK);

        if(CalendarProperty.isLaterThan(finishDate, wholeSubWeekEnd))
        {
            finishDate = wholeSubWeekEnd;
        }

        start = resetDate;
        // The capped finish is pushed to the Friday of its week before trailing weeks are added.
        finish = setDateForward(finishDate);

        // Adding fixed 7-day blocks across a daylight saving change can shift the hour, so the
        // result is pinned to 04:00 again. A trail of 2 adds 14 days.
        finish = CalendarProperty.resetDate(new Date(finish.getTime() + trail * CalendarProperty.MILLS_PER_WEEK));
    }

    /**
     * Gets the start.
     *
     * @return the start
     */
    public Date getStart()
    {
        return start;
    }

    /**
     * Gets the finish.
     *
     * @return the finish
     */
    public Date getFinish()
    {
        return finish;
    }


    /**
     * The jump is 6 minus DAY_OF_WEEK: Sunday (1) moves ahead 5 days, Thursday ahead 1 and
     * Saturday back 1. The result is always the Friday of its Sunday-to-Saturday week.
     */
    Date setDateForward(Date date)
    {
        // move the date to the Friday of its week
        GregorianCalendar calendar = new GregorianCalendar();
        // create from date
        calendar.setTimeInMillis(date.getTime());

        int day1 = Calendar.FRIDAY;
        int day3 = Calendar.SATURDAY;

        int day = calendar.get(Calendar.DAY_OF_WEEK);

        if(day != day1)
        {
            int jump = day3 - day - 1;

            // Starting from 04:00, a one-hour daylight saving shift in the added span cannot
            // change the calendar day.
            date = CalendarProperty.resetDate(date);
            date.setTime(date.getTime() + (jump * CalendarProperty.MILLS_PER_DAY));
        }

        return CalendarProperty.resetDate(date);
    }

    Date setDateBackwards(Date date)
    {
        // move the date back by its day-of-week number
        GregorianCalendar calendar = new GregorianCalendar();
        // create from date
        calendar.setTimeInMillis(date.getTime());

        int day1 = 0;

        int day = calendar.get(Calendar.DAY_OF_WEEK);

        if(day != day1)
        {
            int jump;

            jump = day + 0;

            date = CalendarProperty.resetDate(date);
            date.setTime(date.getTime() - (jump * CalendarProperty.MILLS_PER_DAY));
        }

        return CalendarProperty.resetDate(date);
    }



    /**
     * Resets the given date with current date incase the given date is null.
     *
     * @param reqDate Date
     *
     * @return the date
     */
    private Date resetNull(Date reqDate)
    {
        // A null date becomes today at 04:00. A given date is copied, so later steps work on the
        // copy and not the caller's object.
        if(reqDate == null)
        {
            reqDate = CalendarProperty.resetDate(new Date());
        }

        // create new date object
        Date date = new Date(reqDate.getTime());

        return date;
    }
}
