/*
 * Wraps one calendar component for the schedule calendar screens, caching its weekday default time
 * ranges and queuing event edits until a caller collects them. The constructor hands the component
 * to initCalendar, which reads the seven weekday ranges. For resource and workplace-resource
 * calendars it also builds a display map that fills empty days from the base chain, and it caches
 * the base calendar, time zone and name. Event lookups search the calendar's own events first and
 * then those of its base chain. The ForCreation setters take effect only while no component is
 * set, and the new, update and delete lists grow until clearEventsVector empties them.
 */
package com.teamcenter.rac.schedule.calendar;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TCCalendar
{
	/**
	 * Stays null until setCalendar receives a non-null component; most methods read it directly,
	 * so a component must be set before calling them, while getDefaultRangesForDay returns null
	 * when it is unset.
	 */
	private TCComponentTCCalendar calendarComponent = null;

	//schedule, resource and type are only used for calendar creation
	private TCComponent schedule = null;
	private TCComponent resource = null;
	/**
	 * Loaded eagerly by initCalendar and lazily by getBaseCalendar, or replaced through
	 * setBaseCalendar; getUpdatedBaseCalendar returns it without trying to load it.
	 */
	private TCComponentTCCalendar baseCalendar = null;
	/**
	 * Starts at -1, the same value as INVALID_CAL_TYPE, until setTypeForCreation sets it.
	 */
	private int calType = -1;

	/**
	 * Only stored and handed back through getUpdatedDailyDefaultMinutes; nothing in this class
	 * computes with it.
	 */
	private DailyCalendarMinutesContainer dailyMinutes = null;

    /**
     * Keys are weekdays 1 to 7; a value may be null when neither the component nor a fallback
     * supplied ranges for that day. The whole map is replaced by getDailyDefaultTimeRange, refresh
     * and setDailyDefaultTimeRanges.
     */
    private Map<Integer,List<TCComponentTCCalendar.TimeRange>> dailyDefaultRanges = new HashMap<Integer,List<TCComponentTCCalendar.TimeRange>>();
    
    // The dailyDefaultRangesToDisplay is used only for Resource Or Schedule Members Calendars
    // These will contain information about the default ranges that need to be displayed
    // Some examples
    // If it is resource calendar - If the resource default calendar says ranges for monday are null, this stores the base calendar's ranges for monday
    // If it is schedule Members Calendar - If the Day has Schedule Ranges, It stores Schedule Ranges, else if Base has it then it stores base calendar otherwise Base Base
    private Map<Integer,List<TCComponentTCCalendar.TimeRange>> dailyDefaultRangesToDisplay = new HashMap<Integer,List<TCComponentTCCalendar.TimeRange>>();
    
	/**
	 * The three queues accept any event without checking for duplicates, so one event can sit in
	 * several lists at once.
	 */
	private List<TCCalendarEvent> newEventVec = new ArrayList<TCCalendarEvent>();
	private List<TCCalendarEvent> updateEventVec = new ArrayList<TCCalendarEvent>();
	private List<TCCalendarEvent> deleteEventVec = new ArrayList<TCCalendarEvent>();

    /**
     * Both stay empty strings if initCalendar's property read throws or never runs.
     */
    private String calendarName = "";
    private String tz = "";

	/**
	 * These codes are compared with the value from calendarComponent.getCalendarType().
	 */
	public static final int INVALID_CAL_TYPE = -1;
	public static final int SYSTEM_CAL_TYPE = 1;
	public static final int WORKPLACE_CAL_TYPE = 2;
	public static final int RESOURCE_CAL_TYPE = 3;
	public static final int WORKPLACE_RESOURCE_CAL_TYPE = 4;

    public static final String CAL_NAME_PROP = "tccal_name";

	private static final Logger logger = Logger.getLogger(TCCalendar.class);

	/**
	 * This contstructor is used for an already existing
	 * calendar 
	 */
	public TCCalendar(TCComponentTCCalendar comp) {
		setCalendar(comp);
	}

	/**
	 * A null component is ignored, and the previous state is kept.
	 */
	public void setCalendar(TCComponentTCCalendar comp) {
		if (comp != null) {
			initCalendar(comp);
		}
	}

	public TCComponentTCCalendar getCalendarComponent() {
		return calendarComponent;
	}

	/**
	 * Once a component is wrapped, this call and the two setters below do nothing.
	 */
	public void setTypeForCreation(int type) {
		if (calendarComponent == null) {
			calType = type;
		}
	}

	public void setScheduleForCreation(TCComponent schedule) {
		if (calendarComponent == null) {
			this.schedule = schedule;
		}
	}

	public void setResourceForCreation(TCComponent resource) {
		if (calendarComponent == null) {
			this.resource = resource;
		}
	}

	public void setDailyDefaultMinutes(
			DailyCalendarMinutesContainer dailyMinutes) {
		this.dailyMinutes = dailyMinutes;
	}

	public void addNewEvent(TCCalendarEvent event) {
		newEventVec.add(event);
	}

	public void updateEvent(TCCalendarEvent event) {
		updateEventVec.add(event);
	}

	public void deleteEvent(TCCalendarEvent event) {
		deleteEventVec.add(event);
	}

	public DailyCalendarMinutesContainer getUpdatedDailyDefaultMinutes() {
		return dailyMinutes;
	}

	public List<TCCalendarEvent> getNewEventsVector() {
		return newEventVec;
	}

	public List<TCCalendarEvent> getUpdatedEventsVector() {
		return updateEventVec;
	}

	public List<TCCalendarEvent> getDeletedEventsVector() {
		return deleteEventVec;
	}

	public void clearEventsVector() {
		newEventVec.clear();
		updateEventVec.clear();
		deleteEventVec.clear();
	}

	public int getNewType() {
		return calType;
	}

	public TCComponent getNewResource() {
		return resource;
	}

	public TCComponent getNewSchedule() {
		return schedule;
	}

    /**
     * Stores each weekday's own ranges (possibly null) and notes whether any day had ranges at
     * all. A resource calendar always, and a workplace-resource calendar only when all seven days
     * are null, takes the display map instead, which fills gaps from base calendars. For example,
     * a workplace-resource calendar with only day 2 set keeps its own map, leaving the other six
     * days null. The chosen map also replaces the dailyDefaultRanges field.
     */
    public Map<Integer,List<TCComponentTCCalendar.TimeRange>> getDailyDefaultTimeRange()
    {
        boolean anyTimeranges =false;
        Map<Integer,List<TCComponentTCCalendar.TimeRange>> dailyDefaultRanges = 
            new HashMap<Integer,List<TCComponentTCCalendar.TimeRange>>();
        for(int i=1;i<=7;i++)
        {
            Vector<TCComponentTCCalendar.TimeRange> v = calendarComponent.getTimeRangeForDay(i);
            dailyDefaultRanges.put(i,v);
            if(v!=null)
            {
                if(  !anyTimeranges)
                {
                    anyTimeranges =true;
                }
            }    
        }
        // If the calendarType is Resource Calendar or if no daily ranges exist for a workplace resource calendar
        // Call the getDailyDefaultTimeRangeToDisplay() method to set the dailyDefaultRangesToDisplay member
        if(getCalendarType()== TCCalendar.RESOURCE_CAL_TYPE ||
                                    (getCalendarType()== TCCalendar.WORKPLACE_RESOURCE_CAL_TYPE && 
                                            !anyTimeranges ))
        {
            dailyDefaultRanges = getDailyDefaultTimeRangeToDisplay();
        }
        this.dailyDefaultRanges = dailyDefaultRanges;
        return this.dailyDefaultRanges;
    }
    
    /**
     * Keeps a day's own ranges when present. Otherwise a resource calendar copies its base
     * calendar's ranges, and a schedule-member calendar copies the base's ranges or, if those are
     * null, the base's base. A null day on a calendar of neither kind is left out of the map. The
     * two checks are independent, so a calendar reporting both kinds ends with the schedule-member
     * choice. When a day is null on those kinds, getBaseCalendar must resolve to a calendar.
     */
    public Map<Integer,List<TCComponentTCCalendar.TimeRange>> getDailyDefaultTimeRangeToDisplay()
    {
        Map<Integer,List<TCComponentTCCalendar.TimeRange>> dailyDefaultRanges =
                        new HashMap<Integer,List<TCComponentTCCalendar.TimeRange>> ();
        for(int i=1;i<=7;i++)
        {
            if ( calendarComponent.getTimeRangeForDay(i) == null)
            {
                if(calendarComponent.isResourceCalendar())
                {
                    dailyDefaultRanges.put(i, getBaseCalendar().getTimeRangeForDay(i));
                }
                if(calendarComponent.isScheduleMemberCalendar())
                {
                    if(getBaseCalendar().getTimeRangeForDay(i)!=null)
                    {
                        dailyDefaultRanges.put(i, getBaseCalendar().getTimeRangeForDay(i));
                    }
                    else
                    {
                        TCComponentTCCalendar baseCalendar = (TCComponentTCCalendar)getBaseCalendar().getBaseCalendar();
                        dailyDefaultRanges.put(i, baseCalendar.getTimeRangeForDay(i));
                    }
                }
            }
            else
            {
                dailyDefaultRanges.put(i, calendarComponent.getTimeRangeForDay(i));
            }
        }
        dailyDefaultRangesToDisplay = dailyDefaultRanges;
        return dailyDefaultRangesToDisplay;
    }

	/**
	 * Hands out the field itself, so edits made by the caller change this object's cached ranges.
	 */
	public Map<Integer, List<TCComponentTCCalendar.TimeRange>> getUpdatedDailyDefaultTimeRanges() {
		return dailyDefaultRanges;
	}

	public void setDailyDefaultTimeRanges(
			Map<Integer, List<TCComponentTCCalendar.TimeRange>> defaultRanges) {
		dailyDefaultRanges = defaultRanges;
	}

	/**
	 * Any exception, including an unset component, yields INVALID_CAL_TYPE.
	 */
	public int getCalendarType() {
		try
		{
			return calendarComponent.getCalendarType();
		}
		catch(Exception ex)
		{
			return INVALID_CAL_TYPE;
		}
	}

	/**
	 * Only TCException is turned into null here and in getSchedule.
	 */
	public TCComponent getResource() {
		try
		{
			return calendarComponent.getResource();
		}
		catch( TCException ex )
		{
			return null;
		}
	}

	public TCComponent getSchedule() {
		try
		{
			return calendarComponent.getSchedule();
		}
		catch( TCException ex )
		{
			return null;
		}
	}

	public void setBaseCalendar( TCComponentTCCalendar baseCalendar )
	{
		this.baseCalendar = baseCalendar;
	}

	

	/**
	 * Loads and caches the base calendar only once; on an exception it returns null and caches
	 * nothing, so the next call tries the load again.
	 */
	public TCComponentTCCalendar getBaseCalendar()
	{
	    try
	    {
	        if(baseCalendar == null)
	        {

	            baseCalendar = (TCComponentTCCalendar)calendarComponent.getBaseCalendar();
	        } 
	        return baseCalendar;
	    }
	    catch(Exception e)
	    {
	        return null;
	    }
	}
	
	public TCComponent getUpdatedBaseCalendar()
	{
		return this.baseCalendar;
	}

	/**
	 * Own events are checked before inherited ones, and each call fetches both lists afresh
	 * through CalendarHelper. The month argument must be zero-based, as TCCalendarEvent stores it.
	 */
	public boolean eventExists( int year, int month, int day )
	{
		boolean found = false;
		List<TCCalendarEvent> v = getEvents();
		for( int i=0; i<v.size(); i++ ){
			TCCalendarEvent event = v.get(i);
			if( eventMatches(event, year, month, day) )
			{
				found = true;
				break;
			}
		}

		if( !found )
		{
			//check base calendars
			v = getBaseEvents();
			for( int i=0; i<v.size(); i++ )
			{
				TCCalendarEvent event = v.get(i);
				if( eventMatches(event, year, month, day) )
				{
					found = true;
					break;
				}
			}
		}

		return found;
	}
	
	/**
	 * An own event wins over an inherited one on the same date; with inheritedOnly set, only the
	 * base chain is searched.
	 */
	public TCCalendarEvent getEvent(int year, int month, int day, boolean inheritedOnly)
	{
		TCCalendarEvent event = null;
		if( !inheritedOnly )
		{
			List<TCCalendarEvent> v = getEvents();
			for( int i=0; i<v.size(); i++ ){
				TCCalendarEvent e = v.get(i);
				if( eventMatches(e, year, month, day) )
				{
					event = e;
					break;
				}
			}
		}

		if( event == null )
		{
			//check base calendars
			List<TCCalendarEvent> v = getBaseEvents();
			for( int i=0; i<v.size(); i++ )
			{
				TCCalendarEvent e = v.get(i);
				if( eventMatches(e, year, month, day) )
				{
					event = e;
					break;
				}
			}
		}

		return event;
	}

	/**
	 * Walks the base chain upward and includes the events of the calendar that reports
	 * isBaseCalendar before stopping. Any exception is logged and ends the walk, returning the
	 * events gathered so far.
	 */
	public List<TCCalendarEvent> getBaseEvents()
	{
		List<TCCalendarEvent> v = new ArrayList<TCCalendarEvent>();
		try
		{
            // The walk starts at the base, so the component's own events are left to getEvents.
            TCComponentTCCalendar currBase = (TCComponentTCCalendar)calendarComponent.getBaseCalendar();
            while(currBase != null)              
            {
    			TCComponentTCCalendarEvent[] events = CalendarHelper.getEventsForCalendar( currBase, false );
    			if( events != null && events.length > 0 )
    			{
    				for( TCComponentTCCalendarEvent comp : events )
    				{
                        TCCalendarEvent event = new TCCalendarEvent(comp);
                       // This is a reference comparison, so an event keeps type 1 only if the
                       // chain leads back to this exact component object.
                       if ( calendarComponent != currBase)
                        {
                            // mark as inherited
                            event.setEventType(2);
                        }
    					v.add(event);
    				}					
    			}    

    			if ( currBase.isBaseCalendar() )
                {
    			    currBase = null;
                }
				else
				{
				    currBase = (TCComponentTCCalendar)currBase.getBaseCalendar();
				}
            }    
		}
		catch( Exception e )
		{
			logger.error("Exception in TCCalendar:getBaseEvents", e);
		}

		return v;
	}

	public List<TCCalendarEvent> getScheduleEvents()
	{
	    List<TCCalendarEvent> v = new ArrayList<TCCalendarEvent>();
		return v;
	}

	/**
	 * Looks up the calendar of the component's resource through CalendarHelper and marks its
	 * events as type 2 unless that calendar is this component. Any exception is logged and gives
	 * an empty or partial list.
	 */
	public List<TCCalendarEvent> getResourceEvents()
	{
		List<TCCalendarEvent> v = new ArrayList<TCCalendarEvent>();
        try
		{

            TCSession session = calendarComponent.getSession();
             TCComponent resource = calendarComponent.getResource();
             TCComponentTCCalendar resourceCal = 
                             CalendarHelper.getResourceCalendar( resource,
                                                             session );
			
			if( resourceCal != null )
			{
                TCComponentTCCalendarEvent[] events = 
                                            CalendarHelper.getEventsForCalendar( resourceCal, false );
                if( events != null && events.length > 0 )
                {
                    for( TCComponentTCCalendarEvent comp : events )
                    {
                        TCCalendarEvent event = new TCCalendarEvent(comp);
                        if ( calendarComponent != resourceCal)
                        {
                             // mark as inherited
                             event.setEventType(2);
                        }
                        v.add(event);
                    }                   
                }  
			}
		}
		catch( Exception e )
		{
			logger.error("Exception in TCCaledar:getResourceEvents", e);
		}
      
		return v;
	}

	/**
	 * Own events only, left at the default event type 1. Exceptions are logged, giving an empty
	 * or partial list.
	 */
	public List<TCCalendarEvent> getEvents()
	{
		List<TCCalendarEvent> v = new ArrayList<TCCalendarEvent>();
		try
		{
			//regular events
			TCComponentTCCalendarEvent[] events = CalendarHelper.getEventsForCalendar( calendarComponent, false );
			if( events != null && events.length > 0 )
			{
				for( TCComponentTCCalendarEvent comp : events )
				{
					v.add(new TCCalendarEvent(comp));
				}
			}
		}
		catch( Exception e )
		{
			logger.error("Exception in TCCalendar:getEvents", e);
		}

		return v;
	}

	public TCComponentTCCalendar getResourceCalendar()
	{
	    TCComponentTCCalendar resourceCalendar = null;
	    TCSession session = calendarComponent.getSession();
		{
			TCComponent resource = null;
		    try {
		        // A TCException is logged and resource stays null, which is still passed to
		        // CalendarHelper; getScheduleCalendar below uses the same pattern.
		        resource = calendarComponent.getResource();
		    } catch (TCException e) {
		        logger.error("TCException", e);
		    }
			resourceCalendar = CalendarHelper.getResourceCalendar(resource,session);
		}

		return resourceCalendar;
	}
	
	public TCComponentTCCalendar getScheduleCalendar()
	{
	    TCComponentTCCalendar scheduleCalendar = null;
	    TCSession session = calendarComponent.getSession();
		{
			TCComponent schedule = null;
		    try {
		        schedule = calendarComponent.getSchedule();
		    } catch (TCException e) {
		        logger.error("TCException", e);
		    }
		    scheduleCalendar = CalendarHelper.getScheduleCalendar(schedule,session);

		}

        return scheduleCalendar;
	}
	
	/**
	 * True only for resource calendars.
	 */
	public boolean isOverridingCalendar() {
	    if(calendarComponent.isResourceCalendar())
	        return true;
	    else    
	        return false;
	}

	// uses the dailyDefaultRangesToDisplay for resource Calendars
	public boolean isWorkingDay( int day )
	{
		// Looks in the cached defaults, then in the component's own ranges. For resource and
		// workplace-resource calendars it finally uses the display map, while other calendar types
		// with no ranges count as non-working. A single range with start and end both 480 counts
		// as non-working; an empty list or several ranges count as working.
		List<TCComponentTCCalendar.TimeRange> ranges = (List)getUpdatedDailyDefaultTimeRanges().get(day);
		if( ranges == null )
		    ranges = getDefaultRangesForDay(day);
		if( ranges == null )
		{
		    if ( getCalendarType() != TCCalendar.WORKPLACE_RESOURCE_CAL_TYPE && 
		            getCalendarType() != TCCalendar.RESOURCE_CAL_TYPE )
		        return false;
		    ranges = (List)dailyDefaultRangesToDisplay.get(day);
		}
		if ( ranges.size() == 1 )
		{
		    int start = ranges.get(0).start;
		    int end = ranges.get(0).end;
		    if( start == 480 && end ==480)
		            return false;
		}
		return true;
	}
	
	/**
	 * The component's own ranges take priority; the cached map is used only when the component has
	 * none for that day.
	 */
	public List<TCComponentTCCalendar.TimeRange> getDefaultRangesForDay( int day )
    {
	    if ( calendarComponent == null ) //Incase if say no calendarComponent
	        return null;
	    Vector<TCComponentTCCalendar.TimeRange> ranges = calendarComponent.getTimeRangeForDay(day);
            if(ranges==null)
                 return dailyDefaultRanges.get(day);
            else
                return ranges;
    }

	/**
	 * Calculate the total minutes for this day using the
	 * default day time ranges.
	 */
	public int getTotalHoursForDay( int day )
	{
	    // Sums end minus start over each range; for example, ranges 540 to 720 and 780 to 1020
	    // give 180 plus 240, which is 420. A day with no ranges gives 0.
	    List<TCComponentTCCalendar.TimeRange> dailyRanges = getDefaultRangesForDay(day);
		int totalMinutes = 0;
		if(dailyRanges==null)
		    return 0;
		for( int i=0;i<dailyRanges.size();i++ )
		{
			int start = (dailyRanges.get(i)).start;
			totalMinutes += (dailyRanges.get(i)).end - start;
		}

		return totalMinutes;
	}

	public boolean isInheritedEvent(TCCalendarEvent event)
	{
		boolean inherited = false;
		List<TCCalendarEvent> eventsVec = getBaseEvents();
		if( eventsVec != null && eventsVec.size() > 0 )
		{
			for (TCCalendarEvent baseEvent : eventsVec) {
				if( baseEvent.getCalendarEventComponent() == event.getCalendarEventComponent() )
				{
					inherited = true;
					break;
				}				
			}			
		}
		return inherited;
	}

	public int getMinutesOnDay( Calendar cal )
	{
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, matching the day keys 1 to 7.
		int minutes = getTotalHoursForDay(cal.get(Calendar.DAY_OF_WEEK));
		// An event on this date, own or inherited, overrides the weekday default. Calendar.MONTH
		// is zero-based, matching the month that TCCalendarEvent stores.
		TCCalendarEvent cce = getEvent(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH ), cal.get( Calendar.DAY_OF_MONTH ), false);
		if( cce != null )
		{
			minutes = cce.askEventMinutes();
		}
		return minutes;
	}

	/**
	 * Only days whose cached value is missing or null get the schedule calendar's ranges; existing
	 * entries are kept. The schedule calendar must resolve if any day is missing.
	 */
	public void setDailyDefaultsForScheduleMemberCalendar()
	{
	    List<TCComponentTCCalendar.TimeRange> defaultRanges = null;
	    TCComponentTCCalendar scheduleCalendar = getScheduleCalendar();
        for(int i = 1; i <= 7; i++)
        {
            defaultRanges = dailyDefaultRanges.get(i);
            if ( defaultRanges == null )
                dailyDefaultRanges.put(i, scheduleCalendar.getTimeRangeForDay(i));
        }
	}
	
	private void initCalendar(TCComponentTCCalendar comp) {
		// The component must be assigned first, because getDailyDefaultTimeRange and
		// getCalendarType read it.
		calendarComponent = comp;
		dailyDefaultRanges = getDailyDefaultTimeRange();
		
        if(getCalendarType()==TCCalendar.RESOURCE_CAL_TYPE || (getCalendarType()==TCCalendar.WORKPLACE_RESOURCE_CAL_TYPE))
        {
            // Workplace-resource calendars get a display map here even when
            // getDailyDefaultTimeRange kept their own ranges.
            dailyDefaultRangesToDisplay = getDailyDefaultTimeRangeToDisplay();
        }
		// This overwrites any calendar set earlier through setBaseCalendar.
		baseCalendar = (TCComponentTCCalendar)calendarComponent.getBaseCalendar();
		try
		{
		    // Both properties are read in one try block, so a failure on the time zone also leaves
		    // the name unread.
		    tz = comp.getStringProperty( "time_zone" );
		    calendarName = getCalendarComponent().getProperty(CAL_NAME_PROP);
		}
		catch( TCException e )
		{
		    logger.error("TCException", e);
		}
	}
	
	public void setCalendarName(String calendarName)
	{
		this.calendarName = calendarName;
	}

    public String getCalendarName()
    {
        return calendarName; 
    }
    
    public String getTimeZone()
    {
        return tz; 
    }

    public void setTimeZone(String tz)
    {
        this.tz = tz;
    }

	/**
	 * Matches only when year, zero-based month and day of month are all exactly equal.
	 */
	private boolean eventMatches(TCCalendarEvent event, int year, int month, int day)
	{
		boolean eq = false;
		int e_year = event.getYear();
		int e_month = event.getMonth();
		int e_day = event.getDay();
		if( year == e_year && month == e_month && day == e_day )
		{
			eq = true;
		}
		return eq;
	}

	/**
	 * Only the default ranges are reread, with the display map rebuilt as a side effect on
	 * resource paths; base calendar, name and time zone keep their earlier values.
	 */
	public void refresh() {
		dailyDefaultRanges = getDailyDefaultTimeRange();
	}
}
