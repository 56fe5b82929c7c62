/*
 * Holds one calendar event, either wrapping a stored event component or built up through setters
 * before it is saved. A wrapped event has its date read once and reduced to a GMT calendar day,
 * with the month zero-based as in java.util.Calendar. The ask methods prefer the wrapped component
 * and fall back to the values set locally, while the getUpdated methods always return the local
 * values. The type defaults to 1, and TCCalendar sets it to 2 for events it reads from base or
 * resource calendars.
 */
package com.teamcenter.rac.schedule.calendar;

import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class TCCalendarEvent
{
    private static final Logger logger = Logger.getLogger(TCCalendarEvent.class);

	private TCComponentTCCalendarEvent eventComponent = null;
	private int year;
    private int month;
    private int day;
	
	/**
	 * Stays -1 until setEventMinutes is called; initEvent never sets it, so wrapped events compute
	 * their minutes from ranges in askEventMinutes.
	 */
	private int eventMinutes = -1;
	private List<TCComponentTCCalendar.TimeRange> eventRanges = 
        new ArrayList<TCComponentTCCalendar.TimeRange>();

	private int type = 1;
    public static final TimeZone GMT_TZ = TimeZone.getTimeZone("GMT");

	/**
	 * Empty constructor, only used for creating
	 * a new event.
	 */
	public TCCalendarEvent() {
	}

	/**
	 * This is used for an already existing event
	 */
	public TCCalendarEvent(TCComponentTCCalendarEvent comp) {
		setCalendarEvent(comp);
	}

	public void setCalendarEvent(TCComponentTCCalendarEvent comp) {
		if (comp != null) {
			initEvent(comp);
		}
	}

	public TCComponentTCCalendarEvent getCalendarEventComponent() {
		return eventComponent;
	}

	/**
	 * Arguments come in day, month, year order, and the month must be zero-based to suit
	 * Calendar.set in getUpdatedEventDate.
	 */
	public void setEventDate( int day, int month, int year )
	{

		this.day = day;
		this.month = month;
		this.year = year;
	}

	public void setEventMinutes( int mins )
	{
		this.eventMinutes = mins;
	}

	public void setEventRanges( List<TCComponentTCCalendar.TimeRange> ranges )
	{
	    // Null becomes an empty list, so size checks and loops over eventRanges do not meet null
	    // from this setter.
	    if ( ranges == null )
	        eventRanges = new ArrayList<TCComponentTCCalendar.TimeRange>();
	    else
	        eventRanges = ranges;
	}

	public Calendar getUpdatedEventDate()
	{

        // Noon GMT keeps the same calendar day when viewed from any time zone within twelve hours
        // of GMT.
        Calendar cal = Calendar.getInstance(GMT_TZ);
        cal.set(year, month, day, 12,0,0);
        cal.set(Calendar.MILLISECOND, 0 );
        return cal;
	}

	public int getUpdatedEventMinutes()
	{
		return eventMinutes;
	}

	public List<TCComponentTCCalendar.TimeRange> getUpdatedEventRanges() {
		return eventRanges;
	}

	/**
	 * For a wrapped event the total comes from the component's current ranges, summed by
	 * CalendarHelper, so local edits to eventMinutes are not reflected.
	 */
	public int askEventMinutes() {
		if( eventComponent != null )
		{
			return CalendarHelper.getTotalMinutesForRanges(askEventRanges());
		}
		return this.eventMinutes;
	}

	public List<TCComponentTCCalendar.TimeRange> askEventRanges() {
		if( eventComponent != null )
		{
			return eventComponent.askEventRanges();
		}
		return this.eventRanges;
	}

	public void setEventType( int type )
	{
		this.type = type;
	}

	public int getEventType()
	{
		return this.type;
	}

	/**
	 * Init an already existing event
	 * @param comp
	 */
	private void initEvent(TCComponentTCCalendarEvent comp) {
		eventComponent = comp;
		try
		{
			// A null event date leaves year, month and day at 0 and keeps the empty range list.
			Calendar cal = resetToNoonGMT(comp.askEventDate());
			if( cal != null )
			{
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH);
				day = cal.get(Calendar.DAY_OF_MONTH);
				eventRanges = comp.askEventRanges();
			}
		}
		catch (TCException e)
		{
		    logger.error("Execption in TCCalenderEvent:initEvent", e);
		}
	}

	public boolean isCustomWorking()
	{
		return false;
	}

	public boolean isNonWorking() {
	    // Reads only the local ranges: exactly one range from 480 to 480 means non-working, and an
	    // empty list or any other ranges do not.
	    if(eventRanges.size() == 1 ) {
	             if(eventRanges.get(0).start == 480 && 
	                     eventRanges.get(0).end == 480)
	                 return true;
	             else
	                 return false;
	    }
		return false;
	}

	public boolean isDefaultWorking()
	{
		// Integer division means 480 to 539 minutes give 8 and return true, 540 gives 9 and
		// returns false, and the unset value -1 gives 0.
		if( ( eventMinutes/60 ) == 8 )
		{
			return true;
		}
		return false;
	}

	/**
	 * Calculate the total minutes for this event
	 */
	public int getTotalMinutesForEvent()
	{
		// Sums end minus start over the local ranges only, ignoring the component; an empty list
		// gives 0.
		List<TCComponentTCCalendar.TimeRange> dailyRanges = eventRanges;
		int totalMinutes = 0;
		for( int i=0;i<dailyRanges.size();i++ )
		{
			int start = (dailyRanges.get(i)).start;
			totalMinutes += (dailyRanges.get(i)).end - start;;
		}

		return totalMinutes;
	}
	/**
	 * Converts a Date object into a Calendar object set to noon GMT of the
	 * same day, for easy handling of calendars.
	 * 
	 * @param curr_date
	 *            the date object that is converted
	 * @return the Calendar object at noon GMT, or null if the date is null
	 */
    private Calendar resetToNoonGMT(Date curr_date)
    {
        Calendar calendar = null;
        if(curr_date != null)
        {
            Calendar temp = Calendar.getInstance(GMT_TZ);
            temp.setTime(curr_date);
            int year = temp.get(Calendar.YEAR);
            int month = temp.get(Calendar.MONTH);
            int day = temp.get(Calendar.DATE);
            calendar = Calendar.getInstance(GMT_TZ);
            calendar.set(year, month, day, 12,0,0);
            calendar.set(Calendar.MILLISECOND, 0 );
        }
        return calendar;
    }
    public int getYear()
    {
        return year;
    }
    public int getMonth()
    {
        return month;
    }
    public int getDay()
    {
        return day;
    }
}
