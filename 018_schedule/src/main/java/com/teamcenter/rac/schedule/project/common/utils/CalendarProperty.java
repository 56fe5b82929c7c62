/*
 * Static date and calendar helpers for scheduling. They compare and normalize Calendar instants by
 * day or by minute in a time zone, move dates onto working days of a TCCalendar fetched through
 * the shared calendarUtil lookup, and count days between dates. They also compute work,
 * allocations and start or finish dates for resources given as parallel arrays of allocation
 * percentages and optional calendars, matched by index. The "Safe" reset methods copy before
 * normalizing, while resetDate and resetTime change their argument. calculateFinish and
 * calculateStart first try a single-calendar shortcut through isSameCalendar, and otherwise walk
 * day by day and then minute by minute using forwardToMidnight, backToMidnight and cloneCalendar.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;
import com.teamcenter.rac.schedule.project.sharedUtils.TimeZoneCalUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarProperty
{

	/**
	 * Built once when the class loads; every schedule or task calendar lookup in this class goes
	 * through it, and the lookup may yield null, which the callers below handle differently.
	 */
	private static CalendarRelationshipUtil calendarUtil = DataRelationshipUtilsFactory.singleton().getCalendarRelationshipUtil();
	
    /**
     * Mutable and read at each call. resetDateTimeSafe with dba true uses it.
     */
    public static TimeZone timeZone = TimeZone.getDefault();

    /**
     * Used by durationToTime as the number of duration hours that make up one day.
     */
    public final static int HOURS_PER_DAY = 8;

    public final static int HOURS_PER_WHOLE_DAY = 24;

    public final static long DAYS_PER_WEEK = 5;

    public final static long DAYS_PER_MONTH = 23;

    public final static long MILLS_PER_SECOND = 1000;

    public final static long MILLS_PER_MINUTE = 60 * MILLS_PER_SECOND;

    public final static long MILLS_PER_HOUR = 60 * MILLS_PER_MINUTE;

    public final static long MILLS_PER_DAY = 24 * MILLS_PER_HOUR;

    public final static long MILLS_PER_WEEK = 7 * MILLS_PER_DAY;

    /**
     * Five full 24-hour days in milliseconds, 5 × 86,400,000 = 432,000,000, not five 8-hour days.
     */
    public final static long WORKING_MILLS_PER_WEEK = DAYS_PER_WEEK * MILLS_PER_DAY;

    public final static long SECONDS_IN_HOUR =60*60;

    public final static int MAX_COUNT = 400;

    /**
     * Shared by formatCalendar and getCalendar so that a formatted string parses back to the same
     * second; the pattern carries no zone, so both sides use the JVM default zone.
     */
    public final static String SCHEDULING_DATE_FORMAT = "yyyy-MM-dd hh:mm:ss";

    /**
     * isNullDate treats any instant at or before this many milliseconds from the epoch as no date.
     */
    public static final int NULL_TIME = -1;

    /**
     * Both instants are copied into tz and set to 04:00, so any two times on the same local day in
     * tz compare equal. Calendar.equals also compares calendar parameters, which match because
     * both copies come from getInstance(tz). A null argument throws NullPointerException in
     * resetDateSafe.
     */
    public static boolean isSameDay ( Calendar date1, Calendar date2, TimeZone tz )
    {

        Calendar dateA = resetDateSafe( date1, tz );
        Calendar dateB = resetDateSafe( date2, tz );
        return dateA.equals( dateB );
    }

    public static boolean isMidnight( Calendar date1 )
    {

        if (date1 != null )
        {
            // Hour and minute are never negative, so their sum is zero only at 00:00; seconds are
            // ignored, so 00:00:45 also counts as midnight.
            if ( ( date1.get(Calendar.HOUR_OF_DAY) + date1.get(Calendar.MINUTE)) == 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public static boolean isSameDateTime( Calendar date1, Calendar date2 )
    {

        // With dba true both sides are converted into the static timeZone and their seconds and
        // milliseconds are cleared, so 10:15:01 and 10:15:59 on the same day are equal.
        Calendar dateA = resetDateTimeSafe( date1, true );
        Calendar dateB = resetDateTimeSafe( date2, true );
        // Two nulls count as equal; one null against a date does not.
        if ( dateA == null && dateB == null )
        {
            return true;
        }
        else if ( dateA != null && dateB != null )
        {
            return dateA.equals( dateB );
        }
        else
        {
            return false;
        }
    }

    public static boolean isLaterThan( Calendar source, Calendar target, TimeZone tz )
    {

        Calendar dateA = resetDateSafe( source, tz );
        Calendar dateB = resetDateSafe( target, tz );
        // True only when source's local day in tz is strictly earlier than target's; the same day
        // gives false.
        return dateA.before( dateB );
    }

    public static boolean isLaterThan( long start, long end, TimeZone tz )
    {

        // Wraps the millisecond instants in tz-based calendars and delegates to the Calendar
        // overload.
        Calendar sta = Calendar.getInstance( tz );
        sta.setTimeInMillis( start );
        Calendar end1 = Calendar.getInstance( tz );
        end1.setTimeInMillis( end );
        return isLaterThan( sta, end1, tz );
    }

    public static boolean isSameDay( long startDate, long finishDate, TimeZone tz )
    {

        // Same day test for raw instants, interpreted in tz.
        Calendar startCal = Calendar.getInstance( tz );
        startCal.setTimeInMillis( startDate );
        Calendar finishCal = Calendar.getInstance( tz );
        finishCal.setTimeInMillis( finishDate );
        return isSameDay( startCal, finishCal, tz );
    }

    public static Calendar adjustToWorkingDay(Schedule schedule, Calendar time )
    {
    	// cal starts as the caller's object and is replaced by the schedule start when that is
    	// later, then moved forward by the schedule calendar. On any exception the trace is
    	// printed and the unadjusted value is returned.
    	Calendar cal = time;
    	try {

    		TCCalendar tcCal = calendarUtil.getCalendar(schedule);
    		Calendar scheduleSDate = schedule.getStartDate();
    		
    		Calendar startTime = scheduleSDate;		// base start date
    		if (startTime.after(cal)) 
    		{			// schedule start after, use schedule start
    			cal = startTime;
    		}
    		cal = tcCal.adjustForwardToWorkingTime(cal);
    		
    		} catch (Exception e) {e.printStackTrace();}

    	return cal;
    }

    public static Calendar adjustToWorkingDay( Schedule schedule, Calendar time, boolean checkStartDate )
    {
    	return adjustToWorkingDay(schedule, null, time, checkStartDate);
    }

    public static Calendar adjustToWorkingDay( Schedule schedule, ScheduleTask task, Calendar time, boolean checkStartDate )
    {
        // Works on a copy in time's own zone, so day steps below do not change the caller's time
        // unless it is swapped for the schedule start date.
        Calendar pDate = Calendar.getInstance( time.getTimeZone() );
        pDate.setTimeInMillis( time.getTimeInMillis() );
        try
        {
        	TCCalendar cal = null;
            if ( task != null )
            {
            	// A task's calendar takes precedence; the schedule calendar is used only when task
            	// is null.
            	cal = calendarUtil.getCalendar(task);		// calendar from task
            }
            else
            {
        		cal = calendarUtil.getCalendar(schedule);	// calendar from schedule
            }

    		if (checkStartDate)
    		{					// make sure we're not before the schedule start
        		Calendar schedSD = schedule.getStartDate();
        		if (schedSD.after(pDate))
        		{
            			// if schedule start date is after the time passed in
            		pDate = schedSD;
        		}
        	}

            // A date already on a working day is returned with its time of day unchanged; only a
            // moved date is set to the start of its day.
            if ( !isWorkingDay( cal, pDate ) )
            {
            	
                // Searches at most 365 following days. If none is a working day, for example when
                // cal is null and isWorkingDay returns false, pDate ends 365 days later without
                // being set to the start of day.
                for ( int i = 0; i < 365; i++ )
                {
                	
                    pDate.add( Calendar.DATE, 1 );
                    
                    if ( isWorkingDay( cal, pDate ) )
                    {
                        pDate = cal.setToStartOfDay( pDate );
                        break;
                    }
                }
            }
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        return pDate;
    }

    public static Calendar adjustFinishToWorkingDay( Schedule schedule, ScheduleTask task, Calendar time, boolean checkFinishDate )
    {
        // Mirror of adjustToWorkingDay for finish dates: clamps to the schedule finish rather than
        // its start, steps backward, and lands on the end of the found day.
        Calendar pDate = null;
        TCCalendar cal = null;
        if ( task != null )
        {
        	cal = calendarUtil.getCalendar(task);		// calendar from task
        }
        else
        {
    		cal = calendarUtil.getCalendar(schedule);	// calendar from schedule
        }
        // With no calendar from the lookup this method returns null instead of a date.
        if(cal != null)
        {
        	// The working copy is in the calendar's own time zone, so day steps follow that zone's
        	// day boundaries.
        	pDate = new GregorianCalendar(cal.getTimeZone());
        	pDate.setTimeInMillis( time.getTimeInMillis() );
            if (checkFinishDate)
            {
        		Calendar schedFD = schedule.getFinishDate();
        		if (schedFD.before(pDate))
        		{
            			// if schedule finish date is before the time passed in
            		pDate = schedFD;
        		}
        	}

            if ( !isWorkingDay( cal, pDate ) )
            {
                for ( int i = 0; i < 365; i++ )
                {
                    pDate.add( Calendar.DATE, -1 );
                    if ( isWorkingDay( cal, pDate ) )
                    {
                        pDate = cal.setToEndOfDay( pDate );
                        break;
                    }
                }
            }
        }
        return pDate;
    }

    public static long durationToTime( double duration )
    {
        // Maps hours of work onto calendar days: 4 hours gives 4 / 8 × 86,400,000 = 43,200,000 ms,
        // half of a 24-hour day.
        return (long) ( ( duration / HOURS_PER_DAY ) * MILLS_PER_DAY );
    }

    /**
     * @deprecated replaced by TCCalendar#getMinutesOnDay
     */
    @Deprecated
    public static int getMinutesPerDay( TCCalendar resp, Calendar pDate )
    {
        return resp.getMinutesOnDay( pDate);
    }

    /**
     * Checks whether the given date is a working day in the calendar.
     */
    public static boolean isWorkingDay(TCCalendar resp, Calendar pDate)
    {
        try
        {
            // A missing calendar means no working days, so callers stepping forward or back find
            // none.
            if ( resp == null )
            {
                return false;
            }
            // The instant is re-read in the calendar's zone so that the event lookup and the
            // weekday check use that zone's local date.
            Calendar serverCal = Calendar.getInstance( resp.getTimeZone() );
            serverCal.setTimeInMillis( pDate.getTimeInMillis() );
            
            // A calendar event for the date overrides the weekday rule, so a holiday on a Monday
            // or a working Saturday is decided by its event.
            TCCalendarEvent event = resp.getEventForDate( serverCal );
            if ( event != null )
            {
                return event.isWorkingDay();
            }
            return resp.isWorkingDay( serverCal.get( Calendar.DAY_OF_WEEK ) );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        // Reached only after an exception, which is printed; the day is then treated as working.
        return true;
    }

    public static int getFullDaysBetween( Calendar cal1, Calendar cal2, TimeZone tz )
    {
        // Both dates are re-read in tz, so the day-of-year and year fields are local to tz.
        Calendar tmpCal = TimeZoneCalUtil.cloneCalendarInTimeZone( cal1, tz );
        Calendar baseCal = TimeZoneCalUtil.cloneCalendarInTimeZone( cal2, tz );
        
        int days = 0;
        
        int tmpCalDay = tmpCal.get( Calendar.DAY_OF_YEAR );
        int tmpCalYear = tmpCal.get( Calendar.YEAR );
        int baseCalDay = baseCal.get( Calendar.DAY_OF_YEAR );
        int baseCalYear = baseCal.get( Calendar.YEAR );

        
        // Across years the count is exclusive of both ends. For Dec 30 (day 364 of 365) to Jan 2
        // of the next year it is (365 − 364) + (2 − 1) = 2, namely Dec 31 and Jan 1, plus any
        // whole years in between.
        if(tmpCalYear != baseCalYear)
        {
            // Swaps so that tmpCal is the earlier year; the result does not depend on argument
            // order.
            if( tmpCalYear > baseCalYear )
            {
                int tmp = tmpCalYear;
                tmpCalYear = baseCalYear;
                baseCalYear = tmp;
                int tmpDay = tmpCalDay;
                tmpCalDay = baseCalDay;
                baseCalDay = tmpDay;
            }
            
            days += getDaysInYear( tmpCalYear ) - tmpCalDay;
            days += baseCalDay - 1;

            for(int i = tmpCalYear + 1; i < baseCalYear; i++ )
            {
                days += getDaysInYear( i );
            }
            
        }
        else
        {
            days = Math.abs( baseCalDay - tmpCalDay );
            
            // Within one year the gap is counted exclusively, as across years; adjacent days give
            // 0 and days 100 and 103 give 2.
            if ( days > 0 )
            {
                days--;
            }
        }

        return days;
    }

    public static int getDaysInYear(int year)
    {
        // Uses the default zone and sets Dec 31 of the year, whose day-of-year is the year length:
        // 2024 gives 366, 2023 gives 365.
        Calendar cal = Calendar.getInstance();
        cal.set( Calendar.YEAR, year );
        cal.set( Calendar.MONTH, 11 );
        cal.set( Calendar.DAY_OF_MONTH, 31 );
        return cal.get( Calendar.DAY_OF_YEAR );
    }

    public static int getDaysBetween( Calendar cal1, Calendar cal2, TimeZone tz )
    {
        // Both dates are normalized to 04:00 local time in tz, so their difference is a whole
        // number of days apart from a daylight-time hour.
        Calendar dateA = resetDateSafe( cal1, tz );
        Calendar dateB = resetDateSafe( cal2, tz );

        long timeA = dateA.getTimeInMillis();
        long timeB = dateB.getTimeInMillis();

        long difference = Math.abs( timeB - timeA );

        // Daylight time is checked in tz. One hour is taken off when only the earlier date is in
        // daylight time and added when only the later one is, so 3 days and 1 hour with only the
        // earlier dateA in daylight time becomes exactly 3 days.
        boolean DaylightSavingTimeInEffect0 = tz.inDaylightTime( dateA.getTime() );
        boolean DaylightSavingTimeInEffect1 = tz.inDaylightTime( dateB.getTime() );

        if ( DaylightSavingTimeInEffect0 != DaylightSavingTimeInEffect1 )
        {
            if ( DaylightSavingTimeInEffect0 == ( timeA <= timeB ) )
            {
                difference -= MILLS_PER_HOUR;
            }
            else
            {
                difference += MILLS_PER_HOUR;
            }
        }

        // Integer division truncates, so Mon to Thu gives 3, and the result is the same whichever
        // date comes first.
        return (int) ( difference / MILLS_PER_DAY );
    }

    public static Calendar adjustToWorkingDayBack( Schedule schedule, Calendar time )
    {
        // pDate starts as the caller's object, so the millisecond steps below change the passed
        // Calendar, or the schedule start object when that was taken instead.
        Calendar pDate =  time;
        try
        {
        	TCCalendar cal = calendarUtil.getCalendar(schedule);
    		Calendar schedStart = schedule.getStartDate();
    		if (schedStart.after(pDate))
    		{
            			// if schedule start date is after the time passed in
        		pDate = schedStart;
        	}

        	// Unlike adjustToWorkingDay, the current day is checked first, so a working day is
        	// returned at its start without moving; otherwise the search goes back one day at a
        	// time for at most 365 days.
        	for ( int i = 0; i < 365; i++ )
        	{
            	if ( isWorkingDay( cal, pDate ) )
            	{
	                pDate = cal.setToStartOfDay( pDate );		// begining of day
	                break;
            	}
            	// Steps back a fixed 86,400,000 ms rather than one calendar day field.
            	pDate.setTimeInMillis(pDate.getTimeInMillis() - MILLS_PER_DAY);
        	}
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        return pDate;
    }

    public static String formatCalendar( Calendar cal )
    {
        // Formats the instant in the JVM default zone, whatever zone cal carries.
        SimpleDateFormat df = new SimpleDateFormat( SCHEDULING_DATE_FORMAT);
        return df.format( cal.getTime() );
    }

    public static String formatCalendar( long time )
    {
        SimpleDateFormat df = new SimpleDateFormat( SCHEDULING_DATE_FORMAT);
        return df.format( new Date( time ) );
    }

    public static Calendar getCalendar( String time ) throws ParseException
    {
        // Throws ParseException for text that does not match the pattern; the resulting calendar
        // is in the default zone.
        SimpleDateFormat df = new SimpleDateFormat( SCHEDULING_DATE_FORMAT);
        Date date = df.parse( time );
        Calendar calendar = new GregorianCalendar();
        if ( date != null )
        {
            calendar.setTime( date );
        }
        return calendar;
    }

    public  String getDateFormat()
    {
        return SCHEDULING_DATE_FORMAT;
    }

    public static boolean isSameCalendar( TCCalendarProxy cal, TCCalendarProxy baseOwnCar )
    {
    	
        // Each check runs only while every earlier one has passed, so the first difference found
        // decides the result.
        boolean sameCal = true;
        
        sameCal = cal.getParentCalID() == baseOwnCar.getParentCalID();

        // compare the remaining calendar properties
        if ( sameCal )
        {
            sameCal = cal.getCalType() == baseOwnCar.getCalType();
        }
        if ( sameCal )
        {
            sameCal = cal.getCalSourceID() == baseOwnCar.getCalSourceID();
        }
        // Two null zones count as the same, one null zone as different, and two zones are equal
        // when their IDs match.
        if ( sameCal && ( cal.getTimeZone() != null || baseOwnCar.getTimeZone() != null ) )
        {
            if ( cal.getTimeZone() != null && baseOwnCar.getTimeZone() != null )
            {
                sameCal = cal.getTimeZone().getID().equals( baseOwnCar.getTimeZone().getID() );
            }
            else
            {
                sameCal = false;
            }
        }
        if ( sameCal )
        {
            // does it have same number of minutes
            sameCal &= cal.getDefaultMinutesPerWeek() == baseOwnCar.getDefaultMinutesPerWeek();
            // check to see if each day is the same duration
            for ( int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++ )
            {
                if ( !sameCal )
                {
                    break;
                }
                else
                {
                	int min = cal.getDefaultMinutesPerDay( day );
                	int min2 = baseOwnCar.getDefaultMinutesPerDay( day );
                    sameCal &= min == min2;
                    if ( sameCal )
                    {
                        // check to see if same number of ranges
                        Collection crs = cal.getDefinedRangesPerDay( day );
                        Collection cr2 = baseOwnCar.getDefinedRangesPerDay( day );
                        sameCal &= crs.size() == cr2.size();
                        if ( sameCal )
                        {
                            // check to see if ranges are identical
                            Iterator it1 = crs.iterator();
                            Iterator it2 = cr2.iterator();
                            // Ranges are paired in iteration order, so equal sets listed in
                            // different orders compare as different.
                            while ( it1.hasNext() && it2.hasNext() && sameCal )
                            {
                                TimeRange rage1 = (TimeRange) it1.next();
                                TimeRange rage2 = (TimeRange) it2.next();
                                // just compare the times
                                sameCal &= rage1.getStart() == rage2.getStart();
                                sameCal &= rage1.getEnd() == rage2.getEnd();
                            }
                        }
                    }
                }
            }
        }
        if ( sameCal )
        {
            // compare the calendar events
            Collection set1 = cal.getEvents();
            Collection set2 = baseOwnCar.getEvents();
            // Counts must match, and each event of cal must have an event with the same duration
            // on the same date in baseOwnCar; events only in baseOwnCar are caught by the count
            // check.
            sameCal &= set1.size() == set2.size();
            Iterator eventsIt = set1.iterator();
            while ( eventsIt.hasNext() )
            {
                TCCalendarEvent baseCalEvent = (TCCalendarEvent) eventsIt.next();
                TCCalendarEvent otherCalEvent = baseOwnCar.getEventForDate( baseCalEvent.getDate() );
                if ( otherCalEvent == null )
                {
                    sameCal = false;
                    continue;
                }
                sameCal &= baseCalEvent.getDuration() == otherCalEvent.getDuration();
            }
        }
        return sameCal;
    }

    public static Calendar resetDateSafe( Calendar cal, TimeZone tz )
    {
        // Copies the instant into tz before resetting, so the caller's calendar is not changed.
        Calendar retval = Calendar.getInstance( tz );
        retval.setTimeInMillis( cal.getTimeInMillis() );
        return resetDate( retval );
    }

    public static Calendar resetDateTimeSafe( Calendar cal, boolean dba )
    {
        Calendar retval = null;
        // A null calendar gives null, which isSameDateTime relies on.
        if ( cal == null )
        {
            return retval;
        }
        // With dba true the copy uses the static timeZone, otherwise cal's own zone, which changes
        // the local minute only when the zones differ by a non-whole-minute offset.
        if ( dba )
        {
            retval = Calendar.getInstance( timeZone );
        }
        else
        {
            retval = Calendar.getInstance( cal.getTimeZone() );
        }
        retval.setTimeInMillis( cal.getTimeInMillis() );
        return resetTime( retval );
    }

    // copy of cal with seconds and ms cleared, in cal's own time zone
    public static Calendar resetDateTimeSafe( Calendar cal )
    {
        return resetDateTimeSafe( cal, false );
    }

    // sets the time of cal to 04:00:00.000
    private static Calendar resetDate( Calendar cal )
    {
        // Changes the passed calendar itself; only resetDateSafe wraps it with a copy.
        Calendar retval = cal;
        retval.set( Calendar.HOUR_OF_DAY, 4 );
        retval.set( Calendar.MINUTE, 0 );
        retval.set( Calendar.SECOND, 0 );
        retval.set( Calendar.MILLISECOND, 0 );
        return retval;
    }

    // clears seconds and ms on cal
    public static Calendar resetTime( Calendar cal )
    {
        // Changes the passed calendar itself; resetDateTimeSafe calls it on a copy.
        Calendar retval = cal;
        retval.set( Calendar.SECOND, 0 );
        retval.set( Calendar.MILLISECOND, 0 );
        return retval;
    }

    public static long calculateWork(Calendar cal1, Calendar cal2, int dur,
    		double[] res, TCCalendar[] cals, TCCalendar bcal)
    {
    	// With no allocations the plain duration is the work. cals must be at least as long as
    	// res, because the two arrays are read by the same index.
    	int size = res.length;
    	if (size == 0)
      	{
    		return( dur );
      	}
    	double funduration = 0;
      	for (int i = 0; i < size; i++)
      	{   // for each Allocation
        double percent = res[i];

    		TCCalendar rcal = cals[i];
    		// A resource without a calendar takes its percentage of dur; one with a calendar takes
    		// its percentage of that calendar's working time from cal1 to cal2. For dur 480 with
    		// {50, 100} and a calendar giving 400, the work is 240 + 400 = 640.
    		if (rcal == null)
    		{
    			// funduration keeps fractional shares, so 480 at 33.3% adds 159.84, and the sum is
    			// rounded once at the end.
    			funduration += (dur * (percent/100.0));
    		}
    		else
    		{
      		long lwork = rcal.getFullDuration(cal1, cal2);
        	funduration += (lwork * (percent/100.0));
    		}
      	}

    	return Math.round(funduration);
    }

    public static double[] calculateResChangeOnDateAndDurationChangeUsingWork(Calendar oldStart, Calendar startDate, Calendar finishDate, 
    		int originalDuration, int adjustedDuration, int originalWork, 
    		TCCalendar rcal, double res[], TCCalendar cals[])
    {
        // Returns an allocation percentage per resource: each keeps its share of originalWork,
        // spread over its own duration. An empty res gives an empty array.
        int size = res.length;
        int l = size + 0;	 // number of lists
        double adjustedAllocations[] = new double[l];
        // Per-resource work over the new dates, used only to split originalWork in proportion.
        int[] workDurations = calculateWorkPerResource(startDate, finishDate, adjustedDuration, res, cals, rcal);
        	// so we know total work for each resource


    	double[] durArray = new double[l];

    	for (int i = 0; i < l; i++)
    	{
    		TCCalendar cal = cals[i];
    		if ( cal == null )
    		{
    			durArray[i] = adjustedDuration;
    		}
    		else
		{
    			// A resource with its own calendar gets the duration that calendar yields for
    			// adjustedDuration starting at startDate; one without a calendar uses
    			// adjustedDuration directly.
    			int dladj = cal.getDuration(startDate, adjustedDuration, rcal);			
    			durArray[i] = dladj;		// duratoin now for each resource
    		}

    	}

    	double workTotal = 0;		// used to distribute work based on new duration and prev work amounts
    	for (int i = 0; i < l; i++)
    	{	// for array of durations
    		// Resources with zero duration are left out of the total, so their work share does not
    		// dilute the others.
    		if (durArray[i] > 0)
    		{	// if the resource has it's self a none zero duration
    			workTotal = workTotal + workDurations[i];
    		}
    	}
    	for (int k = 0; k < l; k++)
    	{
    		double netduration = durArray[k];			 
    		double workPercentOfTotal = (double)workDurations[k] / workTotal;	// existing work fractin of total
    		
    		// the resource keeps its share of the original work,
    		// spread over its new duration
    		double duration =  netduration;
    		if (duration == 0.0)
    		{		// resource has 0 hours of duration
    			adjustedAllocations[k] = 0;
    		}
    		else
	        {
    			// Locale.ROOT keeps '.' as the decimal separator so Double.valueOf can parse the
    			// string; the pattern keeps at most four decimals. For shares 240 of 480,
    			// originalWork 480 and duration 480, 480 × 0.5 / 480 × 100 gives 50.
    			DecimalFormat FF = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.ROOT));
                    
    			String rc = FF.format(  ((originalWork * workPercentOfTotal)/durArray[k]) * 100.0 );		// set's precision
    			double value = Double.valueOf(rc).doubleValue();
    			adjustedAllocations[k] = value;

    		}   // if
    	}   // for
        return adjustedAllocations;
    }  // method

    public static int[] calculateWorkPerResource(Calendar startDate, Calendar finishDate, int work, double[] resources, TCCalendar[] calendars, TCCalendar baseCal)
    {

        // With no resources the whole work comes back as one element. Otherwise each entry is that
        // resource's percentage of work, or of its calendar's working time between the dates,
        // rounded: 480 at 50% with no calendar gives 240.
        int size = resources.length;
        if ( size == 0 )
        {
            return new int[]{work} ;
        }

        int[] dur1 = new int[size];
        for ( int i = 0; i < size; i++ )
        {
            double percent =  resources[i];				// allocation
            TCCalendar rcal = calendars[i];				// calendar
            if (rcal == null)
            {

                dur1[i] = (int) Math.round(work * percent / 100.0);
            }
            else
	        {
    	  		long lDuration = rcal.getFullDuration(startDate, finishDate);			// simple duration based on resource calendar
    	  	    dur1[i] = (int) Math.round(lDuration * percent / 100.0);			// duration for resource total work
	        }
        }
        return dur1;
    }


    /**
     * Method to return the finish date
     *
     * @param startDate date the work starts on
     * @param work amount of work to be completed
     * @param resources allocation percentage of each resource
     * @param calendars calendar of each resource
     * @param baseCal calendar used when there are no allocations
     * @return the new finish date
     */
    public static Calendar calculateFinish(Calendar startDate, int work, double[] resources, TCCalendar[] calendars, TCCalendar baseCal)
    {

        // The working copy starts from startDate's own zone and holds the input instant.
        Calendar theCal = Calendar.getInstance(startDate.getTimeZone());
        theCal.setTimeInMillis(startDate.getTimeInMillis());


        int size = resources.length;
        if ( size == 0 )
        {
            baseCal.findEndDate( startDate, work );
        }
        boolean loop = true;
        double total = 0;
        double[] alloc = new double[size];
        for ( int i = 0; i < size; i++ )
        {
            double percent =  resources[i];
            alloc[i] = percent / 100.0;
            total += alloc[i];
        }
        double newwork = 0;
        // With no allocations, or allocations summing to almost nothing, the base calendar alone
        // finds the end.
        if ( total <= .000016 )
        {
            return baseCal.findEndDate( startDate, work );
        }

        newwork = work;


        loop = true;
        // One resource, or resources whose neighbouring calendars all match, take the shortcut
        // below; one mismatch sends the calculation to the day and minute walk.
        if ( size > 1 )
        {
            // compare resource
            int index = 1;

            while ( loop && index < size )
            {
                loop = isSameCalendar(calendars[index - 1], calendars[index] );
                index++;
            }
        }
        // all resources share an equivalent calendar: use the first one
        if ( loop )
        {
            Calendar output;
            // Work is divided by the total allocation, so 480 at a single 50% needs 960 minutes of
            // calendar time, and 480 split 50% + 50% needs 480.
            double temp =  ( newwork / total );
            output = calendars[0].findEndDate(startDate, (int) Math.round(temp) );
            return output;
        }

        // Cloning into the base calendar's zone means the walks below never change the caller's
        // startDate.
        startDate = cloneCalendar(startDate, baseCal.getTimeZone());

        Calendar cal1 = null;
        boolean start = true;
        // step day by day while the remaining work exceeds a whole day
        while ( start )
        {
            // cal1 keeps the start of the current span, and startDate moves to a new clone at the
            // next midnight, so cal1 is not moved by forwardToMidnight.
            cal1 = startDate;

            startDate = forwardToMidnight( cloneCalendar( startDate ) );

            double duration = 0;

            for ( int j = 0; j < size; j++ )
            {
            	TCCalendar tc = calendars[j];
                long temp = tc.getFullDuration(cal1, startDate) ;
                duration += alloc[j] * temp;
            }
            // A span is consumed only while its allocated working time is strictly less than what
            // remains; otherwise cal1 stays at the start of the span in which the work ends.
            if ( duration < newwork )
            {
                newwork -= duration;
            }
            else
            {
                start = false;
            }
        }
        boolean done = false;

        // then minute by minute for the rest
        while ( !done )
        {
        	// The minute walk treats work as minutes: each minute that is working time for a
        	// resource removes that resource's allocation fraction.
        	if (newwork <= .00016)
        	{
        		done = true;
        		continue;
        	}
            for ( int j = 0; j < size; j++ )
            {
            	TCCalendar tc = calendars[j];
                if ( tc.isWorkingTime(cal1) )
                {
                    newwork -= alloc[j];
                }
            }

            // The minute is added after it is counted, so the result is one minute after the last
            // working minute used.
            cal1.add( Calendar.MINUTE, 1 );
        }

        return cal1;
    }


    /**
     * Method to return the start date
     *
     * @param startDate date the work has to be finished by
     * @param work amount of work to be completed
     * @param resources allocation percentage of each resource
     * @param calendars calendar of each resource
     * @param baseCal calendar used when there are no allocations
     * @return the new start date
     */
    public static Calendar calculateStart( Calendar startDate, int work, double[] resources, TCCalendar[] calendars, TCCalendar baseCal)
    {
        // Mirrors calculateFinish backward: startDate is the time by which the work must be done,
        // and the result is the earliest start that fits the work.
        Calendar theCal = Calendar.getInstance(startDate.getTimeZone());
        theCal.setTimeInMillis(startDate.getTimeInMillis());

        int size = resources.length;
        if ( size == 0 )
        {
            baseCal.findStartDate( startDate, work );
        }
        boolean loop = true;
        double total = 0;
        double[] alloc = new double[size];
        for ( int i = 0; i < size; i++ )
        {
            double percent =  resources[i];
            alloc[i] = percent / 100.0;
            total += alloc[i];
        }
        double newwork = 0;
        if ( total <= .000016 )
        {
            return baseCal.findStartDate( startDate, work );
        }

        newwork = work;

        loop = true;
        if ( size > 1 )
        {
            // compare resource
            int index = 1;

            while ( loop && index < size )
            {
                loop = isSameCalendar( calendars[index - 1], calendars[index] );
                index++;
            }
        }
        // all resources share an equivalent calendar: use the first one
        if ( loop )
        {

            Calendar temp;
            // Same shortcut as in calculateFinish: 480 at a single 50% looks back 960 minutes on
            // the first calendar.
            double value = newwork / total;
            temp = calendars[0].findStartDate( startDate, (int) Math.round(value) );
            return temp;
        }

        startDate = cloneCalendar(startDate, baseCal.getTimeZone());
        Calendar cal1 = null;
        boolean start = true;
        // step back day by day while the remaining work exceeds a whole day
        while ( start )
        {
            cal1 = startDate;
            
            // Each span runs from the previous midnight up to cal1; an exact midnight steps a full
            // day back.
            startDate = backToMidnight( cloneCalendar( startDate ) );
            
            double duration = 0;
            
            for ( int j = 0; j < size; j++ )
            {
            	TCCalendar tc = calendars[j];
                long temp = tc.getFullDuration(startDate, cal1) ;
                duration += alloc[j] * temp;
            }
            if ( duration < newwork )
            {
                newwork -= duration;
            }
            else
            {
                start = false;
            }
        }
        boolean done = false;
        // then minute by minute for the rest
        while ( !done )
        {
            // The minute at cal1 is counted before moving, and cal1 moves back only while work
            // remains, so the returned time is the earliest working minute counted.
            if ( newwork < .00016 )
            {
                done = true;
            }
            else
            {
                for ( int j = 0; j < size; j++ )
                {
                	TCCalendar tc = calendars[j];
                    if ( tc.isWorkingTime( cal1 ) )
                    {
                        newwork -= alloc[j];
                    }
                }
                if ( newwork < .00016 )
                {
                    done = true;
                }
                else
                {
                    cal1.add( Calendar.MINUTE, -1 );
                }
            }
        }

        return cal1;
    }

    public static int sumRanges( Collection<TimeRange> rangesCollection )
    {
        int sum = 0;
        // A null collection sums to 0.
        if ( rangesCollection != null )
        {
            for ( Iterator iter = rangesCollection.iterator(); iter.hasNext(); )
            {
                TimeRange range = (TimeRange) iter.next();
                sum += range.getMinutes();
            }
        }
        return sum;
    }

    public static boolean isNullDate(Calendar date)
    {
        if (date == null || isNullDate(date.getTime()) )
        {
            return true;
        }
        return false;
    }

    public static boolean isNullDate(Date date)
    {
        // Null, or any instant at or before NULL_TIME ms from the epoch, counts as no date.
        if (date == null || date.getTime() <= NULL_TIME )
        {
            return true;
        }
        return false;
    }

    final static Calendar forwardToMidnight( Calendar cal )
    {
        if ( cal != null )
        {
            // Goes to the next day's midnight: 10:30 Tue gives 00:00 Wed, and 00:00 Tue also gives
            // 00:00 Wed, a full day on. The calendar is changed in place, and null passes through.
            cal.set( Calendar.HOUR_OF_DAY, 23 );
            cal.set( Calendar.MINUTE, 59 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            cal.add( Calendar.MINUTE, 1 ); // sets to next day midninght
        }
        return cal;
    }

    // backs time up 1 minute and then to midnight at the start of that day
    final static Calendar backToMidnight( Calendar cal )
    {
        if ( cal != null )
        {
            // Worked through: 10:30 Tue becomes 10:29, then 00:01 and 00:00 Tue; 00:00 Tue becomes
            // 23:59 Mon and ends at 00:00 Mon. The calendar is changed in place.
            cal.add( Calendar.MINUTE, -1 ); // an exact midnight moves to the previous day
            cal.set( Calendar.HOUR_OF_DAY, 0 );
            cal.set( Calendar.MINUTE, 1 );
            cal.set( Calendar.SECOND, 0 );
            cal.set( Calendar.MILLISECOND, 0 );
            cal.add( Calendar.MINUTE, -1 ); // sets to 00:00:00
        }
        return cal;
    }

    /**
     * Clones the calendar in its own time zone; returns null for null.
     */
    public final static Calendar cloneCalendar( Calendar cal )
    {
        Calendar clone = null;
        if ( cal != null )
        {
            // The clone takes only the instant and zone; other calendar settings come from
            // getInstance defaults.
            clone = cloneCalendar( cal, cal.getTimeZone() );
        }
        return clone;
    }

    /**
     * Clones the calendar into the given time zone; returns null for null.
     */
    public final static Calendar cloneCalendar(Calendar cal, TimeZone tz)
    {
        Calendar clone = null;
        if ( cal != null )
        {
        	// The same instant is kept; only the zone in which fields are read changes.
        	clone = Calendar.getInstance(tz);
            clone.setTimeInMillis( cal.getTimeInMillis());
        }
        return clone;
    }
    
}
