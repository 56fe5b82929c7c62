package com.teamcenter.rac.schedule.project.sharedUtils;

import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

public class CalendarUtils {
	/**
	 * The Z pattern writes a numeric offset such as -0500, so parsing a string back recovers the
	 * same instant.
	 */
	public static final String SCHEDULING_TZ_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";
	
	public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(SCHEDULING_TZ_DATE_FORMAT);

	/**
	 * Set the hour and minute to the given offset from midnight.
	 * @param cal calendar
	 * @param minutes minutes
	 */
	public static void setMinuteOffset(Calendar cal, int minutes) {
		if (cal != null) {
			// For example, 510 minutes gives 08:30. With the default lenient calendar, 1500 gives
			// hour 25, which rolls over to 01:00 the next day.
			cal.set(Calendar.HOUR_OF_DAY, minutes / 60);
			cal.set(Calendar.MINUTE, minutes % 60);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
		}
	}

	public static String formatCalendarWithTZ(Calendar cal){
		return DATE_FORMATTER.format(cal.getTime());
	}

	/**
	 * The offset in the string fixes the instant, but the returned Calendar uses the default time
	 * zone.
	 */
	public static Calendar parseCalendar(String date) throws ParseException {
		Date d = DATE_FORMATTER.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal;
	}
	/**
	 * Given a time in milliseconds return a datetime with timezone
	 *
	 *@param dateInMillis time in milliseconds to format
	 *            
	 *@return String of the time with timezone info
	 **/
	public static String formatCalendarWithTZ(long dateInMillis){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateInMillis);
		return formatCalendarWithTZ(cal);
	}
	
	/**
	 * Counts number of days between two dates in specified timezone
	 * 
	 * @param d1 start date
	 * @param d2 end date
	 * @param positive if true all days must be positive
	 * @param tz timezone
	 * @return days between
	 */
	public static int getDaysBetween(Date d1, Date d2, boolean positive, TimeZone tz) {
		Calendar one = Calendar.getInstance(tz);
		one.setTimeInMillis(d1.getTime());
		Calendar two = Calendar.getInstance(tz);
		two.setTimeInMillis(d2.getTime());
		return getDaysBetween(one, two, positive, tz);
	}

	/**
	 * Counts number of days between two dates in specified timezone
	 * 
	 * @param d1 start date
	 * @param d2 end date
	 * @param positive if true all days must be positive
	 * @param tz timezone
	 * @return days between
	 */
	public static int getDaysBetween(Calendar d1, Calendar d2, boolean positive, TimeZone tz) {
		Calendar c1 = resetDateSafe(d1, tz);
		Calendar c2 = resetDateSafe(d2, tz);
		// Both ends are pinned to 04:00 in tz, so the time of day drops out. For example, three
		// days apart gives 259,200,000 ms, which is 3.
		double diff = c2.getTimeInMillis() - c1.getTimeInMillis();
		int round = (int) Math.round(diff / (24.0 * 60.0 * 60 * 1000));
		// When positive is true, argument order no longer matters.
		if (positive)
			round = Math.abs(round);
		return round;
	}
	/**
	 * Works on a clone, so the caller's Calendar is left unchanged.
	 */
	public static Calendar resetDateSafe(Calendar cal, TimeZone tz) {
		return resetDate(TimeZoneCalUtil
				.cloneCalendarInTimeZone(cal, tz));
	}
	private static Calendar resetDate(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 4);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * Convert a calendar between timezones.  
	 *  @param fromTZ timezone of the input calendar
	 *  @param toTZ timezone to render the calendar in
	 *  @param origin  input calendar to convert
	 */
	public static Calendar swapTimeZones(TimeZone fromTZ, TimeZone toTZ, Calendar origin) {
		Calendar cal = null;
		if (origin != null) {
			cal = Calendar.getInstance();
			// Zones with the same rules keep the same instant. Otherwise the wall-clock fields
			// read in fromTZ are set again in toTZ, so 09:00 in a zone at UTC+1 becomes 09:00 in a
			// zone at UTC-5, an instant 6 hours later. Both zones must be non-null when origin is
			// non-null. A null origin returns null.
			if (fromTZ.hasSameRules(toTZ)) {
				cal.setTimeInMillis(origin.getTimeInMillis());
			} else {
				// Calendar's have the property to actually have a timezone,
				// but they can also use instant time.
				// Instant time is a daylight saving adjusted GMT time, so we
				// can use that with some success to get this work.
				Calendar c2 = Calendar.getInstance(fromTZ);
				c2.setTimeInMillis(origin.getTimeInMillis());
				// Clear out the DST nonsense
				int date = c2.get(Calendar.DATE);
				int month = c2.get(Calendar.MONTH);
				int year = c2.get(Calendar.YEAR);
				int hour = c2.get(Calendar.HOUR_OF_DAY);
				int minute = c2.get(Calendar.MINUTE);
				int second = c2.get(Calendar.SECOND);
				int millis = c2.get(Calendar.MILLISECOND);
				// c3 starts at the current time, but every field down to milliseconds is
				// overwritten.
				Calendar c3 = Calendar.getInstance(toTZ);
				// then set the new time fields
				c3.set(Calendar.DATE, date);
				c3.set(Calendar.MONTH, month);
				c3.set(Calendar.YEAR, year);
				c3.set(Calendar.HOUR_OF_DAY, hour);
				c3.set(Calendar.MINUTE, minute);
				c3.set(Calendar.SECOND, second);
				c3.set(Calendar.MILLISECOND, millis);

				// Then set the internal time to the millisecond value of the
				// newly adjusted to "toTZ" clone of the original time.
				cal.setTimeInMillis(c3.getTimeInMillis());
			}
		}
		return cal;
	}

	public static final boolean containsDate(Collection<TCCalendarEvent> events,
			TCDate testDate) {
		boolean ret = false;
		// The first match ends the loop, and matching uses TCDate.equals. A null collection
		// throws.
		for (TCCalendarEvent event : events) {
			if (event.getDate().equals(testDate)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static Date setToStartOfWeek( Date date )
	{
		Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis( date.getTime() );
	    // Day 1 is Sunday. Calendar resolves it within the locale's week, which may land after
	    // date, so the step back of 7 gives the latest Sunday on or before date. The time of day
	    // is kept.
	    cal.set( Calendar.DAY_OF_WEEK, 1 );
	    if( cal.getTime().after( date ) ) {
	                          cal.add( Calendar.DAY_OF_YEAR, -7 );
	      }
	    return cal.getTime();
	}
	
	public static Date setToStartOfWeek(Date date, String dayOfWeek)
		{ 
		// Uses Calendar numbering from 1 (Sunday) to 7 (Saturday). For example, a Wednesday date
		// with "2" gives the Monday two days earlier.
		int day = Integer.parseInt(dayOfWeek);
        Calendar userDayCal = Calendar.getInstance();
        userDayCal.setTimeInMillis(date.getTime());
        userDayCal.set(Calendar.DAY_OF_WEEK, day);
        if( userDayCal.getTime().after(date) ) {
                userDayCal.add( Calendar.DAY_OF_YEAR, -7 );
        }

        return userDayCal.getTime();
	}
	
	public static Date setToStartOfMonth(Date date)
	{
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(date.getTime());

			cal.set(Calendar.DAY_OF_MONTH, 1);
			return cal.getTime();
	}
	public static Date setToStartOfQuarter(Date date)
	{
	    Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(date.getTime());

	    int month = cal.get(Calendar.MONTH);

	    // Months are 0-based, so August (7) maps to 6 (July). The time of day is kept here, as in
	    // the month and year variants.
	    int quarterMonth = (month / 3) * 3;
	    
	    cal.set(Calendar.MONTH, quarterMonth);
	    cal.set(Calendar.DAY_OF_MONTH, 1);

	    return cal.getTime();
	}

	public static Date setToStartOfYear(Date date)
	{
	    Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(date.getTime());

	    cal.set(Calendar.MONTH, Calendar.JANUARY);
	    cal.set(Calendar.DAY_OF_MONTH, 1);

	    return cal.getTime();
	}

}
