/*
 * Splits a calendar into a date held at noon and a time of day counted in minutes since midnight,
 * or rebuilds a calendar from a date and such an offset. Static factories wrap the two
 * package-private constructors. Inputs are cloned on the way in and getters return clones, so
 * callers never share the stored calendars.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarAndOffset
{
	private Calendar cal;
	private Calendar offsetCal;
	private int offset;
	
	
	// get the CalendarWithOffset
	// set the offset
	// get the calendarWithoutoffset
	
	CalendarAndOffset(Calendar calWithOffset)
	{
		offsetCal = (Calendar)calWithOffset.clone();
		// Built in the default time zone at 12:00:00, so the source's time and zone are dropped.
		// For example, 14:30 on a day gives noon of that day and an offset of 870.
		cal = new GregorianCalendar(offsetCal.get(Calendar.YEAR),
									 offsetCal.get(Calendar.MONTH),									
									 offsetCal.get(Calendar.DATE),									
									 12,									
									 0,	
									 0);
		offset = CalendarAndOffset.getOffset(offsetCal.get(Calendar.HOUR_OF_DAY), offsetCal.get(Calendar.MINUTE));					
	}
	
	CalendarAndOffset(Calendar calWithoutOffset, int newOffset)
	{
		cal = (Calendar)calWithoutOffset.clone();
		offset = newOffset;
		offsetCal = (Calendar)calWithoutOffset.clone();
		// An offset of 870 gives hour 14 and minute 30. Seconds are not touched, so they keep the
		// source calendar's value.
		int[] hourMin = CalendarAndOffset.getHourMinute(newOffset);
		offsetCal.set(Calendar.HOUR_OF_DAY, hourMin[0]);		
		offsetCal.set(Calendar.MINUTE, hourMin[1]);
	}
	
	public Calendar getCalendar()
	{
		return (Calendar)cal.clone();
	}
	
	public int getOffset()
	{
		return offset;
	}

	Calendar getCalendarWithOffset()
	{
		return (Calendar)offsetCal.clone();
	}
	
	
	public static final Calendar getCalendarWithOffset(Calendar calWithoutOffset, int newOffset)
	{
		CalendarAndOffset calOffset = new CalendarAndOffset(calWithoutOffset, newOffset);
		return calOffset.getCalendarWithOffset();
	}
	
	public static final CalendarAndOffset getCalendarAndOffset(Calendar calWithOffset)
	{
		return new CalendarAndOffset(calWithOffset);
	}

	
	//gets the minutes
	public static final int getOffset(int hour, int minute)
	{
		return (hour * 60) + minute;
	}
	
	
	//returns a new array with new int[2]
	//	int[0] == hour
	//	int[1] == minute
	public static final int[] getHourMinute(int offset)
	{
		int[] ret = new int[2];
		ret[0] = offset / 60;
		ret[1] = offset % 60;
		return ret;
	}
	
	
	
	public static final void clearSeconds(Calendar cal)
	{
		if(cal != null)
		{
			cal.set(Calendar.SECOND, 0);	
			cal.set(Calendar.MILLISECOND, 0);
		}
	}

}
