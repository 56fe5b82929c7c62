/*
 * Models a work calendar with seven default weekday range lists, per-date events and an optional
 * parent calendar. Any date query starts from the weekday default, and an event stored for that
 * date replaces it. Weekdays with no ranges, which are stored as -1 minutes, and dates with no
 * event are looked up through parentCal. The weekly total defWeek is cached and recomputed
 * whenever the parent changes. reset runs init again from another calendar and only then attaches
 * the new parent.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;
import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;
import com.teamcenter.rac.schedule.project.common.hashKeys.CalKey;
import com.teamcenter.rac.schedule.project.common.utils.CalendarProperty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/**
* Calendar holding the default working time ranges for each day of the week and
* explicitly identified calendar events.  Undefined days and missing events are
* looked up in the parent calendar, if one is set.  Each calendar has an integer
* code identifying its type.
*/

public class TCCalendarProxyImpl implements TCCalendarProxy {

	private long ID;
	/**
	 * -1 means no parent calendar.
	 */
	private long parentID = -1;
	private long sourceID;
	private long sID;
	String name;
	String desc;
	TimeZone tz;
	private int calType;
	int[] defMinutes;
	/**
	 * Weekly default minutes; -1 when some weekday was undefined at init, in which case
	 * getDefaultMinutesPerWeek computes it on demand.
	 */
	int defWeek;
	List<TimeRange>[] defRange;	
	/**
	 * Holds one event per date key; a later event on the same date replaces the earlier one.
	 */
	private HashMap<CalKey, TCCalendarEvent> eventHash;
	private Object dataObject;
	private TCCalendarProxy parentCal;

	
	public TCCalendarProxyImpl(long ID, String name, String desc, List<TimeRange>[] defRanges, int calType, String TimeZone, Collection<TCCalendarEvent> events){
		init(ID, -1, name, desc, defRanges, calType, TimeZone, events);
	}	

	public TCCalendarProxyImpl(long ID, long parentCalID, String name, String desc, List<TimeRange>[] defRanges, int calType, String TimeZone, Collection<TCCalendarEvent> events){
		init(ID, parentCalID, name, desc, defRanges, calType, TimeZone, events);
	}

	/**
	 * Shared by both constructors and by reset; each call builds a fresh event map but leaves
	 * parentCal as it was.
	 */
	private void init(long ID, long parentID, String name, String desc, List<TimeRange>[] defRanges, int calType, String TimeZone, Collection<TCCalendarEvent> events){
		eventHash = new HashMap<CalKey, TCCalendarEvent>();

		this.ID = ID;
		this.parentID = parentID;
		this.name = name;
		this.desc = desc;		
		// The parameter named TimeZone hides the class, hence the fully qualified call below; a
		// null or empty ID leaves tz null.
		if(TimeZone != null && !"".equals(TimeZone))
		{	
			tz = java.util.TimeZone.getTimeZone(TimeZone);
		}
		else
		{
			tz = null;
		}
		this.calType = calType;

		// Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one.
		if(defRanges.length != 7){
			throw new IllegalArgumentException("Must define all defaults for 7 days");
		}
		this.defRange = defRanges;	
		
		this.defMinutes = new int[7];
		boolean allDefined = true;
		
		// sum the minutes in the ranges.
		for(int r = 0; r < 7; r++)
		{
			if(defRanges[r] != null && defRanges[r].size() > 0)
			{
				// remember to sort the ranges
				Collections.sort(defRanges[r] );
				this.defMinutes[r] = CalendarProperty.sumRanges(defRanges[r]);	
			}
			else
			{				
				allDefined = false;
				this.defMinutes[r] = -1;
			}
		}
		
		if(allDefined)
		{	
			// For example, five days of 480 minutes and two of 0 give 2400.
			this.defWeek = this.defMinutes[0] + this.defMinutes[1] + this.defMinutes[2] + this.defMinutes[3] + this.defMinutes[4] + this.defMinutes[5] + this.defMinutes[6]; 
		}
		else
		{
			this.defWeek = -1;
		}
		if(events != null)
			setEvents(events);
	}
	
	public void setParentCalendar(TCCalendarProxy parent){
		this.parentCal = parent;
		if(parent != null){
			this.parentID = parentCal.getID();
		}else{
			this.parentID = -1;
		}
		// Undefined weekdays now resolve through the new parent, or count as 0 without one, so the
		// cached weekly total must be rebuilt.
		calculateDefWeek();
	}
	
	public TCCalendarProxy getParentCalendar(){
		return this.parentCal;
	}
	
	public long getID() {
		return ID;
	}
	
	public long getParentCalID() {
		return parentID;
	}	
	
	/**
	 * day runs from 1 to 7 as in Calendar.DAY_OF_WEEK; other values go outside defMinutes and
	 * throw.
	 */
	public int getDefaultMinutesPerDay(int day) {
		// day is for calendar (1 = sunday, 7 = saturday)
		
		int ret = defMinutes[day - 1];
		//if day is undefined, look at the parent calendar if possible, otherwise, return 0

		if(ret < 0){
			if(parentCal != null){
				ret = parentCal.getDefaultMinutesPerDay(day);				
			}
			else{
				ret = 0;
			}
		}
		return ret;
	}
	
	public int getDefaultMinutesPerWeek() {
		if(defWeek == -1)
			calculateDefWeek();
		return defWeek;
	}
	
	public int getMinutesOnDay(Calendar cal) {
		int minutes;

		// An event found below overrides the default even when its duration is zero, and a
		// negative duration is clamped to 0.
		minutes = getDefaultMinutesPerDay(cal.get(Calendar.DAY_OF_WEEK));

		TCCalendarEvent event = getEventForDate(cal);
		
		if( event != null){
			minutes = event.getDuration();
			minutes = Math.max(0, minutes);
		}
	
		return minutes;	
	}
	
    /**
     * Walks forward one day at a time from startDate, subtracting each day's working minutes, and
     * returns the minutes used on the last day.
     */
    public long findEndDateDurationMinutes(long startDate, int duration)
    {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startDate);
        long dur = 0;
        // With no working minutes, no parent and no events, the loop below could never finish, so
        // the duration is returned unchanged.
        if(getDefaultMinutesPerWeek() <= 0 && parentCal == null && eventHash.isEmpty()){
            // No working time exists on any day, so the duration can never be used up.
            return duration;
        }
        while(duration > 0){
            dur = getMinutesOnDay(c);
            duration -= dur;
            c.add( Calendar.DATE, 1 );
        }
        
        // Example: 600 minutes over 480-minute days leaves 120 after day one and -360 after day
        // two; -360 + 480 = 120 minutes into day two; a duration of 0 or less returns itself.
        return (duration + dur);
    	
    }
    
	public int getHoursOnDay(long date)
    {
        Calendar tmpCal = Calendar.getInstance();
        tmpCal.setTimeInMillis(date);
        // Integer division truncates; 450 minutes gives 7 hours.
        int hours = getDefaultMinutesPerDay(tmpCal.get( Calendar.DAY_OF_WEEK) ) / 60;                  
        TCCalendarEvent event = null;
        if( (event = getEventForDate(tmpCal) ) != null){
            hours = event.getDuration() / 60;                  
        }    	
 		return hours;
    }
	
    
    /**
     * Sums default weekday minutes across an inclusive day span; events are ignored and the order
     * of the two arguments does not matter.
     */
    public int getFullDuration( Calendar sc, Calendar ec){
    	Calendar start, end;
    	if( sc.after(ec) ){
    		start = ec;
    		end = sc;
    	}else{
    		start = sc;
    		end = ec;
    	}
    	
    	Calendar tmpCal = (Calendar) start.clone();
    	// The +1 counts both end days; a span of 10 days gives one week at perWeek plus 3
    	// spillover days.
    	int numDays = CalendarProperty.getDaysBetween(start, end , TimeZone.getDefault()) + 1;
    	int sum = 0;
    	
    	// get the default number per full week and multiply
    	int perWeek = getDefaultMinutesPerWeek();
    	
    	// total for the number of weeks
    	sum = ( numDays / 7 ) * perWeek;

    	// sum (up to 6) days
    	numDays = numDays % 7;
    	
    	// identify the spillover days
    	for(int i = 0; i < numDays; i++  ){    		
    		// Spillover days start at the start date's weekday, since each full week covers every
    		// weekday once.
    		int day = tmpCal.get( Calendar.DAY_OF_WEEK);
    		sum += getDefaultMinutesPerDay(day);
    		tmpCal.add( Calendar.DATE, 1 );
    	}    	

    	return sum;
    }
	
	public boolean isWorkingDay(int day) {
		boolean ret = true;
		// Uses weekday defaults only; events are not consulted.
		ret = (getDefaultMinutesPerDay(day) > 0);
		return ret;
	}	

	
	public boolean isWorkingDay(Calendar date) {
		boolean ret =true;
		int minutes = getMinutesOnDay(date);
		if(minutes < 0 && parentCal != null){
			ret = parentCal.isWorkingDay(date);
		}else{			
			// Zero or negative minutes mean a non-working day.
			ret = !(minutes <= 0);
		}		
		return ret;
	}
	
	public int getCalType() {
		return calType;
	}
	
	public void setCalType(int type){
		this.calType = type;
	}
	public TimeZone getTimeZone() {
		return tz;
	}
	
	public long getCalSourceID() {
		return sourceID;
	}
	
	/**
	 * @param date
	 * @return the event   
	 */
	public TCCalendarEvent getEventForDate(Calendar date){
		return getEventForDate(new TCDate(date)); 
	}
	
	public TCCalendarEvent getEventForDate(TCDate date){
		// This calendar's own events take precedence, and only a missing date goes to the parent
		// chain.
		TCCalendarEvent event = eventHash.get(new CalKey(date) );	
		if( event == null && this.parentCal != null)
			event = parentCal.getEventForDate(date);			
		return event;
	}
	
	public long getCalScheduleID() {
		return sID;
	}

	public void setSchedSource(long ownerID, long sourceID){
		// The owner ID becomes the calendar's schedule ID.
		sID = ownerID;
		this.sourceID = sourceID;
	}	
	
	public String getDesc() {
		return desc;
	}
	
	public String getName(){
		return name;
	}
	public void addEvent(TCCalendarEvent event){
		eventHash.put(new CalKey(event.getDate()), event);
	}
	
	private void setEvents(Collection<TCCalendarEvent> newEvents){
		for(TCCalendarEvent event: newEvents ){
			eventHash.put(new CalKey(event.getDate()), event);
		}
	}
	public Object getDataObject() {
		return dataObject;
	}
	public void setDataObject(Object dataObject){
		this.dataObject = dataObject;
	}
	public Collection<TCCalendarEvent> getEvents() {
		// Returns a new set, so callers cannot change eventHash through it.
		return new HashSet<TCCalendarEvent>(eventHash.values());
	}

	public List<TimeRange> getDefaultRangesPerDay(int day) {
		List<TimeRange> ranges = defRange[day - 1];
		// Local ranges are returned as a copy; inherited ones come back as the parent provides
		// them.
		if(ranges == null || ranges.size() <= 0){
			if(parentCal != null){
				ranges = parentCal.getDefaultRangesPerDay(day);
			}else{
				ranges = new ArrayList<TimeRange>();
			}
		}else{
			//return a copy of the internal range
			ranges = new ArrayList<TimeRange>(defRange[day - 1]);
		}
		return ranges;
	}
	
	//same as above, but without falling back to the parent calendar
	public List<TimeRange> getDefinedRangesPerDay( int day )
    {
		// reset uses this so that days inherited from a parent stay undefined in the rebuilt
		// calendar.
		List<TimeRange> ranges = defRange[day - 1];
		if(ranges == null || ranges.size() <= 0){
				ranges = new ArrayList<TimeRange>();
		}else{
			//return a copy of the internal range
			ranges = new ArrayList<TimeRange>(defRange[day - 1]);
		}
		return ranges;
    }
	
	public List<TimeRange> getRangesOnDay(Calendar cal){
		List<TimeRange> ranges = getDefaultRangesPerDay(cal.get(Calendar.DAY_OF_WEEK));
		TCCalendarEvent event = getEventForDate(cal);
		if(event != null){
			// An event's ranges replace the weekday ranges entirely.
			ranges = event.getRanges();
		}
		return ranges;
	}
	
	public boolean isWorkingTime(Calendar start) {
			boolean inWorkTime = false;
			if(isWorkingDay(start)){
				List<TimeRange> ranges = getRangesOnDay(start);
				for(TimeRange range: ranges){
					// Any range with positive minutes that contains the instant makes it working
					// time.
					if(range.getMinutes() > 0 && range.contains(start, start.getTimeZone() )) 
						inWorkTime = true;
				}			
			}
			return inWorkTime;
		}

	public void reset( TCCalendarProxy oCal, TCCalendarProxy nParentCal)
    {	
		// only reset from a calendar with the same ID
		if(oCal != null && oCal.getID() == this.ID){

			List<TimeRange> newDefRanges[] = new List[7];
			for(int day = 0; day < 7; day++)
			{
				// Only oCal's own definitions are copied; empty days become -1 again in init.
				newDefRanges[day] = oCal.getDefinedRangesPerDay(day + 1);
			}
			// An empty ID makes init leave tz null.
			String tzID = "";
			if(oCal.getTimeZone() != null)
			{
				tzID = oCal.getTimeZone().getID();			
			}

			// reset the calendar.
			init(oCal.getID(), oCal.getParentCalID(), oCal.getName(), oCal.getDesc(), newDefRanges, oCal.getCalType(), tzID, oCal.getEvents() );
			// init took parentID from oCal but kept the old parentCal; this sets both and
			// recomputes defWeek.
			this.setParentCalendar(nParentCal);
		}
		else
		{
			// don't make any changes to this calendar. 
		}
    }
	
	/**
	 * An undefined day counts as its parent's minutes, or as 0 without a parent.
	 */
	private synchronized void calculateDefWeek(){
		int week = 0;
		for(int day = 1; day <= 7; day++){
			week += getDefaultMinutesPerDay(day);
		}
		defWeek = week;
	}

	public void setNewEvents(Collection<TCCalendarEvent> newEvents) {
		// Clearing happens first, so a null collection leaves the calendar with no events.
		eventHash.clear();
		if( newEvents == null )
			return;
		try{
			for(TCCalendarEvent event: newEvents ){
				eventHash.put(new CalKey(event.getDate()), event);
			}

		}
		catch(NullPointerException e)
		{
			// If an event or its date is null, loading stops there, and events already added stay
			// in the map.
			e.printStackTrace();
		}
	}

}
