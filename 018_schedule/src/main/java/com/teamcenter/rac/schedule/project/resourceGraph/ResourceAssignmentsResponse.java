package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACDataTransformer;
import com.teamcenter.rac.schedule.project.server.dataModel.TCCalendarProxyImpl;
import com.teamcenter.services.internal.rac.projectmanagement._2007_06.ScheduleManagement;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Processes a single resource's assignment load response from the server.
 * Generates ResourceAssignment, ScheduleTask, calendar and calendar event data.
 */

public class ResourceAssignmentsResponse
{
	// storage for ResourceAssignment data
	private HashMap<Long, ResourceAssignment> resourceAssignment;
	// storage for schedule tasks
	private HashMap<Long, LinkedList<ScheduleTask>> schedules;
    /**
     * Static, so one map is shared by every instance. Each call of
     * setScheduleObjects(TCComponentSchedule[]) replaces it for all of them.
     */
    private static HashMap<Long, TCComponent> scheduleObjects;

    
    //daily tasks
    private HashMap<Long, LinkedList<ScheduleTask>> dailyTasks;
    
	// storage of calendars
	private HashMap<Long, HashMap<Integer, TCCalendarProxy>> calendars;
	// storage for calendar events
	private HashMap<Long, Collection<TCCalendarEvent>> calendarEvents;

    /**
     * Supplies the resource and the date range that transform and groupTaskByDay read.
     * ResourceAssignmentsResponseSet passes the same container to every response it builds.
     */
    private ResourceContainer SOARequestContainer;
   
    
    

	/**
	 * constructor used to process the response passed back from the server
	 * 
	 * @param response
	 */
	public ResourceAssignmentsResponse(ScheduleManagement.SingleAssignmentLoadResponse response, ResourceContainer resourceContainer) throws SchedulingException
	{
        // Storage setup
		this.resourceAssignment = new HashMap<Long, ResourceAssignment>();
		this.schedules = new HashMap<Long, LinkedList<ScheduleTask>>();
		this.calendars = new HashMap<Long, HashMap<Integer, TCCalendarProxy>>();
		this.calendarEvents = new HashMap<Long, Collection<TCCalendarEvent>>();

         // The container must be set before transform, which reads its resource, range and
         // calendar IDs.
         SOARequestContainer = resourceContainer;
		transform(response);

	}
	
	/**
	 * Stores the given maps as they are and only rebuilds the daily grouping. The static schedule
	 * objects are left untouched.
	 */
	public ResourceAssignmentsResponse(HashMap<Long, ResourceAssignment> resourceAssignment, HashMap<Long, LinkedList<ScheduleTask>> schedules, HashMap<Long, HashMap<Integer, TCCalendarProxy>> calendars, 
			HashMap<Long, Collection<TCCalendarEvent>> calendarEvents, ResourceContainer resourceContainer)
	{
		
		this.resourceAssignment = resourceAssignment;
		this.schedules = schedules;
		this.calendars = calendars;
		this.calendarEvents = calendarEvents;
		SOARequestContainer = resourceContainer;
		// Needs schedules and the container assigned first, since it reads both.
		groupTaskByDay();
		
	}
	
	/**
	 * This method separates the data that comes back from the server for a single
	 * resource. Tasks, resource assignments, calendars and calendar events are
	 * grouped together in hashmaps and collections of like data and stored.
	 *
	 * @param response - the response from the server
	 * @throws SchedulingException 
	 */
	public void transform(ScheduleManagement.SingleAssignmentLoadResponse response)  throws SchedulingException
	{
		TCComponentScheduleTask[] taskArray = null;
		TCComponentResourceAssignment[] resourceAssignmentArray = null;
		TCComponentTCCalendar[] calendarArray = null;
		TCComponentTCCalendarEvent[] calendarEventArray = null;

		RACDataTransformer transformer = new RACDataTransformer();
		TCComponentSchedule[] racSchedulesArray = null;
		
		 // get the ResourceAssignment object array from the SingleAssignmentLoadResponse Object
		 resourceAssignmentArray = response.resourceAssignment;
		 
		 // get the TCComponentTask array from the SingleAssignmentLoadResponse Object
		 taskArray = response.tasks;
		 
		 racSchedulesArray = response.schedules;
		 
		 // get the TCComponentTCCalendar array from the SingleAssignmentLoadResponse Object
		 calendarArray = response.calendars;
		 
		 // get the TCCalendarEvent array from the SingleAssignmentLoadResponse Object
		 calendarEventArray = response.calendarEvents;
		 
		ScheduleTask scheduleTask = null;
		
		// Transfer Schedule Tasks if they exist
		for(TCComponentScheduleTask taskComp : taskArray)
		{	
			scheduleTask = null;
	    	LinkedList<ScheduleTask> tasks;
	    	
	    	// transform the task component into a ScheduleTask
	    	scheduleTask = transformer.transformTask(taskComp, null, null, null);
	    	// get the SID for this task
	    	long sid = scheduleTask.getSID();

			// check to see if we already have an entry
			if((tasks = this.schedules.get(sid)) == null)
			{
				// no entry so create a new list
				tasks = new LinkedList<ScheduleTask>();
				// put the new list into the map
				this.schedules.put(sid, tasks);

                tasks.add(scheduleTask);
			}
			else
			{
				// we already have an entry so add it to the list
				tasks.add(scheduleTask);
			}
				
		}
		
		
		//now do the daily tasks
		groupTaskByDay();
		// Replaces the shared static schedule map with the schedules from this response.
		setScheduleObjects(racSchedulesArray);
	

		//Transfer TCComponentResourceAssignments
		 String ResourceAssignmentUid = SOARequestContainer.getResource()[0].getUid();  //get the uid of the actual resource
		 
		 for(TCComponentResourceAssignment assign :resourceAssignmentArray)
		 {
			ResourceAssignment ra = transformer.transformResourceAssigment(assign);
			
			// Keyed by task ID, so a later assignment for the same task overwrites an earlier one.
			if(ra.getResID() == OidBroker.singleton().getLong(ResourceAssignmentUid))		
		   		 this.resourceAssignment.put(ra.getTaskID(), ra);
		 }
		 
		 // The current time in milliseconds becomes the group key for default calendars. It is
		 // rewritten on the shared container each time a response is built.
		 SOARequestContainer.setDefaultCalendarGroupID(java.util.Calendar.getInstance().getTimeInMillis());
		//Transfer TCCalendars
		 Collection<TCCalendarProxy> racCals = new LinkedList<TCCalendarProxy>();
		 for (TCComponentTCCalendar cal :calendarArray)
		 {		
			 if(cal != null)
			 {
				 
				 racCals.add(transformer.transformCalendar(cal));
			 }
		 }
		 // Called before the loop below, which reads each calendar's parent.
		 transformer.setBaseCalendars(racCals);
		 
		 long calendarsGroupID = -1;
		 HashMap<Integer, TCCalendarProxy> defalutCalendar = null;
		 
		 
		 //pulling out the calendars that we need for the calendar group
		 for(TCCalendarProxy tc: racCals)
		 {
			 // Only calendars with a parent, or of type 1, are grouped. All others are skipped.
			 if(tc.getParentCalendar() != null || tc.getCalType() == 1)
			 {		
					switch(tc.getCalType())
					{
						case 1 :
						{
							// A type 1 calendar with no parent ID (-1) or with this description is
							// retyped to 0 before it is added. The type is the key inside the
							// group, so the order matters. Other type 1 calendars are skipped.
							if((tc.getParentCalID() == -1 || tc.getDesc().equalsIgnoreCase("Standard TCCalendar")))
							{
								((TCCalendarProxyImpl)tc).setCalType(0);
								calendarsGroupID = SOARequestContainer.getDefaultCalendarGroupID();
								addCalendarToCollection(defalutCalendar, calendarsGroupID, tc);		
							}
								
							continue;
						}
						
						case 2 :
						{
							// Type 2 and type 4 calendars are grouped under their schedule ID.
							calendarsGroupID = ((TCCalendarProxyImpl)tc).getCalScheduleID();			
							addCalendarToCollection(defalutCalendar, calendarsGroupID, tc);	
							continue;
						}
						
						case 3 :
						{
							String calName = "";
							// Assumes the first resource is a TCComponentUser. Only a calendar
							// whose source ID matches that user's ID is kept.
							String userUid= ((TCComponentUser)SOARequestContainer.getResource()[0]).getUid();
							
							long cSourceID = -1;
							long uID = OidBroker.singleton().getLong(userUid);
							
							cSourceID = tc.getCalSourceID();
							if(cSourceID != uID)
								continue;
							
								// The parent of a matching calendar is retyped to 1 and goes into
								// the default group. The calendar itself is grouped under its
								// source ID, which is also recorded on the container for getID.
								TCCalendarProxy slave = tc.getParentCalendar();
								if(slave != null)
								{
									calendarsGroupID = SOARequestContainer.getDefaultCalendarGroupID();
									((TCCalendarProxyImpl)slave).setCalType(1);
									addCalendarToCollection(defalutCalendar, calendarsGroupID, slave);	
								}
								
								SOARequestContainer.setCalendarSourceID(cSourceID);
								calendarsGroupID = cSourceID;
								addCalendarToCollection(defalutCalendar, calendarsGroupID, tc);	
								continue;
							
						}
						case 4 :
						{

								calendarsGroupID = ((TCCalendarProxyImpl)tc).getCalScheduleID();
								addCalendarToCollection(defalutCalendar, calendarsGroupID, tc);	
							continue;
						}
					
						default: continue;
					}
			}		 
		 }

		 
		//Transfer TCCalendarEvents
		 for (TCComponentTCCalendarEvent calEvent : calendarEventArray)
		 {	
			// Events are grouped by calendar ID, in arrival order.
			TCCalendarEvent cEvent = transformer.transformCalendarEvent(calEvent);
			
			// get the calID
			long calID = cEvent.getCalID();
	
			Collection<TCCalendarEvent> events;
			
			// check to see if we already have an entry
			if((events = this.calendarEvents.get(calID)) == null)
			{
				// no entry so create a new list
				events = new LinkedList<TCCalendarEvent>();
				// put the new list into the map
				this.calendarEvents.put(calID, events);
	
				events.add(cEvent);
			}
			else
			{
				// we already have an entry so add it to the list
				events.add(cEvent);
			}
		 }
		 
	
	}
	
	/**
	 * This method adds a TCCalendarProxy object to a HashMap of calendars in relation
	 * to the type of calendar it is
	 *
	 * @param defalutCalendar
	 * @param calendarsGroupID
	 * @param tc
	 */
	
	private void addCalendarToCollection( HashMap<Integer, TCCalendarProxy> defalutCalendar,  long calendarsGroupID, TCCalendarProxy tc)
	{
		 HashMap<Integer, TCCalendarProxy> calsInMap;
		 
		 // Each group holds one calendar per type. A later calendar of the same type replaces the
		 // earlier one.
		 if((calsInMap = this.calendars.get(calendarsGroupID)) == null)
		 {
			 calsInMap = new HashMap<Integer, TCCalendarProxy>();
			 this.calendars.put(calendarsGroupID, calsInMap);
			 calsInMap.put(tc.getCalType(), tc);
		
		 }
		 else
		 {
			 calsInMap.put(tc.getCalType(), tc);
		 }
	}
	
	   /**
     * Groups the schedule tasks into daily groupings over the request's date range
     * rather than by the tasks' start and finish dates. A task that spans several
     * days is added to the list of every day it covers.
     */
    private void groupTaskByDay()
    {
    	
    	// Rebuilt from scratch on every call.
    	dailyTasks = new HashMap<Long, LinkedList<ScheduleTask>>();
    	
    	LinkedList<ScheduleTask> ra= null;
    	
    	Collection<LinkedList<ScheduleTask>> col = schedules.values();
    	
    	Calendar calStart = SOARequestContainer.getRangeStartDate();
    	Calendar calEnd = SOARequestContainer.getRangeEndDate();
        
    	
    	// start with the range start date as the key for the daily tasks
        Calendar gridStamp = (Calendar)calStart.clone();
        
        boolean test;

        // The end date is inclusive. The start is cloned, so the container's start date is not
        // moved. Each key is the start timestamp plus whole days, so the start's time of day
        // carries over. For example, a start of day 1 00:00 and an end of day 3 00:00 gives three
        // keys. add(DATE, 1) keeps wall-clock time, so across a daylight-saving change two keys
        // can differ by 23 or 25 hours.
        while (!gridStamp.after(calEnd))
        {
        	Iterator<LinkedList<ScheduleTask>> resListIt = col.iterator();
        	while(resListIt.hasNext())
        	{
        			for (ScheduleTask task : resListIt.next())
        			{
        				test = isContained(gridStamp, task);
        				
        				if(test)
        				{

        							// A task spanning several days is placed in each day's list.
        							// The lists share the same task objects.
        							if ((ra = this.dailyTasks.get(gridStamp.getTimeInMillis())) == null)
        							{	
        								ra = new LinkedList<ScheduleTask>();
        								ra.add(task);
        								dailyTasks.put(gridStamp.getTimeInMillis(),  ra);
        							}
        							else
        							{
        								ra.add(task);
        							}	
        				}
        				
        			}
        	}
        	gridStamp.add(Calendar.DATE, 1);
        }
        
    }
    
    /**
     * Same grouping as the instance method, but it returns a new map and touches no fields.
     */
    public static HashMap<Long, LinkedList<ScheduleTask>> groupTaskByDay(HashMap<Long, LinkedList<ScheduleTask>> schedules, Calendar SOARequestStartDate,Calendar SOARequestEndDate)
    {
    	HashMap<Long, LinkedList<ScheduleTask>> dailyTasks = new HashMap<Long, LinkedList<ScheduleTask>>();
    	
    	LinkedList<ScheduleTask> ra= null;
    	
    	Collection<LinkedList<ScheduleTask>> col = schedules.values();
    	
    	Calendar calStart = SOARequestStartDate;
    	Calendar calEnd = SOARequestEndDate;
        
    	
    	// start with the range start date as the key for the daily tasks
        Calendar gridStamp = (Calendar)calStart.clone();
        
        boolean test;

        while (!gridStamp.after(calEnd))
        {
        	Iterator<LinkedList<ScheduleTask>> resListIt = col.iterator();
        	while(resListIt.hasNext())
        	{
        			for (ScheduleTask task : resListIt.next())
        			{
        				test = isContained(gridStamp, task);
        				
        				if(test)
        				{

        							if ((ra = dailyTasks.get(gridStamp.getTimeInMillis())) == null)
        							{	
        								ra = new LinkedList<ScheduleTask>();
        								ra.add(task);
        								dailyTasks.put(gridStamp.getTimeInMillis(),  ra);
        							}
        							else
        							{
        								ra.add(task);
        							}	
        				}
        				
        			}
        	}
        	gridStamp.add(Calendar.DATE, 1);
        }
        
        
        return dailyTasks; 
    }
    
    /**
	 * Collects the schedules referenced by the given tasks, keyed by their id.
	 * Only done when no schedule objects are stored yet.
	 *
	 * @param taskComponentArray
	 */
	public void setScheduleObjects( TCComponentScheduleTask[] taskComponentArray) throws SchedulingException
	{
		// Fills the map only when it is null or empty. On the first TCException the map keeps the
		// entries added so far and a SchedulingException is thrown.
		if(scheduleObjects == null || scheduleObjects.isEmpty())//Lazy initialization
		{
			
			
			 try {
				 
				 scheduleObjects = new HashMap<Long, TCComponent>();
			
				long tempID = -1;
			
				 
				for(TCComponentScheduleTask task : taskComponentArray)
				{
					
					if(task != null)
					{
						TCComponent comp =task.getReferenceProperty("schedule_tag");
						
						if(comp != null)
						{
							tempID = OidBroker.singleton().getLong(  comp.getUid() );
								
								// IDs of -1 are skipped. When several tasks share a schedule, the
								// first one seen supplies the component.
								if(tempID != -1 && scheduleObjects.get(tempID) == null)
								{
									scheduleObjects.put(tempID, comp);
								}
						}
					}
				
				}
				

			} catch(TCException te){
			    te.printStackTrace();
			    Logger.singleton().error("ResourceAssignmentsResponse", "setScheduleObjects", "Error getting getting reference property", te);

			    throw new SchedulingException("DATA_LOOKUP_ERR_FIND_SCHEDULE", new Object[]{te});
			} 
		}
	}
	
	public void setScheduleObjects(TCComponentSchedule[] racScheduleArray) throws SchedulingException
	{
		
		
		try 
		{
			 
			 // Always replaces the map, so an empty array leaves it empty. Null entries are
			 // skipped, and any exception is wrapped.
			 scheduleObjects = new HashMap<Long, TCComponent>();

			for(TCComponentSchedule schedule : racScheduleArray)
			{
				
				if(schedule != null)//skip null schedules
				{
						
						long id 	= OidBroker.singleton().getLong(  schedule.getUid());
						if(id != -1 && scheduleObjects.get(id) == null)
							scheduleObjects.put(id, schedule);
				}
			
			}
		} catch(Exception te){
		    te.printStackTrace();
		    Logger.singleton().error("ResourceAssignmentsResponse", "setScheduleObjects", "Error getting getting TC Component Schedule", te);

		    throw new SchedulingException("DATA_LOOKUP_ERR_FIND_SCHEDULE", new Object[]{te});
		} 
	}
    
	/**
	 * Private method that is used to find out if a ScheduleTask object
	 * is contained in a day represented by a Calendar
	 *
	 * @param calDate
	 * @param ta
	 * @return boolean
	 */
	private static boolean isContained(Calendar calDate, ScheduleTask ta)
	{
		 // The window runs from midnight of the start day up to midnight after the finish day,
		 // measured in each date's own zone. For example, a start of 10:30 on day 1 and a finish
		 // of 15:00 on day 3 gives [day 1 00:00, day 4 00:00). A finish exactly at 00:00 adds a
		 // full day, so that finish day counts.
		 final long singleDayMilliSeconds = 24 * 60 * 60 * 1000;
		
		 //calculate start date without hour and min
		 long taskStartHoursAndMins = (ta.getStartDate().get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000) + (ta.getStartDate().get(Calendar.MINUTE)* 60 * 1000) + ( ta.getStartDate().get(Calendar.SECOND) * 1000) + ( ta.getStartDate().get(Calendar.MILLISECOND));
		 long taskStartDay = ta.getStartDate().getTimeInMillis() -  taskStartHoursAndMins;
		 
		//calculate new end date with hour and min
		 long hourAndminRemainder = singleDayMilliSeconds -  ((ta.getFinishDate().get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000) + (ta.getFinishDate().get(Calendar.MINUTE)* 60 * 1000) + ( ta.getFinishDate().get(Calendar.SECOND) * 1000) + ( ta.getFinishDate().get(Calendar.MILLISECOND)));
		 long taskFinishDay = ta.getFinishDate().getTimeInMillis() +  hourAndminRemainder;//(24Hours - our task milliseconds)

		 //if greater than or equal to start date and less than end date
		if ( ((calDate.getTimeInMillis() >= taskStartDay)  && (calDate.getTimeInMillis() < taskFinishDay))  )
		{
			
			return true;
		}
		
		return false;
	}
    
	
	public HashMap<Long, TCComponent> getScheduleObjects()
	{
		// This is the static map shared by every instance.
		return scheduleObjects;
	}
    public TCComponent getResource()
    {
        // Null when the container has no resource array. Otherwise only the first resource is
        // returned.
        return SOARequestContainer.getResource() == null ? null : SOARequestContainer.getResource()[0];
    }
    

    /**
     * get the HashMap of schedule
     * @return
     */
    public HashMap<Long, LinkedList<ScheduleTask>> getTasks()
    {
    	return schedules;
    }
    
    public HashMap<Long, LinkedList<ScheduleTask>> getDailyTasks()
    {
    	return this.dailyTasks;
    }
    
	/**
	 * Getter method to retrieve the ResourceAssignments Object from the ResourceAssignmentResponse
	 * 
	 * @return resourceAssignment - HashMap<Long, ResourceAssignment>
	 */
	public HashMap<Long, ResourceAssignment> getResourceAssignments()
	{
		return this.resourceAssignment;
	}
	
	
	 /**
	 * Getter method to get the HashMap of the Calendars that were retrieved
	 * 
	 * @return calendars - HashMap<Long, HashMap<Integer, TCCalendarProxy>>
	 */
	public HashMap<Long, HashMap<Integer, TCCalendarProxy>> getCalendars()
	{
		return this.calendars;
	}
	
	/**
	 * Getter method to get the HashMap of TCCalendarEvents that were retrieved
	 * 
	 * @return calendarEvents - HashMap<Long, Collection<TCCalendarEvent>>
	 */
	public HashMap<Long, Collection<TCCalendarEvent>> getCalendarEvents()
	{
		return this.calendarEvents;
	}
	 
    /**
     * @return the calendar source ID of the request container
     */
    public long getID()
    {
        // The container is shared by every response built from one request, so this returns the
        // last source ID any of them recorded.
        return SOARequestContainer.getCalendarSourceID();
    }   
    
    
    /**
     * Getter method to get the ResourceContainer object from the ResourceAssignmentResponse
     * 
     * @return SOARequestContainer - ResourceContainer Used as option object for Query
     */
    public ResourceContainer getSOARequestContainer()
    {   	
    	return this.SOARequestContainer;
    }
	

}
