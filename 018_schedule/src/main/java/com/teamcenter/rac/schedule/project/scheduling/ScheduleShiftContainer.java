package com.teamcenter.rac.schedule.project.scheduling;

import com.teamcenter.rac.schedule.project.sharedUtils.CalendarUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This object is used to pass options in a shifting request
 */
public class ScheduleShiftContainer
{
	
    /**
     * String reference ID indicating the scheduleID of the schedule to shift
     */
    private String scheduleID;
    
    /**
     * Integer number of days to shift the schedule
     */
    private int daysToShift;
    
    /**
     * Either zone may be null. A time-zone conversion happens only when both are set and their
     * rules differ.
     */
    private TimeZone fromTZ, toTZ;
    
    private String vsid;
    
    /**
     * Constructor
     * @param scheduleID The schedule ID to shift
     * @param daysToShift the number of days to shift
     */
    public ScheduleShiftContainer(String scheduleID,int daysToShift)
    {
    	// Without zones, isTZShift is always false, so only daysToShift can make this container
    	// shift anything.
    	this(scheduleID, daysToShift, null, null);
    }
    
    public ScheduleShiftContainer(String scheduleID,int daysToShift, TimeZone fromTZ, TimeZone toTZ)
    {
    	
        this.scheduleID=scheduleID;
        this.daysToShift=daysToShift;
        this.fromTZ = fromTZ;
        this.toTZ = toTZ;
    }
    public String getScheduleID()
    {
        return scheduleID;
    }
    public int getDaysToShift()
    {
        return daysToShift;
    }
	public String getVsid() {
		return this.vsid;
	}
	public void setVsid(String vsid) {
		this.vsid = vsid;
	}
	public TimeZone getFromTZ() {
		return this.fromTZ;
	}
	public TimeZone getToTZ() {
		return this.toTZ;
	}
	
	/**
	 * Compares rules, not IDs, so two differently named zones with identical rules count as no
	 * zone shift.
	 */
	public boolean isTZShift() {
		boolean tzShift = false;
		if(fromTZ != null && toTZ != null) {
			tzShift = !fromTZ.hasSameRules(toTZ);
		}
		
		return tzShift;
	}
	
	/**
	 * Returns a new Calendar and never modifies the argument; null in gives null out. Days are
	 * added first in the source calendar's zone, and the zone swap happens afterwards. For
	 * example, a daysToShift of -3 moves the 10th of a month to the 7th.
	 */
	public Calendar shiftCalendar(Calendar c) {
		Calendar newDate = null;
		if(c != null) {
			// The copy is made in the input's own zone so the day arithmetic follows that zone's
			// calendar, not the JVM default.
			newDate = Calendar.getInstance(c.getTimeZone());
			newDate.setTimeInMillis(c.getTimeInMillis());
			
			
			newDate.add(Calendar.DATE, daysToShift);
			
			if(isTZShift()) {
				//convert from the source time zone to the target one
				newDate = CalendarUtils.swapTimeZones(fromTZ, toTZ, newDate);
			}

		}
		
		return newDate;
	}
	
	/**
	 * True when the day count is non-zero or the zone rules differ. Zero days with matching or
	 * missing zones means the shift is a no-op.
	 */
	public boolean isShifting() {
		boolean shifting = false;
		if(daysToShift != 0 || isTZShift()) {
			shifting = true;
		}
		
		return shifting;
	}
    
}
