package com.teamcenter.rac.schedule.project.sharedUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;

/** Contains utilities for use with Calendars.
 */
public class TimeZoneCalUtil {
	/**
	 * Filled once when the class loads. Lookups are exact, case-sensitive matches on ID strings.
	 */
	private static HashSet tzSet = new HashSet();

	static {
		String[] tzs = TimeZone.getAvailableIDs();
		for (String tz : tzs)
			tzSet.add(tz);
	}

	/**
	 * Get a cloned calendar with the given time zone, but with the same time in
	 * millisecond format as the original.
	 * 
	 * @param cal calendar
	 * @param tz timezone
	 */
	public static Calendar cloneCalendarInTimeZone(Calendar cal, TimeZone tz) {
		// A new Calendar in tz holding the same instant as cal, so the argument is never modified.
		Calendar comp = Calendar.getInstance(tz);
		comp.setTimeInMillis(cal.getTimeInMillis());
		return comp;
	}

	/**
	 * Test validity.
	 * 
	 * @param tz possible timezone
	 * @return true if a valid timezone else false
	 */
	public static boolean testTimeZoneID(String tz) {
		return tzSet.contains(tz);
	}

}
