/*
 * Builds per-resource chart models of daily stacked task load from a set of assignment responses.
 * The constructors choose how each model is keyed (user OS name, group name or discipline name)
 * and run one of the generate*StackMap methods. For each response, those methods walk every day of
 * the requested range, call dayStack to build a TreeMap of DaySingleTask entries keyed by their
 * starting minute, and add that map to a ChartModel as one bin. generateDailyStacks and
 * testGenerateDailyStacks must set the defaultCalendar and graphCalendar fields before dayStack
 * runs, because dayStack reads them. dayStack also adds daily load percentages to capacity tables
 * that are shared by all responses handled by the same instance.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.charts.resourcegraph.ResourceGraphBasePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.dataModel.TimeRange;
import com.teamcenter.rac.schedule.project.common.utils.CalendarProperty;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.dataModel.TCCalendarProxyImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.TZTCCalendarImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.TimeRangeImpl;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

public class ResourceDailyAssignmentsCalculator
{

	/**
	 * Responses to be charted. Only the values are iterated; the keys are never read here.
	 */
	private HashMap<String, ResourceAssignmentsResponse> multipleResponse;
	/**
	 * Output of the generate*StackMap methods, holding one ChartModel per resource key. A put with
	 * a key already present replaces the earlier model.
	 */
	private HashMap<String, ChartModel> chartModelMap;

	/**
	 * The default calendar of the schedule's calendar group.
	 */
	private TCCalendarProxy defaultCalendar;

	/**
	 * The resource calendar used for the graph, or the default calendar when the resource has none
	 */
	private TCCalendarProxy graphCalendar;
	/**
	 * Taken from the response's session in generateDailyStacks. It is queried only under the
	 * production behavior.
	 */
	private TCPreferenceService preferenceService;
	/**
	 * Position of the current day within a task's span. dayStack uses these codes to decide which
	 * slice of the task's working time falls on that day.
	 */
	private static final int START_BOUNDARY = 1, MIDDLE_RANGE = 2, FINISH_BOUNDARY = 3, NO_RANGE = 4;
	/**
	 * Preference name and its two recognised values. Any value other than refCal_system, compared
	 * without case, gives the same result as refCal_resource.
	 */
	protected static final String refCal_preferenceName = "scheduling_graph_reference_calendar";
	protected static final String refCal_resource = "resource_calendar_type";
	protected static final String refCal_system = "system_calendar_type";

	//This part is used for picking the right behavior when instantiating the ResourceDailyAssignmentCalculator
	private static final int run_production_behavior = 1;
	/**
	 * Both test behaviors route to testGenerateDailyStacks. run_test_behavior_withSysCal also
	 * makes that method attach the default calendar to the model instead of the graph calendar.
	 */
	private static final int run_test_behavior = 2;
	private static final int run_test_behavior_withSysCal = 3;
	/**
	 * Only the two-argument constructor changes this value. The group and discipline constructors
	 * always run the production path.
	 */
	private int behavior = run_production_behavior;

	/**
	 * Largest working-minute total of any single day seen by the first pass of the generate loops.
	 * It is never reset, so it holds the maximum across every response this instance processes.
	 * dayStack falls back to it when a day has no working time.
	 */
	private double defaultMinutesOnDay = 0;

	//create Arraylist for Capacity, Dates, and UserNames
	private ArrayList dateDataLot = new ArrayList();
	private ArrayList taskDataLot = new ArrayList();
	/**
	 * This list and userNameLot are static, so they are shared by every instance. They are
	 * appended to by dayStackPerUser and replaced by the static setters below.
	 */
	private static ArrayList capacityLot = new ArrayList();
	private static ArrayList userNameLot = new ArrayList();
	//create a new HashMap for Dates and Capacity
	private HashMap<Date, Double> capacityLotTable = new HashMap();
	/**
	 * Holds the same rounded percentages as capacityLotTable, but keyed by the epoch millis at the
	 * start of each day.
	 */
	private HashMap<Long, Double> capacityLotTableMillis = new HashMap();
	//create the userAllLinkData HashMap to hold all the User Name, Dates, and Capacities
	private HashMap<String, HashMap<Date, Double>> userAllLinkData = new HashMap();

	/**
	 * Uses the production behavior and keys each model by the resource's OS user name.
	 */
	public ResourceDailyAssignmentsCalculator(ResourceAssignmentsResponseSet mer)
	{
		multipleResponse = mer.getResponseMap();
		chartModelMap = new HashMap<String, ChartModel>();
		
		generateUserStackMap();
	}

	/**
	 * The behavior decides whether models come from generateDailyStacks or
	 * testGenerateDailyStacks. A value that matches none of the three codes stores null models.
	 */
	public ResourceDailyAssignmentsCalculator(ResourceAssignmentsResponseSet mer,
			int behavior)
	{
		multipleResponse = mer.getResponseMap();
		chartModelMap = new HashMap<String, ChartModel>();
		this.behavior = behavior;
		generateUserStackMap();
	}

	/**
	 * The two int arguments only select this overload. Models are keyed by group name and built
	 * with the production behavior.
	 */
	public ResourceDailyAssignmentsCalculator(ResourceAssignmentsResponseSet set, int h, int m){
		multipleResponse = set.getResponseMap();
		chartModelMap = new HashMap<String, ChartModel>();
		
		generateGroupStackMap();
	}

	/**
	 * The three int arguments only select this overload. Models are keyed by discipline name and
	 * built with the production behavior.
	 */
	public ResourceDailyAssignmentsCalculator(ResourceAssignmentsResponseSet set, int g, int h, int t){
		multipleResponse = set.getResponseMap();
		chartModelMap = new HashMap<String, ChartModel>();
		
		generateDisciplineStackMap();
	}

	/**
	 * For each response, the model is built first and the key is worked out afterwards. A null
	 * resource, or a TCException while reading the name, gives a key of "infodba_" followed by the
	 * current time in milliseconds.
	 */
	public void generateUserStackMap()
	{
		ChartModel cm;

		for (ResourceAssignmentsResponse response : multipleResponse.values())
		{
			switch (behavior)
			{
			case run_production_behavior:
				cm = generateDailyStacks(response);
				break;
			case run_test_behavior:
				cm = testGenerateDailyStacks(response);
				break;
			case run_test_behavior_withSysCal:
				cm = testGenerateDailyStacks(response);
				break;
			default:
				cm = null;
			}

			//put into the map for charts
			String retStr;
			try
			{
				if (response.getResource() == null)
				{
					// Two fallback keys created in the same millisecond are equal, so the second
					// model replaces the first in chartModelMap.
					retStr ="infodba_"+Calendar.getInstance().getTimeInMillis();
				}
				else
					retStr =  ((TCComponentUser) response.getResource()).getOSUserName();
			}
			catch (TCException e)
			{
				retStr = "infodba_"+Calendar.getInstance().getTimeInMillis();
			}
			chartModelMap.put(retStr, cm);	
		}
	}

	/**
	 * Same flow as generateUserStackMap, except the resource is read as a group and its group name
	 * becomes the key.
	 */
	public void generateGroupStackMap()
	{
		ChartModel cm = null;

		for (ResourceAssignmentsResponse response : multipleResponse.values())
		{
			switch (behavior)
			{
			case run_production_behavior:
				cm = generateDailyStacks(response);
				break;
			case run_test_behavior:
				cm = testGenerateDailyStacks(response);
				break;
			case run_test_behavior_withSysCal:
				cm = testGenerateDailyStacks(response);
				break;
			default:
				cm = null;
			}

			//put into the map for charts
			String aKey;
			try
			{
				if (response.getResource() == null)
				{
					aKey = "infodba_"+Calendar.getInstance().getTimeInMillis();
				}
				else
					aKey = ((TCComponentGroup) response.getResource()).getGroupName();
			}
			catch (TCException e)
			{
				aKey = "infodba_"+Calendar.getInstance().getTimeInMillis();
			}
			chartModelMap.put(aKey, cm);	
		}
	}

	/**
	 * Same flow as generateUserStackMap, except the key is the string form of the resource's
	 * discipline_name property.
	 */
	public void generateDisciplineStackMap()
	{
		ChartModel cm = null;

		for (ResourceAssignmentsResponse response : multipleResponse.values())
		{
			switch (behavior)
			{
			case run_production_behavior:
				cm = generateDailyStacks(response);
				break;
			case run_test_behavior:
				cm = testGenerateDailyStacks(response);
				break;
			case run_test_behavior_withSysCal:
				cm = testGenerateDailyStacks(response);
				break;
			default:
				cm = null;
			}

			//put into the map for charts
			String aKey;
			try
			{
				if (response.getResource() == null)
				{
					aKey = "infodba_"+Calendar.getInstance().getTimeInMillis();
				}
				else
					aKey = ((TCComponentDiscipline) response.getResource()).getTCProperty("discipline_name").toString();
			}
			catch (TCException e)
			{
				aKey = "infodba_"+Calendar.getInstance().getTimeInMillis();
			}
			chartModelMap.put(aKey, cm);	
		}

	}

	/**
	 * Builds the chart model with one bin of stacked tasks per day of the requested range.
	 */
	private ChartModel generateDailyStacks(ResourceAssignmentsResponse response)
	{

		// Both range ends are inclusive, because the day loops run while the current day is not
		// after rangeEnd.
		ResourceContainer resContainer = response.getSOARequestContainer();
		Calendar rangeStart = resContainer.getRangeStartDate();
		Calendar rangeEnd = resContainer.getRangeEndDate();

		ChartModel cm = new ChartModel(resContainer.getSession(), rangeStart,
				rangeEnd);

		// These two fields must be set before dayStack runs, because dayStack reads them rather
		// than taking them as parameters. graphCalendar falls back to defaultCalendar, so it is
		// null only when both lookups find nothing.
		defaultCalendar = getDefaultCalendarProxy(response);
		graphCalendar = getResourceCalendarProxy(response, defaultCalendar);

		preferenceService = response.getSOARequestContainer().getSession().getPreferenceService();
		TimeZone currentTimeZone = TimeZone.getDefault();

		String calendarPref = "";

		if(behavior == run_production_behavior){
			// Reads the preference with refCal_resource as its default value.
			calendarPref = preferenceService.getString(4, refCal_preferenceName, refCal_resource);
		}
		else{
			calendarPref = behavior == run_test_behavior_withSysCal?refCal_system:refCal_resource;
		}
		
		// Cloned so that advancing the day does not change the container's own start date.
		Calendar currentDay = (Calendar) rangeStart.clone();
		
		// Without a graph calendar no bins are added and no default calendar is set, so an empty
		// model is returned.
		if(graphCalendar != null)
		{
			TCCalendar tc = new TZTCCalendarImpl(currentTimeZone, graphCalendar);
			
			// largest working day in the range, used for days without working time
			while(!currentDay.after(rangeEnd))
			{
				// This first pass steps exactly 86,400,000 ms to get the window end. It only
				// records the longest working day into defaultMinutesOnDay, which dayStack needs
				// before the second pass begins.
				Calendar nextDay = Calendar.getInstance(currentDay.getTimeZone());
				nextDay.setTimeInMillis(currentDay.getTimeInMillis() + (24*60*60*1000));
				double minutesOnDay = tc.getFullDuration(currentDay, nextDay);
				if(minutesOnDay > defaultMinutesOnDay)
					defaultMinutesOnDay = minutesOnDay;
				currentDay.add(Calendar.DAY_OF_MONTH, 1);
			}

			// The second pass restarts from rangeStart with a fresh Calendar in the start date's
			// time zone, because the first pass has moved currentDay past rangeEnd.
			currentDay = Calendar.getInstance(rangeStart.getTimeZone());
			currentDay.setTimeInMillis(rangeStart.getTimeInMillis());
			while(!currentDay.after(rangeEnd))
			{
				try
				{
					TreeMap<Double,IDaySingleTask> stack = dayStack(currentTimeZone, currentDay, response, calendarPref);

					// One date is added per day that succeeds. The list is an instance field, so
					// dates from every response handled by this instance accumulate in it.
					dateDataLot.add(currentDay.getTime());

					cm.addBin(currentDay.getTimeInMillis(), stack);

					currentDay.add(Calendar.DAY_OF_MONTH, 1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Logger.singleton().error("ResourceDailyAssignmentsCalculator", "generateDailyStacks", "Error in generating daily stacks or bins", e);
					currentDay.add(Calendar.DAY_OF_MONTH, 1);
				}
			}

			if(calendarPref.equalsIgnoreCase(refCal_system))
			{
				cm.setDefaultCalendar(defaultCalendar);
			}
			else{
				cm.setDefaultCalendar(graphCalendar);
			}
		}

		return cm;	
	}

	/**
	 * Returns an empty TreeMap when the response has no task list for this day or either calendar
	 * field is null. Tasks are looked up by the day's exact epoch millis, so day must match the
	 * keys used in getDailyTasks.
	 */
	private TreeMap<Double,IDaySingleTask> dayStack(TimeZone currentTimeZone, Calendar day, ResourceAssignmentsResponse response,
			String calPref)
	{

		
		TreeMap<Double,IDaySingleTask> stack = new TreeMap<Double, IDaySingleTask>();
		LinkedList<ScheduleTask> aDaysTasks = response.getDailyTasks().get(day.getTimeInMillis());

		// This end uses a calendar-day step, unlike the fixed 24-hour step used in the first pass
		// of generateDailyStacks.
		Calendar nextDay = CalendarProperty.cloneCalendar(day);
		nextDay.add(Calendar.DAY_OF_MONTH, 1);

		if(aDaysTasks != null && defaultCalendar != null && graphCalendar != null)
		{
			TCCalendar graphCal = new TZTCCalendarImpl(currentTimeZone, graphCalendar);
			double minutesOnDay = 0.0;
			TCCalendar sysCal = new TZTCCalendarImpl(currentTimeZone, defaultCalendar);

			// Events are looked up by calendar ID and added only when the calendar has none yet,
			// so calling again for the same calendar does not add them twice.
			Collection graphCedfs = (Collection) response.getCalendarEvents().get(graphCal.getID());
			if(graphCal.getEvents().size() < 1 && graphCedfs != null)
			{
				for(Object event : graphCedfs)
				{
					graphCal.addEvent((TCCalendarEvent) event);
				}
			}
			Collection sysCedfs = (Collection) response.getCalendarEvents().get(sysCal.getID());
			if(sysCal.getEvents().size() < 1 && sysCedfs != null)
			{
				for(Object event : sysCedfs)
				{
					sysCal.addEvent((TCCalendarEvent) event);
				}
			}

			//this is the event duration as decided by the graph behavior
			minutesOnDay = graphCal.getFullDuration(day, nextDay);

			//with the system calendar preference the day is measured on the default calendar
			if(calPref.equalsIgnoreCase(refCal_system))
			{
				TCCalendar sysCal1 = new TZTCCalendarImpl(currentTimeZone, defaultCalendar);
				// Under the system preference, the day's capacity comes from the default calendar
				// instead of the graph calendar.
				minutesOnDay = sysCal1.getFullDuration(day, nextDay);
			}

			// Sorts the response's own list in place by start time. Collections.sort is stable, so
			// tasks with the same start keep their existing order.
			Collections.sort(aDaysTasks, new ScheduleTaskStartDateComparator());
			// Only the first resource of the request is read; its capacity is linked by name only when it is a user.
			TCComponent resource = response
			.getSOARequestContainer().getResource()[0];

			// Summary and milestone tasks are skipped entirely, so they never add minutes to the
			// stack.
			long taskSID = 0;
			for(ScheduleTask aTask : aDaysTasks)
			{

				//retrieve task minutes
				if(!aTask.isSummary() && !aTask.isMilestone())
				{

					taskSID = aTask.getSID();
					long assignmentID = aTask.getID();

					double aTaskMinutes = 0.0;

					double rangeLevel = 0.0;

					long currentDayTimeMillis = day.getTimeInMillis();
					// Start and finish are truncated to the start of their day, so they can be
					// compared with the day's millis.
					long taskStartDateMillis = resetDayToBeginingInMills(aTask.getStartDate());
					long taskFinishDateMillis = resetDayToBeginingInMills(aTask.getFinishDate());
					int selectCase = NO_RANGE;

					// The start-day check comes first, so a task that starts and finishes on the
					// same day is treated as START_BOUNDARY. For a task from 9:00 to 15:00 on this
					// day, that case measures 9:00 to 15:00, because the finish is not later than
					// the next midnight.
					if(currentDayTimeMillis == taskStartDateMillis)
						selectCase = START_BOUNDARY;
					else if(currentDayTimeMillis == taskFinishDateMillis)
						selectCase = FINISH_BOUNDARY;
					else if(currentDayTimeMillis > taskStartDateMillis && currentDayTimeMillis < taskFinishDateMillis)
						selectCase = MIDDLE_RANGE;

					HashMap<Integer, TCCalendarProxy> instanceAssignmentCalendarMap;

					// The per-task calendar map is keyed by the task's SID. Entry 2 supplies
					// masterCal, falling back to defaultCalendar. sysCal is declared outside the
					// loop, so a task with no map entry uses whatever calendar the previous task
					// left in it.
					if((instanceAssignmentCalendarMap = response.getCalendars().get(taskSID)) != null)
					{
						TCCalendarProxy calProxyLocal = instanceAssignmentCalendarMap.get(2);

						TCCalendar masterCal;
						if(calProxyLocal == null)
						{
							masterCal = new TZTCCalendarImpl(currentTimeZone, defaultCalendar);
						}
						else
						{
							masterCal = new TZTCCalendarImpl(currentTimeZone, calProxyLocal);
						}

						TCCalendarProxy defaultCalProxyLocal = instanceAssignmentCalendarMap.get(4);
						// When entry 4 is missing, graphCal is chosen only if the response has its
						// own resource calendar. Calling getResourceCalendarProxy with a null
						// default returns non-null only in that case; otherwise masterCal is used.
						if(defaultCalProxyLocal == null)
						{
							//this is a check for when no calendar is assigned to the resource
							if(getResourceCalendarProxy(response, null) != null)
								sysCal = graphCal;
							else
								sysCal = masterCal;
						}
						else
							sysCal = new TZTCCalendarImpl(currentTimeZone,defaultCalProxyLocal);
					}

					// The day window is rebuilt in the current zone. The MIDDLE_RANGE and
					// FINISH_BOUNDARY cases measure from dayStart.
					Calendar dayStart = Calendar.getInstance(currentTimeZone);
					dayStart.setTimeInMillis(day.getTimeInMillis());
					Calendar nextDayStart = Calendar.getInstance(currentTimeZone);
					nextDayStart.setTimeInMillis(day.getTimeInMillis());
					nextDayStart.add(Calendar.DAY_OF_MONTH, 1);
					
					switch(selectCase)
					{
					case START_BOUNDARY:
						Calendar aTime = Calendar.getInstance(currentTimeZone);
						aTime.setTimeInMillis(aTask.getFinishDate().getTimeInMillis());	
						boolean finishTimeIsGreater = CalendarProperty.isLaterThan(aTime, nextDayStart, currentTimeZone);
						Calendar startDay = Calendar.getInstance(currentTimeZone);
						startDay.setTimeInMillis(aTask.getStartDate().getTimeInMillis());
						// Measures from the task's real start time to its finish or to the next
						// midnight, whichever comes first.
						aTaskMinutes = sysCal.getFullDuration(startDay, finishTimeIsGreater? aTime:nextDayStart);
						break;
					case MIDDLE_RANGE:
						aTaskMinutes = sysCal.getFullDuration(dayStart, nextDayStart);
						break;
					case FINISH_BOUNDARY:
						Calendar endTime = Calendar.getInstance(currentTimeZone);
						endTime.setTimeInMillis(aTask.getFinishDate().getTimeInMillis());
						// Measures from midnight to the task's finish time on its last day.
						aTaskMinutes = sysCal.getFullDuration(dayStart,endTime);
						break;
					case NO_RANGE:
						//do nothing, it should be zero by default
						break;
					}	

					// If the day has no working time on the chosen calendar, the first task's own
					// minutes become the day's capacity. If those are also zero,
					// defaultMinutesOnDay is used below.
					if(minutesOnDay <= 0.0)
						minutesOnDay = aTaskMinutes;

					//retrieve task level
					ResourceAssignment resAssignment = response.getResourceAssignments().get(assignmentID);

					// The level is a percentage. A missing assignment gives 0, so the task adds no
					// minutes.
					rangeLevel = resAssignment == null?0.0:resAssignment.getResLevel();

					// For example, 240 task minutes at a level of 50 gives 240 × 0.5 = 120
					// assigned minutes.
					double minsAssigned = aTaskMinutes*(rangeLevel/100);

					HashMap scheduleObjectMap = response.getScheduleObjects();
					TCComponent actualTask = scheduleObjectMap == null ? null:(TCComponent) scheduleObjectMap.get(taskSID);
					double startMinutes = 0.0;
					// Each task is placed directly after the previous one. With the previous key
					// at 0, 120 minutes and 30 overload minutes, the next key is 150. A task that
					// adds zero minutes gets the same key as the one before it, and stack.put
					// replaces that entry.
					if(!stack.isEmpty())
					{
						double lastKey = stack.lastKey();
						//accounts for both overload, and true task minutes
						startMinutes = lastKey;
						startMinutes += stack.get(lastKey).getTaskMinutes();
						startMinutes += stack.get(lastKey).getTaskMinutesOverLoad();
					}

					
					IDaySingleTask ds;
					// A positive day capacity is passed to the task. Otherwise the largest day
					// found in the first pass is passed instead.
					if(minutesOnDay > 0.0)
						ds = new DaySingleTask(day.getTimeInMillis(), assignmentID, minsAssigned, minutesOnDay, startMinutes, actualTask, aTask);
					else if (minutesOnDay <= 0.0)
						ds = new DaySingleTask(day.getTimeInMillis(), assignmentID, minsAssigned, defaultMinutesOnDay, startMinutes, actualTask, aTask);
					else
						ds = new DaySingleTask(day.getTimeInMillis(), assignmentID, minsAssigned, minutesOnDay, startMinutes, actualTask, aTask);

					stack.put(startMinutes, ds);

					// daily load as a percentage of an 8-hour day
					Double percentage = (ds.getTaskMinutes() + ds.getTaskMinutesOverLoad())/480.0*100; 

					// Percentages add up per day across tasks, and across every response this
					// instance handles. For example, 240 minutes gives 240 / 480 × 100 = 50.0.
					if(capacityLotTable.get(day.getTime())!= null){					
						percentage += capacityLotTable.get(day.getTime()).doubleValue();
					}
					// The running total is rounded down to one decimal place each time it is
					// stored. For example, 33.36 becomes 33.3.
					Double perUser = Math.floor(percentage*10)/10;
					capacityLotTable.put(day.getTime(), perUser);

					capacityLotTableMillis.put(day.getTimeInMillis(), perUser);
				}
			}

			try
			{
				// Only user resources are recorded, keyed by user_name. The value is the
				// capacityLotTable field itself, not a copy, so later updates to that table also
				// show up in this entry.
				if(resource instanceof TCComponentUser)
					userAllLinkData.put(resource.getTCProperty("user_name").toString(), getCapacityLotTable());
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
		}
		
		return stack;
		
	}
		
	
		/**
		 * Walks the range in the same two passes as generateDailyStacks, but adds no bins and
		 * returns null. Its effect is entirely through fields: dateDataLot, plus the static name
		 * and level lists filled by dayStackPerUser. Group users are read into a local array, and
		 * any failure there is logged before the calendars are resolved.
		 */
		private ChartModel generateDailyStacksPerUser(ResourceAssignmentsResponse response)
		{
			ResourceContainer resContainer = response.getSOARequestContainer();
			Calendar rangeStart = resContainer.getRangeStartDate();
			Calendar rangeEnd = resContainer.getRangeEndDate();

			//list of users
			String[] userNames = new String[10];
			
			try {
				// The resource is cast to a group, and each role's users are listed for that
				// group.
				TCComponentGroup group = (TCComponentGroup)response.getResource();
				
				TCComponentRole[] roles = group.getRoles();
				for(int i = 0 ; i < roles.length; i++){
					TCComponentUser[] users = roles[i].getUsers(group);
					for(int j = 0 ; j < users.length;j++){
						userNames[j] = users[j].toString();
						}
				}
				
				
			} catch (Exception e) {
				Logger.singleton().error("ResourceDailyAssignmentsCalculator", "generateDailyStacksPerUser",
						"Error getting getting user names", e);
			}

			defaultCalendar = getDefaultCalendarProxy(response);
			graphCalendar = getResourceCalendarProxy(response, defaultCalendar);
			preferenceService = response.getSOARequestContainer().getSession().getPreferenceService();
			TimeZone currentTimeZone = TimeZone.getDefault();

			String calendarPref = "";

			if(behavior == run_production_behavior){
				calendarPref = preferenceService.getString(4, refCal_preferenceName, refCal_resource);
			}
			else{
				calendarPref = behavior == run_test_behavior_withSysCal?refCal_system:refCal_resource;
			}

			Calendar currentDay = (Calendar) rangeStart.clone();
			// Unlike generateDailyStacks, the graph calendar is used here without a null check.
			TCCalendar tc = new TZTCCalendarImpl(currentTimeZone, graphCalendar);

			while(!currentDay.after(rangeEnd))
			{
				Calendar nextDay = Calendar.getInstance(currentDay.getTimeZone());
				nextDay.setTimeInMillis(currentDay.getTimeInMillis() + (24*60*60*1000));
				double minutesOnDay = tc.getFullDuration(currentDay, nextDay);
				if(minutesOnDay > defaultMinutesOnDay)
					defaultMinutesOnDay = minutesOnDay;
				currentDay.add(Calendar.DAY_OF_MONTH, 1);
			}

			currentDay = Calendar.getInstance(rangeStart.getTimeZone());
			currentDay.setTimeInMillis(rangeStart.getTimeInMillis());

			while(!currentDay.after(rangeEnd))
			{
				try
				{
					// The returned stack is not kept. Only the side effects on the static lists
					// remain.
					dayStackPerUser(currentTimeZone, currentDay, response, calendarPref);

				    Date versionOfData = new Date(currentDay.getTimeInMillis());
					dateDataLot.add(versionOfData);
				
					currentDay.add(Calendar.DAY_OF_MONTH, 1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Logger.singleton().error("ResourceDailyAssignmentsCalculator", "generateDailyStacks", "Error in generating daily stacks or bins", e);
					currentDay.add(Calendar.DAY_OF_MONTH, 1);
				}
			}

			return null;	
		}

		/**
		 * Computes task minutes and stack offsets in the same way as dayStack, but does not update
		 * the capacity tables or userAllLinkData. For each counted task it appends the task name
		 * to userNameLot and the assignment level to capacityLot.
		 */
		private TreeMap<Double,IDaySingleTask> dayStackPerUser(TimeZone currentTimeZone, Calendar day, ResourceAssignmentsResponse response,
				String calPref)
		{

			TreeMap<Double,IDaySingleTask> stack = new TreeMap<Double, IDaySingleTask>();
			LinkedList<ScheduleTask> aDaysTasks = response.getDailyTasks().get(day.getTimeInMillis());

			Calendar nextDay = CalendarProperty.cloneCalendar(day);
			nextDay.add(Calendar.DAY_OF_MONTH, 1);

			if(aDaysTasks != null && defaultCalendar != null && graphCalendar != null)
			{
				TCCalendar graphCal = new TZTCCalendarImpl(currentTimeZone, graphCalendar);
				double minutesOnDay = 0.0;
				TCCalendar sysCal = new TZTCCalendarImpl(currentTimeZone, defaultCalendar);

				Collection graphCedfs = (Collection) response.getCalendarEvents().get(graphCal.getID());
				if(graphCal.getEvents().size() < 1 && graphCedfs != null)
				{
					for(Object event : graphCedfs)
					{
						graphCal.addEvent((TCCalendarEvent) event);
					}
				}

				//this is the event duration as decided by the graph behavior
				minutesOnDay = graphCal.getFullDuration(day, nextDay);

				//with the system calendar preference the day is measured on the default calendar
				if(calPref.equalsIgnoreCase(refCal_system))
				{
					TCCalendar sysCal1 = new TZTCCalendarImpl(currentTimeZone, defaultCalendar);
					minutesOnDay = sysCal1.getFullDuration(day, nextDay);
				}

				Collections.sort(aDaysTasks, new ScheduleTaskStartDateComparator());

				long taskSID = 0;
				for(ScheduleTask aTask : aDaysTasks)
				{

					//retrieve task minutes
					if(!aTask.isSummary() && !aTask.isMilestone())
					{

						taskSID = aTask.getSID();
						long assignmentID = aTask.getID();

						double aTaskMinutes = 0.0;

						double rangeLevel = 0.0;

						long currentDayTimeMillis = day.getTimeInMillis();
						long taskStartDateMillis = resetDayToBeginingInMills(aTask.getStartDate());
						long taskFinishDateMillis = resetDayToBeginingInMills(aTask.getFinishDate());
						int selectCase = NO_RANGE;

						if(currentDayTimeMillis == taskStartDateMillis)
							selectCase = START_BOUNDARY;
						else if(currentDayTimeMillis == taskFinishDateMillis)
							selectCase = FINISH_BOUNDARY;
						else if(currentDayTimeMillis > taskStartDateMillis && currentDayTimeMillis < taskFinishDateMillis)
							selectCase = MIDDLE_RANGE;


						HashMap<Integer, TCCalendarProxy> instanceAssignmentCalendarMap;

						if((instanceAssignmentCalendarMap = response.getCalendars().get(taskSID)) != null)
						{
							TCCalendarProxy calProxyLocal = instanceAssignmentCalendarMap.get(2);

							TCCalendar masterCal;
							if(calProxyLocal == null)
								masterCal = new TZTCCalendarImpl(currentTimeZone, defaultCalendar);
							else
							{

								masterCal = new TZTCCalendarImpl(currentTimeZone, calProxyLocal);
							}

							TCCalendarProxy defaultCalProxyLocal = instanceAssignmentCalendarMap.get(4);
							if(defaultCalProxyLocal == null)
							{
								//this is a check for when no calendar is assigned to the resource
								if(getResourceCalendarProxy(response, null) != null)
									sysCal = graphCal;
								else
									sysCal = masterCal;
							}
							else
								sysCal = new TZTCCalendarImpl(currentTimeZone,defaultCalProxyLocal);
						}

						// Events are loaded here, after the per-task calendar has been chosen, so
						// whichever calendar sysCal now holds gets its events before it is
						// measured.
						Collection sysCedfs = (Collection) response.getCalendarEvents().get(sysCal.getID());
						if(sysCal.getEvents().size() < 1 && sysCedfs != null)
						{
							for(Object event : sysCedfs)
							{
								sysCal.addEvent((TCCalendarEvent) event);
							}
						}

						Calendar dayStart = Calendar.getInstance(currentTimeZone);
						dayStart.setTimeInMillis(day.getTimeInMillis());
						Calendar nextDayStart = Calendar.getInstance(currentTimeZone);
						nextDayStart.setTimeInMillis(day.getTimeInMillis());
						nextDayStart.add(Calendar.DAY_OF_MONTH, 1);
						
						switch(selectCase)
						{
						case START_BOUNDARY:
							Calendar aTime = Calendar.getInstance(currentTimeZone);
							aTime.setTimeInMillis(aTask.getFinishDate().getTimeInMillis());	
							boolean finishTimeIsGreater = CalendarProperty.isLaterThan(aTime, nextDayStart, currentTimeZone);
							Calendar startDay1 = Calendar.getInstance(currentTimeZone);
							startDay1.setTimeInMillis(aTask.getStartDate().getTimeInMillis());
							aTaskMinutes = sysCal.getFullDuration(startDay1, finishTimeIsGreater? aTime:nextDayStart);
							break;
						case MIDDLE_RANGE:
							aTaskMinutes = sysCal.getFullDuration(dayStart, nextDayStart);
							break;
						case FINISH_BOUNDARY:
							Calendar endTime = Calendar.getInstance(currentTimeZone);
							endTime.setTimeInMillis(aTask.getFinishDate().getTimeInMillis());
							aTaskMinutes = sysCal.getFullDuration(dayStart, endTime);
							break;
						case NO_RANGE:
							//do nothing, it should be zero by default
							break;
						}

						if(minutesOnDay <= 0.0)
							minutesOnDay = aTaskMinutes;

						//retrieve task level
						ResourceAssignment resAssignment = response.getResourceAssignments().get(assignmentID);

						rangeLevel = resAssignment == null?0.0:resAssignment.getResLevel();

						double minsAssigned = aTaskMinutes*(rangeLevel/100);

						HashMap scheduleObjectMap = response.getScheduleObjects();
						TCComponent actualTask = scheduleObjectMap == null ? null:(TCComponent) scheduleObjectMap.get(taskSID);
						double startMinutes = 0.0;
						if(!stack.isEmpty())
						{
							double lastKey = stack.lastKey();
							//accounts for both overload, and true task minutes
							startMinutes = lastKey;
							startMinutes += stack.get(lastKey).getTaskMinutes();
							startMinutes += stack.get(lastKey).getTaskMinutesOverLoad();
						}


						IDaySingleTask ds;
						if(minutesOnDay > 0.0)
							ds = new DaySingleTask(day.getTimeInMillis(), assignmentID, minsAssigned, minutesOnDay, startMinutes, actualTask, aTask);
						else if (minutesOnDay <= 0.0)
							ds = new DaySingleTask(day.getTimeInMillis(), assignmentID, minsAssigned, defaultMinutesOnDay, startMinutes, actualTask, aTask);
						else
							ds = new DaySingleTask(day.getTimeInMillis(), assignmentID, minsAssigned, minutesOnDay, startMinutes, actualTask, aTask);

						stack.put(startMinutes, ds);

						//collect the task name and the assignment level
						userNameLot.add(ds.getTaskName().toString());						
						// Stores the assignment percentage, not minutes. This list and userNameLot
						// grow together, one entry per counted task, so equal indexes refer to the
						// same task.
						capacityLot.add(rangeLevel);
				
		
					}
				}
				
				return stack;
			}
			return stack;	
		}

	/**
	 * Returns the live map, so changes made by the caller affect this instance's results.
	 */
	public HashMap<String, ChartModel> getChartModelMap()
	{
		return this.chartModelMap;
	}

	/**
	 * Creates a TimeRangeImpl from the Hours and Minutes
	 */
	public TimeRangeImpl createTimeRange(int startHour, int startMinute, int endHour, int endMinute)
	{
		// Both ends are converted with the same TimeRangeImpl.getOffset call before the range is
		// built.
		int startMin = TimeRangeImpl.getOffset(startHour, startMinute);
		int endMin = TimeRangeImpl.getOffset(endHour, endMinute);

		return new TimeRangeImpl(startMin, endMin);
	}

	/**
	 * Returns the first model unchanged; merging is not implemented.
	 * @param mergedStackMap
	 * @return mergedStackMap
	 */
	public static ChartModel addModels(ChartModel mergedStackMap, ChartModel other)
	{
		return mergedStackMap;
	}

	/**
	 * Looks up calendars by the default calendar group ID. Entry 1 is preferred; entry 0 is read
	 * only when entry 1 is null, because the condition short-circuits. If the group or both
	 * entries are missing, an error is logged and null is returned.
	 */
	private TCCalendarProxy getDefaultCalendarProxy(ResourceAssignmentsResponse response) 
	{
		TCCalendarProxy defaultCalendar = null, systemCalendar = null;

		long schedID = response.getSOARequestContainer().getDefaultCalendarGroupID();
		HashMap<Integer, TCCalendarProxy> groupCalendars;

		if((groupCalendars = response.getCalendars().get(schedID)) != null)
		{
			defaultCalendar = groupCalendars.get(1);
			if((defaultCalendar != null) || (systemCalendar = groupCalendars.get(0)) != null)
			{
				

				if(defaultCalendar == null)
				{
					defaultCalendar = systemCalendar;
				}
				
				return defaultCalendar;
			}
		}

		// This exception is not thrown. It is only passed to the logger, and the caller gets null.
		Exception e =  new SchedulingException("");
		Logger.singleton().error("ResourceDailyAssignmentsCalculator", "dayStack", "Error getting getting base/system calendar", e);

		return null;
	}

	/**
	 * 
	 * @param response
	 * @param defaultCalendar
	 * @return The resource calendar proxy or the defaultCalendar
	 */
	private TCCalendarProxy getResourceCalendarProxy(ResourceAssignmentsResponse response, TCCalendarProxy defaultCalendar) 
	{
		// Returns entry 3 of the map for the calendar source ID when present, and otherwise the
		// defaultCalendar argument, even when no map exists. When null is passed as the default,
		// the result is non-null only if the resource has its own calendar.
		long resID = response.getSOARequestContainer().getCalendarSourceID();
		HashMap<Integer, TCCalendarProxy> resourceCalendarMap;

		TCCalendarProxy resourceCalendar = defaultCalendar;

		if((resourceCalendarMap = response.getCalendars().get(resID)) != null
				&& (resourceCalendar = resourceCalendarMap.get(3)) == null)
		{			
			resourceCalendar = defaultCalendar;
		}

		return resourceCalendar;
	}


	/*
	 *  one range per weekday, starting at 8:00 and lasting the given minutes
	 */
	public static List<TimeRange> [] convertToRange(int minutes[])
	{
		// For example, minutes[i] = 480 gives a range from 8×60 = 480 to 480 + 480 = 960. A value
		// of zero gives a range whose start and end are both 480.
		if(minutes.length != 7)
			throw new IllegalArgumentException("Must pass an array of size 7");
		else
		{
			List<TimeRange>[] retVal = new List[7];
			for(int i = 0; i < 7; i++)
			{
				retVal[i] = new ArrayList<TimeRange>();
				retVal[i].add(new TimeRangeImpl(8*60, (8*60) + minutes[i]));
			}
			return retVal;
		}		
	}

	/**
	 * Orders tasks by start time in milliseconds, with equal starts comparing as 0. The raw
	 * Comparator casts its arguments, so any element that is not a ScheduleTask throws
	 * ClassCastException.
	 */
	class ScheduleTaskStartDateComparator implements Comparator
	{
		@Override
		public int compare(Object o1, Object o2)
		{
			ScheduleTask o1Cal = ((ScheduleTask)o1);
			ScheduleTask o2Cal = ((ScheduleTask)o2);
			if(o1Cal.getStartDate().getTimeInMillis() < o2Cal.getStartDate().getTimeInMillis())
				return -1;
			else if(o1Cal.getStartDate().getTimeInMillis() == o2Cal.getStartDate().getTimeInMillis())
				return 0;
			else
				return 1;
		}
	}		

	/*
	 * Resets the HOUR, MINUTE, SECONDS, MILLISECONDS to zeros
	 */
	private long resetDayToBeginingInMills(Calendar cal)
	{

		// Subtracts the wall-clock fields from the epoch time. For 14:30:15.250, that is
		// 50,400,000 + 1,800,000 + 15,000 + 250 = 52,215,250 ms. The largest possible total, just
		// under 86,400,000, fits in an int, so the int products do not overflow.
		long addBackMillsSecs = cal.get(Calendar.HOUR_OF_DAY)*60*60*1000;
		addBackMillsSecs += cal.get(Calendar.MINUTE)*60*1000;
		addBackMillsSecs += cal.get(Calendar.SECOND)*1000;
		addBackMillsSecs += cal.get(Calendar.MILLISECOND);

		return cal.getTimeInMillis() - addBackMillsSecs;
	}

	public int getBehavior(){
		return this.behavior;
	}

	/**
	 * Differs from generateDailyStacks in four ways: it uses a fixed time zone, always passes the
	 * resource preference to dayStack, skips the first pass and dateDataLot, and still loops when
	 * the calendars are null, in which case dayStack returns empty maps.
	 */
	private ChartModel testGenerateDailyStacks(ResourceAssignmentsResponse response)
	{
		ResourceContainer resContainer = response.getSOARequestContainer();
		Calendar rangeStart = resContainer.getRangeStartDate();
		Calendar rangeEnd = resContainer.getRangeEndDate();
		ChartModel cm = new ChartModel(resContainer.getSession(), rangeStart,
				rangeEnd);

		defaultCalendar = getDefaultCalendarProxy(response);
		graphCalendar = getResourceCalendarProxy(response, defaultCalendar);

		// A fixed zone ID makes the day windows independent of the machine's default time zone.
		TimeZone currentTimeZone = TimeZone.getTimeZone("America/Los_Angeles");

		String calendarPref = "resource_calendar_type";


		Calendar currentDay = (Calendar) rangeStart.clone();
		while(!currentDay.after(rangeEnd))
		{
			try
			{
				TreeMap<Double,IDaySingleTask> stack = dayStack(currentTimeZone, currentDay, response, calendarPref);
				cm.addBin(currentDay.getTimeInMillis(), stack);
				currentDay.add(Calendar.DAY_OF_MONTH, 1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Logger.singleton().error("ResourceDailyAssignmentsCalculator", "generateDailyStacks", "Error in generating daily stacks or bins", e);
				currentDay.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		//the behavior decides which calendar is used for the user capacity
		 calendarPref = (behavior == run_test_behavior_withSysCal) ? refCal_system : refCal_resource;
		 // The calendar attached to the model depends on the behavior, not on the preference
		 // passed to dayStack.
		 if (calendarPref.equalsIgnoreCase(refCal_system))
		 {
		     cm.setDefaultCalendar(defaultCalendar);
		 }
		 else
		 cm.setDefaultCalendar(graphCalendar);
		 
		return cm;
	}

	/**
	 * Builds one random model keyed "ANONYMOUS" without reading any response. Weekend days get no
	 * bin. Every weekday gets the same number of tasks, each stacked after the previous one
	 * against a random daily capacity.
	 */
	public static HashMap<String, ChartModel> sampleGenerateUserStackMap(TCSession session, Calendar rangeStart, Calendar rangeEnd)
	{
		Registry r = Registry.getRegistry("com.teamcenter.rac.schedule.project.resourceGraph.resourceGraph");
		// Math.random() is in the range [0, 1), so the truncated product is 0, 1 or 2, giving 2 to
		// 4 tasks.
		int tasks = 2+(int) (Math.random()*(3));
		ChartModel cm =  new ChartModel(null, rangeStart, rangeEnd);

		Calendar currentDay = (Calendar) rangeStart.clone();
		while(!currentDay.after(rangeEnd))
		{
			if(currentDay.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY  || currentDay.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
			{
				currentDay.add(Calendar.DAY_OF_MONTH, 1);
				continue;
			}

			TreeMap<Double,IDaySingleTask> stack = new TreeMap<Double, IDaySingleTask>();
			long id =1;
			// Gives a daily capacity from 120 to 599 minutes.
			int capacity = 120 + (int)(Math.random()*480.0);
			for(int i=0;i<tasks;i++)
			{
				id++;
				int  minsPerTask = 60+(int) (Math.random()*480.0);
				// Scales the task by a factor from 0.1 up to just under 1.1. For example, 300
				// minutes with a random value of 0.4 gives 150.
				double d1 = ((double)minsPerTask*(.1+Math.random()));
				double startMinutes = 0.0;

				if(!stack.isEmpty())
				{
					double lastKey = stack.lastKey();
					//accounts for both overload, and true task minutes
					startMinutes = lastKey;
					startMinutes += stack.get(lastKey).getTaskMinutes();
					startMinutes += stack.get(lastKey).getTaskMinutesOverLoad();
				}

				// The id is incremented before use, so the task ids on each day start at 2.
				IDaySingleTask ds = new DaySingleTask(currentDay.getTimeInMillis(), id, d1,capacity ,startMinutes,null, null); 
				Object[] rr = {id, Math.round(d1)};

				MessageFormat mf = new MessageFormat(r.getString("task.sample.tooltip.short"));
				String a = mf.format(rr);

				mf = new MessageFormat(r.getString("task.sample.tooltip"));
				String  b = mf.format(rr);
				// The legend preference defaults to "true", which selects the short tooltip text.
				String name = ResourceGraphBasePanel.getPreference(session, "scheduling_graph_task_legend", "true").equalsIgnoreCase("true") ? a :b;
				ds.setTaskName(name);

				stack.put(startMinutes, ds);
			}

			cm.addBin(currentDay.getTimeInMillis(), stack);
			currentDay.add(Calendar.DAY_OF_MONTH, 1);
		}
		cm.setDefaultCalendar(new TCCalendarProxyImpl(OidBroker.singleton().getNextID(), "Base", "",
				ResourceDailyAssignmentsCalculator.convertToRange(TCCalendar.DEFAULT_MINUTES_INT), 1, TimeZone.getDefault().getID(), null));
		cm.setDefaultCalendar(null);

		HashMap<String, ChartModel> retMap = new HashMap<String, ChartModel>();
		retMap.put("ANONYMOUS", cm);

		return retMap;
	}

	/**
	 * Returns the static list, which is shared by all instances.
	 */
	public ArrayList getCapacityLot() {
		
		return capacityLot;
	}

	/**
	 * Replaces the static list for every instance.
	 */
	public void setCapacityLot(ArrayList capacityLot) {
		ResourceDailyAssignmentsCalculator.capacityLot = capacityLot;
	}

	public ArrayList getDateDataLot() {
		return dateDataLot;
	}

	public void setDateDataLot(ArrayList dateDataLot) {
		ArrayList _secretDate = dateDataLot;
	}

	public ArrayList getUserNameLot() {
		return userNameLot;
	}

	public void setUserNameLot(ArrayList userNameLot) {
		// Replaces the static list for every instance.
		ResourceDailyAssignmentsCalculator.userNameLot = userNameLot;
	}

	public HashMap<Date, Double> getCapacityLotTable() {
		return capacityLotTable;
	}

	/**
	 * dayStack adds to whichever table is set at the time. Entries already stored in
	 * userAllLinkData keep referring to the previous table.
	 */
	public void setCapacityLotTable(HashMap<Date, Double> capacityLotTable) {
		this.capacityLotTable = capacityLotTable;
	}

	public HashMap<Long, Double> getCapacityLotTableMillis() {
		return capacityLotTableMillis;
	}

	public void setCapacityLotTableMillis(
			HashMap<Long, Double> capacityLotTableMillis) {
		this.capacityLotTableMillis = capacityLotTableMillis;
	}

	/**
	 * Maps each user name to that user's daily percentage table, as filled by dayStack.
	 */
	public HashMap<String, HashMap<Date, Double>> getUserAllLinkData() {
		return userAllLinkData;
	}

	public void setUserAllLinkData(
			HashMap<String, HashMap<Date, Double>> userAllLinkData) {
		this.userAllLinkData = userAllLinkData;
	}

	public ArrayList getTaskDataLot() {
		return taskDataLot;
	}

	public void setTaskDataLot(ArrayList taskDataLot) {
		this.taskDataLot = taskDataLot;
	}
}
