package com.teamcenter.rac.schedule.project.common.hashKeys;

import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;

import java.util.Calendar;

/**
 * This is the key that is used for saving/retreiving 
 * TCCalendars by day.
 * 
 * Note: equals, hashCode, etc have been overridden to support
 * comparision.
 *
 */
public class CalKey implements HashKey {
	
	/**
	 * Keys are equal only when both year and dayOfYear match.
	 */
	private int year;
	private int dayOfYear;
	
	public CalKey(Calendar day) {
		year = day.get(Calendar.YEAR);
		dayOfYear = day.get(Calendar.DAY_OF_YEAR);
	}
	
	public CalKey(TCDate day) {
		year = day.getYear();
		// Uses the same day-of-year numbering as the Calendar constructor.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(day.getYear(), day.getMonth(), day.getDate());
		dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Keys for the same day in different years share a hash; equals still separates them by year.
	 */
	public int hashCode()
	{
	    return dayOfYear;
	}
    
	/**
	 * compare the primitive int fields to compare
	 */
	public boolean equals(Object obj) {
		if ( !(obj instanceof CalKey) ) {
			return false;
		}
		
		CalKey key = (CalKey)obj;
		
		if (year == key.year &&
			dayOfYear == key.dayOfYear ) {
		  
				return true;
		}
		
		return false;
	}
	
	public int getType() {
		return HashKey.CALENDAR_TYPE;
	}
	

}
