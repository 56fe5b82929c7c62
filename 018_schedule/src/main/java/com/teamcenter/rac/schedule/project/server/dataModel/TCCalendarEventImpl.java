/*
 * Holds one calendar event: its date, owning calendar ID, a sorted copy of its time ranges and the
 * total minutes of those ranges. The total is worked out once at construction and backs both
 * getDuration and isWorkingDay. Equality looks only at that total and the date.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;
import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;
import com.teamcenter.rac.schedule.project.common.utils.CalendarProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The TCCalendarEvent represents all time ranges and their duration for a specific
 * calendar event (holiday etc)
 * @see com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent
 */

public class TCCalendarEventImpl implements TCCalendarEvent {

	private TCDate date;
	private long calID;	
	private long ID;
	private int durationMinutes;
	private List<TimeRange> ranges;
	private Object dataObject;
	
	public TCCalendarEventImpl(long ID, long calID, TCDate date, List<TimeRange> ranges){
		this.ID = ID;
		this.calID = calID;
		this.date = date;
		// The total comes from the ranges as passed in; the list kept below is a copy, so later
		// changes to the caller's list alter neither the total nor the stored ranges.
		this.durationMinutes = CalendarProperty.sumRanges(ranges);
		
		// create a copy of the list, then sort it.
		
		if( ranges != null)
			this.ranges = new ArrayList<TimeRange>(ranges);
		else
			this.ranges = new ArrayList<TimeRange>();
		
		// Sorting uses TimeRange's natural order, and getRanges returns the ranges in that order.
		Collections.sort(this.ranges);
	}
	
	public long getID() {
		return this.ID;
	}

	public TCDate getDate() {		
		return date;
	}
	
	public int getDuration() {
		return this.durationMinutes;
	}

	public List<TimeRange> getRanges() {
		// need to return a copy here
		return new ArrayList<TimeRange>(ranges);
	}

	public boolean isWorkingDay() {
		// An event with zero minutes, such as a holiday with no ranges, marks its date as
		// non-working.
		return (this.durationMinutes > 0);
	}

	public Object getDataObject() {
		return this.dataObject;
	}

	public void setDataObject(Object dataObject){
		this.dataObject = dataObject;
	}

	public boolean equals(Object obj){
		if(obj instanceof TCCalendarEvent){
			TCCalendarEvent eve = (TCCalendarEvent)obj;
			// ID and calID are ignored, so events from two calendars on the same date with equal
			// durations compare equal.
			return (durationMinutes == eve.getDuration() && date.equals(eve.getDate()));
		}
		return false;
	}

    public long getCalID()
    {
        return this.calID;
    }
}
