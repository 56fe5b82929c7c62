package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.common.gantt.calendar.NormalizedDates;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *
 * <pre>
 * This class is responsible for the following:
 *
 * 1) Taking a date range (startDate and EndDate).  These are normalized and then used to calculate the
 *    start and end time in milliseconds.  The class also keeps the date range.
 * 2) Responsible for taking a zoom factor and determing how many milliseconds are represented by a single
 *    pixel.  The class also keeps the zoom factor state.
 * 3) Taking time in milliseconds and converting to a pixel value.
 * 4) Taking pixel value and convert to a time in milliseconds.
 * 5) Taking a duration, calendar and start date and converting it to pixels, weighting each calendar
 *    day by the working minutes the calendar has on that day.
 * </pre>
 */

public class TimeProjection
{
   Registry registry = Registry.getRegistry(this);
    public static final long MILLS_PER_HOUR = 3600000L;
    public static final long MILLS_PER_DAY = 86400000L;
    public static final long MILLS_PER_WEEK = 604800000L;
    /**
     * Only the zoom 3 minimum increment reads this value.
     */
    public static int HOURS_PER_DAY = 8;
    private double  millsPerPixel;
    private int minimumTimeIncrement;
    private int zoomFactor;    
    private long STARTTIME;
    private long ENDTIME; 
    private Date startDate;
    private Date endDate; 

    /**
     * Captured once when the class loads, so the daylight saving checks do not see later changes
     * to the default time zone. getDateFraction reads the default on each call instead.
     */
    private static TimeZone timeZone = TimeZone.getDefault();

    public TimeProjection()
    {    
    }
    
    public TimeProjection(NormalizedDates datesNorm)
    {
    	setDates(datesNorm);
    }
    
    public void setDates(NormalizedDates datesNorm)
    {
        startDate = datesNorm.getStart();
        endDate = datesNorm.getFinish();
        STARTTIME = startDate.getTime(); 
  		// The end is moved one day past the finish before being reset, so the whole finish day
  		// lies inside the range.
  		ENDTIME =  CalendarProperty.resetTime(endDate.getTime() + MILLS_PER_DAY);  
  		// Reapplies the current zoom. A fresh object still has zoom 0, the coarsest scale.
  		setZoomFactor(zoomFactor);
    }

    public long getStartTime()
    {
        return STARTTIME;
    }

    public long getEndTime()
    {
        return ENDTIME;
    }
  
    public int getZoomFactor()
    {
        return zoomFactor;
    }

    /**
     * Until this runs with a factor from 0 to 3, millsPerPixel stays 0. Other values store the
     * factor but keep the previous scale. Pixels per 24-hour day are 0.71, 2.14, 5.71 and 17.14
     * for zooms 0 to 3. The minimum increment truncates the first three to 0, 2 and 5. Zoom 3 uses
     * an 8-hour span instead: 10,800,000 / 5,040,000 truncates to 2.
     */
    public void setZoomFactor(int factor)
    {
        zoomFactor  = factor;
    	switch(factor)
    	{
    		default:
    		   break;
    		case 0:
            millsPerPixel = 120960000;
            minimumTimeIncrement = (int)(MILLS_PER_DAY / millsPerPixel);
    		   break;
    		case 1:
            millsPerPixel = 40320000;
            minimumTimeIncrement = (int)(MILLS_PER_DAY / millsPerPixel);
    		   break;
    		case 2:
            millsPerPixel = 15120000;
            minimumTimeIncrement = (int)(MILLS_PER_DAY / millsPerPixel);
    		   break;
    		case 3: 
            millsPerPixel = 5040000;
            minimumTimeIncrement = (int)(MILLS_PER_DAY / HOURS_PER_DAY / millsPerPixel);
    		   break;
    	}
    }

    public int getMinimumTime()
    {
    	return minimumTimeIncrement;
    }

    /**
     *
     * @param dt Date to convert, may be null
     *
     * @return int Pixel offset from the start time, 0 for a null date
     */

    public int timeToPixels(Date dt)
    {
      if (dt == null)
         return 0;
      else
        return timeToPixels(dt.getTime());
    }

    public int timeToPixels(long millisecond)
    {
    	// Times before the start give negative pixels. The rounded long is cast to int.
    	return (int)Math.round((millisecond - STARTTIME) / millsPerPixel);
    }

    public long pixelsToTime(int pixel)
    {
    	// The product is truncated toward zero before the start is added.
    	return (long) (pixel * millsPerPixel) + STARTTIME;
    }


    public int durationToPixels(TCCalendar taskCalendar, Date start, int duration)
    {
       return durationToPixels(taskCalendar, start, duration, 0);
    }

    public int durationToPixels(TCCalendar taskCalendar, Date start, int duration, int percentComplete)
    {
        try
        {
        	long timeMilliSec = CalendarProperty.durationToTime(duration);
        	if (percentComplete > 0)
        	{
        	   // The time is scaled by 100 / percentComplete, so 8 hours at 25 percent becomes 32
        	   // hours. A value of 0 or below leaves it unchanged.
        	   timeMilliSec = (long)((100.0 / percentComplete) * timeMilliSec);
        	}
            return durationToPixels(taskCalendar, start, timeMilliSec);
        }
        catch(Exception ex)
        {
            // Any failure shows a message box and gives a width of 0.
            MessageBox.post(registry.getString("timeprojection11.MSG"), ex, registry.getString("timeprojection1.TITLE"), 1);
            return 0;
        }
    }


    public int durationToPixelsNoNonWorkingAdjustment(long durationMilliSec)
    {
    	// Adding 0.5 before the cast rounds half up for non-negative durations, so 1.5 pixels
    	// becomes 2. Negative durations are truncated toward zero.
    	return (int) ((durationMilliSec / millsPerPixel) + 0.5);
    }

    public int durationToPixels(TCCalendar taskCalendar, Date start, long durationMilliSec)
    {
    	// Turns working time into the calendar span it needs, so days with fewer working minutes
    	// widen the bar.
    	long workingTime = calculateWorkingTimeExclusive(taskCalendar,start, durationMilliSec);

        // The width is truncated and then 1 is added, so it is never below 1. At zoom 3, a span of
        // 86,400,000 gives 17 + 1 = 18.
        return (int)(workingTime / millsPerPixel) + 1;
    }

    public int pixelsToDuration(TCCalendar taskCalendar, Date start, int pixels)
    {
        // Zero or negative widths give 0 without touching the calendar.
        if(pixels <= 0)
            return 0;
        
        int duration = 0;
        try
        {
        	long workingTime = (long) (pixels * millsPerPixel);
        	long durationMS = calculateWorkingTimeInclusive(taskCalendar,start,workingTime);
        	duration = CalendarProperty.toTimeDuration(durationMS);
        }
        catch(Exception ex)
        {
            MessageBox.post(registry.getString("timeprojection2.MSG"), ex, 
            		        registry.getString("timeprojection2.TITLE"), 1);
        }
        return duration;
    }
    
    /**
     * Same as pixelsToDuration, but counts backward from start instead of forward.
     */
    public int pixelsToDurationFDS(TCCalendar taskCalendar, Date start, int pixels)
    {
        if(pixels <= 0)
            return 0;
        
        int duration = 0;
        try
        {
        	long workingTime = (long) (pixels * millsPerPixel);
        	long durationMS = calculateWorkingTimeInclusiveFDS(taskCalendar,start,workingTime);
        	duration = CalendarProperty.toTimeDuration(durationMS);
        }
        catch(Exception ex)
        {
            MessageBox.post(registry.getString("timeprojection2.MSG"), ex, 
            		        registry.getString("timeprojection2.TITLE"), 1);
        }
        return duration;
    }
    
    /**
     * Walks back from start to start minus workingTimeMS in 24-hour steps. Each working day is
     * weighted by its working minutes over 480.
     */
    public static long calculateWorkingTimeInclusiveFDS(TCCalendar taskCalendar, Date start, long workingTimeMS)
    { 
    	long endTime = start.getTime() - workingTimeMS;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(endTime);
		boolean dlsStart = timeZone.inDaylightTime(start);		
    	boolean dlsEnd = timeZone.inDaylightTime(new Date(cal.getTimeInMillis()));
    	//if the day light saving is different then going back in the calendar
    	if(dlsStart != dlsEnd)
    	{
    		if (dlsStart)
    		{
    		   // Subtract 1 hour in MS
    		   cal.setTimeInMillis(cal.getTimeInMillis() - MILLS_PER_HOUR);
    		}
    		else
    		{
    	        // Add 1 hour in MS
    	        cal.setTimeInMillis(cal.getTimeInMillis() + MILLS_PER_HOUR);
    		}
    	}
    	
    	// reset the caleandar to the Task start date and time
    	cal.setTimeInMillis(start.getTime());
    	
        long workTime = 0;
        // Steps are fixed 24-hour spans, not calendar days, and a working day is decided by
        // weekday only.
        while(cal.getTimeInMillis() > endTime)//while amount of time for this task
        {
            if(taskCalendar.isWorkingDay(cal.get(Calendar.DAY_OF_WEEK)))
            {
               boolean lessThanADay = ((cal.getTimeInMillis() - endTime) < MILLS_PER_DAY) ;
               //If its less than a day then only the time that is left is weighted
               if(lessThanADay)
               {
            	   long timeLeft = (cal.getTimeInMillis() - endTime); //how many milliseconds remain.
            	   // A day of 240 working minutes counts half, so 6 hours left on it add
            	   // 10,800,000.
            	   workTime = (long)(workTime + timeLeft * taskCalendar.getMinutesOnDay(cal) / 480.0);
               }
               else
               {
                  // 480 working minutes cover the entire day
            	  workTime = (long)(workTime + MILLS_PER_DAY * taskCalendar.getMinutesOnDay(cal) / 480.0);
               }
            }
            // step back one day
            cal.setTimeInMillis(cal.getTimeInMillis() - MILLS_PER_DAY);
        }
        return workTime;
    }
    

	    /**
	 * 
	 * <pre>
	 * 1) Starting with the passed in start date and time
	 * 2) The end time is the start time plus the passed in duration
	 * 3) Each day up to the end time is checked against the calendar for a "working day".  If so then
	 *    the day in milliseconds, weighted by the working minutes of that day against 480, is added
	 *    to the work time.  A last partial day only adds the weighted time that is left.
	 * 4) If the day is not a working day, then continue.  
	 * 5) The next day is the current day moved forward by 24 hours
	 * </pre>              
	 * @param taskCalendar calendar giving the working days and minutes
	 * @param start start date and time
	 * @param durationMs time span in milliseconds
	 * @return the weighted working time in milliseconds
	 */
    public static long calculateWorkingTimeInclusive(TCCalendar taskCalendar, Date start, long durationMs)
    {
		// A zero or negative durationMs gives 0.
		long endTime = start.getTime() + durationMs; 
    	long workTime = 0;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(endTime);
		
		boolean dlsStart = timeZone.inDaylightTime(start);		
    	boolean dlsEnd = timeZone.inDaylightTime(new Date(cal.getTimeInMillis()));
    	//if the day light saving is different then going back in the calendar
    	if(dlsStart != dlsEnd)
    	{ 
	        
	        if (dlsStart)
	        {
	            // Add 1 hour in MS
	            cal.setTimeInMillis(cal.getTimeInMillis() + MILLS_PER_HOUR);
	        }
	        else
	        { 
		        // Subtract 1 hour in MS
				cal.setTimeInMillis(cal.getTimeInMillis() - MILLS_PER_HOUR);
	        }
    	}
    	
    	// reset the caleandar to the Task start date and time
    	cal.setTimeInMillis(start.getTime());
    	    	
    	
        // Example: start on a Friday at midnight with 3 days of time, where Friday has 480 working
        // minutes and the weekend has no work. The result is 86,400,000.
        while(cal.getTimeInMillis() < endTime)//while amount of time for this task
        {
            if(taskCalendar.isWorkingDay(cal.get(Calendar.DAY_OF_WEEK)))
            {
               boolean lessThanADay = ((endTime - cal.getTimeInMillis()) < MILLS_PER_DAY) ;
               //If its less than a day then only the time that is left is weighted
               if(lessThanADay)
               {
            	   long timeLeft = (endTime - cal.getTimeInMillis()); //how many milliseconds remain.
            	   workTime = (long)(workTime + timeLeft * taskCalendar.getMinutesOnDay(cal) / 480.0);
               }
               else
               {
                  // 480 working minutes cover the entire day
            	  workTime = (long)(workTime + MILLS_PER_DAY * taskCalendar.getMinutesOnDay(cal) / 480.0);
               }
            }
            // step forward one day
            cal.setTimeInMillis(cal.getTimeInMillis() + MILLS_PER_DAY);
        }
        return workTime;
    }

    /**
     * Given a starting date and a working duration, gives the calendar time to add to the
     * start date to reach the finish date.
     * 
     * @param taskCalendar calendar giving the working minutes of each day
     * @param start task start date
     * @param durationMS working duration in milliseconds
     * @return long the time that should be used when adding to the task start date to find the task finish date
     */
    public static long calculateWorkingTimeExclusive(TCCalendar taskCalendar, Date start, long durationMS)
    { 
    	Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(start.getTime());
        try
        {
            long counted = 0;
            long elapsed = 0;
            // This is the inverse of the weighted sum: from working time it finds the calendar
            // span. A day without working minutes adds a full 24 hours, and a zero or negative
            // duration gives 0.
            while(counted < durationMS)
            {
                // working time this day covers, 480 working minutes being a full day
                long dayWork = (long)(MILLS_PER_DAY * taskCalendar.getMinutesOnDay(cal) / 480.0);
                long remaining = durationMS - counted;
                counted += dayWork;
                if(dayWork >= remaining)
                {
                    // the duration ends on this day, take the matching part of the day
                    double dayHours = taskCalendar.getMinutesOnDay(cal) / 60.0;
                    // Converts the remainder to hours on an 8-hour full-day scale, so 43,200,000
                    // becomes 4 hours. On a 480-minute day this returns elapsed plus 43,200,000.
                    double neededHours = remaining / 8.64E07 * 8.0;
                    // An exact fit takes the whole day. The proportional formula gives the same
                    // 86,400,000, but this avoids floating rounding.
                    if(neededHours == dayHours)
                        return elapsed + MILLS_PER_DAY;
                    return elapsed + (long)(8.64E07 * neededHours / dayHours);
                }
                elapsed += MILLS_PER_DAY;
                cal.setTimeInMillis(cal.getTimeInMillis() + MILLS_PER_DAY);
            }
            return elapsed;
        }
        catch(Exception ex)
        {
            // A failure prints the stack trace and gives 0.
            ex.printStackTrace();
            return 0;
        }
    }

    public long dateMillisFromPixels(int pixel)
    {    	
    	// Adding 43,200,000 places the result mid-day in the pixel's day, so pixel 0 gives the
    	// start plus 12 hours.
    	return (long) ((STARTTIME + (pixel * millsPerPixel))  + (MILLS_PER_DAY / 2));//half day adjustment
    }
    

    /**
     *  return the number of pixels this zoom factor uses for a 24 hour day
     */
    public int getPixelsPerDay()
    {  	
    	// Truncated to 0, 2, 5 and 17 for zooms 0 to 3. At zoom 0 this is 0, so day offsets and
    	// the one-day minimum add nothing there.
    	return  (int)(MILLS_PER_DAY / millsPerPixel);
    }

   /**
    * 
    * @param taskCalendar calendar used for the time within a day
    * @param startDate start time in milliseconds
    * @param stopDate stop time in milliseconds
    * @param percentComplete not used
    * @return width in pixels, at least one day when both dates share the same day fraction
    */
    public int getDurationPixelsFast(TCCalendar taskCalendar, long startDate, long stopDate,int percentComplete)
    {
    	
    	//Given any 2 dates, resets the time to eliminates all the time and represent the time in milliseconds at 12:00. 
    	int x = timeToPixels(CalendarProperty.resetTime(startDate));
    	int x2 = timeToPixels(CalendarProperty.resetTime(stopDate));
    	
    	// Example at zoom 3: with the stop two days after the start and fractions of 0 and 0.5,
    	// the width is 34 + round(8.5) = 43 pixels.
    	float startFraction = getDateFraction(taskCalendar,startDate);        	
    	float stopFraction = getDateFraction(taskCalendar,stopDate);
    	
    	//Get the difference between x and x2 (which would be in the 12:00 mark).  Then consider
        //the stop time as a fraction based on the number of working hours.
    	//Since we only worry about pixels, then must be rounded to nearest whole number
    	int duration = x2 - x + (Math.round( (stopFraction - startFraction) * getPixelsPerDay()));

    	// A stop before the start gives 0.
    	if(duration < 0)
    		duration = 0;
    	
    	// Equal fractions that still give 0 pixels, such as identical times, widen to one full
    	// day, which is 17 pixels at zoom 3.
    	if( Math.abs(stopFraction - startFraction) < .01)
    	{
    		if(duration == 0)
    			duration += getPixelsPerDay();
    	}
        
        return duration;
    }
    

    /**
     *  Find out how many pixels at the start of a day should be skipped for the
     *  given start time
     *  
     * @param taskCalendar calendar used for the time within a day
     * @param startTimeMillis start time in milliseconds
     * @return offset in pixels
     */
    public int getStartDateOffset(TCCalendar taskCalendar, long startTimeMillis)
    {
    	float percent = getDateFraction(taskCalendar,startTimeMillis);
    	// The offset is truncated, so a fraction of 0.5 at 17 pixels per day gives 8.
    	return (int) ((percent) * getPixelsPerDay());
    }
 

    /**
     * Given a time in milliseconds and a calendar, get the part of the day's working time
     * that lies before that time.  Without a calendar, or when the calendar has no working
     * time on that day, the part of the 24 hour day is used.
     * 
     * @param startDate time in milliseconds
     * @param taskCalendar to use for time, may be null
     * @return fraction of the day, can be 0
     */
    public static float getDateFraction(TCCalendar taskCalendar, long startDate)
    {
        // Reads the current default zone on each call, not the static field.
        TimeZone timeZone = TimeZone.getDefault();
        Calendar startCal = Calendar.getInstance(timeZone);
        startCal.setTimeInMillis(startDate);
        
        if(taskCalendar != null)
        {
    	        Calendar c1 = Calendar.getInstance(timeZone);
    	        c1.setTimeInMillis(startDate);
    	        c1.set(Calendar.HOUR_OF_DAY,0);
    	        c1.set(Calendar.MINUTE,0);
                c1.set(Calendar.SECOND,0);
    	        c1.set(Calendar.MILLISECOND,0);

    	        Calendar c2 = Calendar.getInstance(timeZone);
    	        c2.setTimeInMillis(c1.getTimeInMillis());
    	        c2.add(Calendar.DAY_OF_YEAR, 1);

    	        // The result is the duration from midnight to the given time over the whole day's
    	        // duration. The unit of getFullDuration cancels out.
    	        int dayTotal = taskCalendar.getFullDuration(c1,c2);
    	        int soFar = taskCalendar.getFullDuration(c1,startCal);
    	        if (dayTotal > 0)
    	        {
                   return ((float)soFar / (float)dayTotal); //return % complete of this day
    	        }
        }
        
        // MINUTE / 30 is integer division, so minutes 30 to 59 add a whole hour. For example,
        // 13:45 gives 14 / 24 = 0.583.
        return (startCal.get(Calendar.HOUR_OF_DAY) + startCal.get(Calendar.MINUTE) / 30) / 24.0F;
    }

}
