/*
 * Loads one schedule from the Teamcenter server through the schedule-management service runners
 * and keeps client-side caches built from the response: resource assignments per task, predecessor
 * and successor dependency lists per task or proxy task, and the raw calendars, calendar events,
 * named string lists and sub-master data. loadSchedule or reloadSchedule fills every cache from a
 * full response, while structureRefreshScheduleData sends a refresh request and rebuilds entries
 * only for the tasks it returns. The schedule calendar is built on first use from the cached
 * calendars and events, or replaced by reCacheCalendar, and the working-time helpers delegate to
 * it. Critical-path tasks and the static display-name cache are also fetched on first use and kept
 * until cleared.
 */
package com.teamcenter.rac.schedule.project.server.RACInterface;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.schedule.project.common.dataModel.Proxy;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;
import com.teamcenter.rac.schedule.project.scheduling.InsertSubScheduleContainer;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.ServerCallListener;
import com.teamcenter.rac.schedule.project.server.dataInterface.LoadScheduleOptions;
import com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACDataTransformer;
import com.teamcenter.rac.schedule.project.server.dataInterface.rac.RACPLMServer;
import com.teamcenter.rac.schedule.project.server.dataModel.PersistenceModel;
import com.teamcenter.rac.schedule.project.server.dataModel.TZTCCalendarImpl;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.FindCriticalPathTasksRunner;
import com.teamcenter.rac.schedule.soainterface.LoadSchedulesRunner;
import com.teamcenter.rac.schedule.soainterface.RefreshScheduleObjectRunner;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CriticalTasksContainer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * One instance serves one schedule and one session; the per-task maps and the calendar data belong
 * to the instance, while nameCache is static and so is shared by every instance in the JVM.
 */
public class RACInterface
{

    /**
     * Records the session and schedule, derives the schedule UID and the long id that OidBroker
     * maps to it, then reads the WBS-code preference. The session must be a TCSession, because the
     * preference lookup casts to it. Nothing is loaded here; a load call must follow before the
     * dependency getters return anything.
     */
    RACInterface(AbstractAIFSession session, TCComponent schedule)
    {
        wbsCodeEnabled = true;
        scheduleCalendar = null;
        criticalPathTasks = null;
        this.session = session;
        if(this.schedule != null && schedule != null && schedule.getUid() !=  this.schedule.getUid())
            clearCache();
        this.schedule = schedule;
        if(this.schedule != null)
        {
            scheduleUID = getUID(this.schedule);
            // scheduleID is the numeric form of scheduleUID as issued by OidBroker, kept so the
            // model side can refer to the schedule by a long.
            scheduleID = OidBroker.singleton().getLong(scheduleUID);
        }
        // This overwrites the true set at the top of the constructor, so the stored flag is
        // whatever the SM_WBS_CODE_PREF logical preference returns.
        wbsCodeEnabled = ((TCSession)session).getPreferenceService().getLogicalValue("SM_WBS_CODE_PREF");
    }

    public ModelFactory getModelFactory()
    {
        return ModelFactory.singleton(session);
    }

    /**
     * Summary tasks get a new empty list and are never cached. For other tasks the cache filled by
     * the load is used; on a miss the ResourceAssignment relation is fetched from the server once
     * and stored, so later calls for that task skip the server.
     */
    public Collection<TCComponent> getInternalAssignments(TCComponent task)
    {
        if(TaskHelper.isScheduleSummaryTask(task))
            return new ArrayList<TCComponent>();
        // The list stored in taskAssignments is returned itself, not a copy, so a caller that
        // edits it also edits the cache.
        List assignments = (List) taskAssignments.get(task);
        if(assignments == null)
        {
            assignments = TaskUtil.getRelationObject(task, "ResourceAssignment", true);
            taskAssignments.put(task, assignments);
        }
        return assignments;
    }

    public Collection<ResourceAssignment> getResourceAssignments()
    {
        return null;
    }

    public Collection<TCComponent> getTCComponentTasks(Collection proxies)
    {
        return getTCComponents(proxies);
    }

    /**
     * Only TCComponentScheduleTask inputs are asked for children. Any other type, a null result or
     * a TCException yields an empty list. The non-empty result comes from Arrays.asList, so it is
     * fixed-size and rejects add or remove.
     */
    public Collection<TCComponent> getChildTasks(TCComponent task)
    {
        TCComponent children[] = null;
        try
        {
            if(task instanceof TCComponentScheduleTask)
                children = TaskHelper.getChildTasks((TCComponentScheduleTask)task);
        }
        catch(TCException e)
        {
            logger.error((new StringBuilder()).append("Exception ::RACInterface:getChildTasks").append(e).toString());
        }
        return children == null ? new ArrayList<TCComponent>() : Arrays.asList(children);
    }

    /**
     * A task counts as available when its UID is a non-empty string.
     */
    public boolean isTaskAvailable(TCComponent task)
    {
        String uid = getUID(task);
        return !uid.isEmpty();
    }

    /**
     * Returns the cached list itself when the task has an entry, else a fresh empty list that is
     * not stored, so adding to that list does not register the task.
     */
    public Collection<TCComponentTaskDependency> getPredecessorDependencies(TCComponent task)
    {
        List dependencies = new ArrayList();
        if(taskPredecessorDeps.containsKey(task))
            dependencies = (List)taskPredecessorDeps.get(task);
        return dependencies;
    }

    /**
     * Walks the dependencies cached as predecessors of the task and, for each whose primary_object
     * has this task's UID, collects the secondary_object. For example, a cached dependency with
     * primary T1 and secondary T2 makes getPredecessorTasks(T1) return [T2]. A dependency whose
     * lookup throws is logged and skipped, so the result can be shorter than the dependency list.
     */
    public List<TCComponent> getPredecessorTasks(TCComponent task)
    {
        List deps = (List)taskPredecessorDeps.get(task);
        List tasks = new ArrayList();
        if(deps != null)
        {
            TCComponentTaskDependency dep;
            for(Iterator iterator = deps.iterator(); iterator.hasNext();)
            {
                dep = (TCComponentTaskDependency)iterator.next();
                try
                {
                    if(dep.getReferenceProperty("primary_object").getUid().equals(task.getUid()))
                        tasks.add(dep.getReferenceProperty("secondary_object"));
                }
                catch(TCException e)
                {
                    logger.error((new StringBuilder()).append("Exception ::RACInterface:getPredecessorTasks").append(e).toString());
                }
            }

            return tasks;
        } else
        {
            return tasks;
        }
    }

    /**
     * Same contract as getPredecessorDependencies, reading taskSuccessorDeps: the cached list
     * itself or an unstored empty list.
     */
    public Collection<TCComponentTaskDependency> getSuccessorDependencies(TCComponent task)
    {
        List dependencies = new ArrayList();
        if(taskSuccessorDeps.containsKey(task))
            dependencies = (List)taskSuccessorDeps.get(task);
        return dependencies;
    }

    /**
     * Successor dependencies come first, then predecessor dependencies, in a new list. A
     * dependency held in both lists of the same task appears twice in the result.
     */
    public Collection<TCComponentTaskDependency> getAllDependencies(TCComponent task)
    {
        Collection successorDependencies = getSuccessorDependencies(task);
        Collection predecessorDependencies = getPredecessorDependencies(task);
        Collection dependencies = new ArrayList(successorDependencies);
        dependencies.addAll(predecessorDependencies);
        return dependencies;
    }

    /**
     * Intersects the successor list of the first task with the predecessor list of the second,
     * giving the dependencies whose secondary_object is the first task and whose primary_object is
     * the second, as populateDependencyCache sorts them. For example, lists {d1, d2} and {d2, d3}
     * leave {d2}, so d2 is returned. An empty intersection or one holding two or more entries
     * returns null.
     */
    public TCComponentTaskDependency findDependency(TCComponent predecessor, TCComponent successor)
    {
        TCComponentTaskDependency dependency = null;
        Collection common = new ArrayList(getSuccessorDependencies(predecessor));
        common.retainAll(new ArrayList(getPredecessorDependencies(successor)));
        if(common.size() == 1)
            dependency = (TCComponentTaskDependency)common.iterator().next();
        return dependency;
    }

    /**
     * Mirror of getPredecessorTasks: for each cached successor dependency whose secondary_object
     * is this task, the primary_object is collected. For example, a dependency with primary T1 and
     * secondary T2 makes getSuccessorTasks(T2) return [T1].
     */
    public List<TCComponent> getSuccessorTasks(TCComponent task)
    {
        List deps = (List)taskSuccessorDeps.get(task);
        List tasks = new ArrayList();
        if(deps != null)
        {
            TCComponentTaskDependency dep;
            for(Iterator iterator = deps.iterator(); iterator.hasNext();)
            {
                dep = (TCComponentTaskDependency)iterator.next();
                try
                {
                    if(dep.getReferenceProperty("secondary_object").getUid().equals(task.getUid()))
                        tasks.add(dep.getReferenceProperty("primary_object"));
                }
                catch(TCException e)
                {

                    logger.error((new StringBuilder()).append("Exception ::RACInterface:getSuccessorTasks").append(e).toString());
                }
            }

            return tasks;
        } else
        {
            return tasks;
        }
    }

    public boolean addScheduleMember(TCComponent resource)
    {
        return false;
    }

    public void updateResourceRate(TCComponent scheduleMember, TCComponent template, BigDecimal rate, String role)
    {
    }

    public void updateBillRate(TCComponent internalAssignment)
        throws SchedulingException
    {
    }

    /**
     * Replaces the built schedule calendar and the cached event array with ones made from the
     * given calendar and events. A TCComponentTCCalendar is also told which schedule it belongs
     * to. The calendars array is left as it was. If building fails, createCalendarWithEvents
     * returns null, and the next getScheduleCalendar call rebuilds the calendar from the cached
     * arrays.
     */
    public void reCacheCalendar(TCComponent calComp, TCComponentTCCalendarEvent calEvents[])
    {
        TCCalendar cal = createCalendarWithEvents(session, calComp, calEvents);
        if(calComp instanceof TCComponentTCCalendar)
            ((TCComponentTCCalendar)calComp).setSchedule(schedule);
        scheduleCalendar = cal;
        calendarEvents = calEvents;
    }

    /**
     * This and setToEndOfDay delegate to scheduleCalendar, so getScheduleCalendar or
     * reCacheCalendar must already have built it.
     */
    public Calendar setToStartOfDay(Calendar now)
    {
        return scheduleCalendar.setToStartOfDay(now);
    }

    public Calendar setToEndOfDay(Calendar now)
    {
        return scheduleCalendar.setToEndOfDay(now);
    }

    /**
     * Builds the calendar on first call and returns the same object afterwards until something
     * resets scheduleCalendar to null. When a load has cached calendars, it uses the first
     * calendar whose type is 2 together with the cached events that belong to it. Otherwise it
     * asks CalendarHelper for the schedule's calendar and that calendar's events. The result is
     * null when no usable calendar is found or a TCException is logged.
     */
    public TCCalendar getScheduleCalendar()
    {
        if(scheduleCalendar == null)
            if(calendars != null && calendars.length > 0)
                try
                {
                    // group the loaded calendar events by the uid of their calendar
                    Map calendarEventsMap = new HashMap();
                    TCComponentTCCalendarEvent eventArray[];
                    // This branch reads calendarEvents directly; it is assigned from the same
                    // response as calendars, so the two are expected to be set together.
                    int eventCount = (eventArray = calendarEvents).length;
                    for(int i = 0; i < eventCount; i++)
                    {
                        TCComponentTCCalendarEvent calEvent = eventArray[i];
                        TCComponentTCCalendar calendar = calEvent.getCalendar();
                        // Events whose calendar is null are left out of the grouping.
                        if(calendar != null)
                        {
                            if(((List) calendarEventsMap.get(calendar.getUid())) == null)
                            {
                                List events = new ArrayList();
                                events.add(calEvent);
                                calendarEventsMap.put(calendar.getUid(), events);
                            } else
                            {
                                List events = (List) calendarEventsMap.get(calendar.getUid());
                                events.add(calEvent);
                                calendarEventsMap.put(calendar.getUid(), events);
                            }
                        }
                    }

                    TCComponentTCCalendar calendarArray[];
                    int calendarCount = (calendarArray = calendars).length;
                    for(int i1 = 0; i1 < calendarCount; i1++)
                    {
                        TCComponentTCCalendar calendar = calendarArray[i1];
                        // Calendars of any other type are skipped. The break below stops at the
                        // first type-2 calendar, so later ones in the array are ignored.
                        if(calendar.getCalendarType() != 2)
                            continue;
                        TCComponentTCCalendarEvent resultCalEvents[] = null;
                        if(calendarEventsMap.containsKey(calendar.getUid()))
                        {
                            List events = (List) calendarEventsMap.get(calendar.getUid());
                            if(events != null && events.size() > 0)
                            {
                                resultCalEvents = new TCComponentTCCalendarEvent[events.size()];
                                events.toArray(resultCalEvents);
                            }
                        }
                        // resultCalEvents stays null when the chosen calendar has no cached
                        // events, and the calendar is then built without events.
                        scheduleCalendar = createCalendarWithEvents(session, calendar, resultCalEvents);
                        if(session instanceof TCSession)
                            CalendarHelper.getScheduleCalendar(schedule, (TCSession)session);
                        break;
                    }

                }
                catch(TCException e)
                {
                    com.teamcenter.rac.schedule.project.common.utils.Logger.singleton().error("RACInterface::getScheduleCalendar()", e);
                }
            else
            {
                // Used when no load has cached calendars, for example before the first load or
                // after clearCache. Events are fetched for the calendar found by CalendarHelper.
                TCComponentTCCalendar cal = CalendarHelper.getScheduleCalendar(schedule, schedule.getSession());
                if(cal != null)
                {
                    TCComponentTCCalendarEvent calEvents[] = CalendarHelper.getEventsForCalendar(cal, false);
                    scheduleCalendar = createCalendarWithEvents(session, cal, calEvents);
                }
            }
        return scheduleCalendar;
    }

    /**
     * Lookup order: the calendar of the resource as a schedule member, then the resource's own
     * calendar, then the schedule calendar. The first non-null one is wrapped without events, and
     * the result is not stored in scheduleCalendar.
     */
    public TCCalendar getUsedCalendar(TCComponent schedule, TCComponent resource)
    {
        TCComponentTCCalendar cal = CalendarHelper.getScheduleMemberCalendar(schedule, resource, schedule.getSession());
        if(cal == null)
        {
            cal = CalendarHelper.getResourceCalendar(resource, schedule.getSession());
            if(cal == null)
                cal = CalendarHelper.getScheduleCalendar(schedule, schedule.getSession());
        }
        return createCalendar(session, cal);
    }

    /**
     * Both adjust methods need scheduleCalendar to be built, the same as setToStartOfDay.
     */
    public Calendar adjustForwardToWorkingTime(Calendar calendar)
    {
        return scheduleCalendar.adjustForwardToWorkingTime(calendar);
    }

    public Calendar adjustBackwardToEndOfWorkingTime(Calendar calendar)
    {
        return scheduleCalendar.adjustBackwardToEndOfWorkingTime(calendar);
    }

    /**
     * Shorthand for createCalendarWithEvents with no events.
     */
    public static TCCalendar createCalendar(AbstractAIFSession session, TCComponent calendar)
    {
        TCCalendar calendarImpl;
        calendarImpl = createCalendarWithEvents(session, calendar, null);
        return calendarImpl;
    }

    /**
     * The RAC transformer turns the component and events into a calendar proxy, and the
     * time-zone-aware implementation wraps it using the proxy's own time zone. A
     * SchedulingException is printed and null is returned, so callers must allow for a null
     * calendar.
     */
    public static TCCalendar createCalendarWithEvents(AbstractAIFSession session, TCComponent calendar, TCComponentTCCalendarEvent calendarEvents[])
    {
        TZTCCalendarImpl calendarImpl = null;
        try
        {
            @SuppressWarnings("deprecation")
			TCCalendarProxy calendarProxy = new RACDataTransformer().transformCalendarWithEvents(calendar, calendarEvents);
            calendarImpl = new TZTCCalendarImpl(calendarProxy.getTimeZone(), calendarProxy);
        }
        catch(SchedulingException e)
        {
            e.printStackTrace();
        }
        return calendarImpl;
    }

    /**
     * Asks the server for this schedule's data and, when at least one response comes back,
     * replaces the cached calendars, events, named strings and sub-master data and rebuilds the
     * assignment and dependency caches. It returns true only when the runner returns 0, the result
     * has the expected type and the response array is non-empty; otherwise no cache is touched.
     * Unlike loadSchedule, it compares the loaded schedule with the application's current project
     * to decide on the refresh.
     */
    @SuppressWarnings("deprecation")
	public boolean reloadSchedule(LoadScheduleOptions loadOpts)
    {
        boolean success = false;
        ScheduleManagement.LoadScheduleContainer schedulecontainers[] = new ScheduleManagement.LoadScheduleContainer[1];
        schedulecontainers[0] = new ScheduleManagement.LoadScheduleContainer();
        schedulecontainers[0].scheduleUids = (new String[] {
            scheduleUID
        });
        // Each map entry becomes one named option of the matching kind. Values must be Boolean,
        // Integer or String as the maps promise; any other value type makes the casts below throw
        // ClassCastException.
        HashMap booleanOptions = loadOpts.getBooleanOptions();
        HashMap intOptions = loadOpts.getIntOptions();
        HashMap stringOpions = loadOpts.getStringOptions();
        List logiclOptionsList = new ArrayList();
        if(booleanOptions != null)
        {
            java.util.Map.Entry mapEntries;
            for(Iterator iterator = booleanOptions.entrySet().iterator(); iterator.hasNext();)
            {
                mapEntries = (java.util.Map.Entry)iterator.next();
                ScheduleManagement.SchMgtLogicalOption option = new ScheduleManagement.SchMgtLogicalOption();
                option.name = (String)mapEntries.getKey();
                option.value = ((Boolean)mapEntries.getValue()).booleanValue();
                logiclOptionsList.add(option);
            }

        }
        List intOptionsList = new ArrayList();
        if(intOptions != null)
        {
            java.util.Map.Entry mapEntries;
            for(Iterator iterator = intOptions.entrySet().iterator(); iterator.hasNext();)
            {
                mapEntries = (java.util.Map.Entry)iterator.next();
                ScheduleManagement.SchMgtIntegerOption option = new ScheduleManagement.SchMgtIntegerOption();
                option.name = (String)mapEntries.getKey();
                option.value = ((Integer)mapEntries.getValue()).intValue();
                intOptionsList.add(option);
            }

        }
        List stringOptionsList = new ArrayList();
        if(stringOpions != null)
        {
            java.util.Map.Entry mapEntries;
            for(Iterator i = stringOpions.entrySet().iterator(); i.hasNext();)
            {
                mapEntries = (java.util.Map.Entry)i.next();
                ScheduleManagement.SchMgtStringOption option = new ScheduleManagement.SchMgtStringOption();
                option.name = (String)mapEntries.getKey();
                option.value = (String)mapEntries.getValue();
                stringOptionsList.add(option);
            }

        }
        ScheduleManagement.SchMgtOptions councurrentRules = new ScheduleManagement.SchMgtOptions();
        councurrentRules.logicalOptions = (ScheduleManagement.SchMgtLogicalOption[])logiclOptionsList.toArray(new ScheduleManagement.SchMgtLogicalOption[logiclOptionsList.size()]);
        councurrentRules.integerOptions = (ScheduleManagement.SchMgtIntegerOption[])intOptionsList.toArray(new ScheduleManagement.SchMgtIntegerOption[intOptionsList.size()]);
        councurrentRules.stringOptions = (ScheduleManagement.SchMgtStringOption[])stringOptionsList.toArray(new ScheduleManagement.SchMgtStringOption[stringOptionsList.size()]);
        schedulecontainers[0].schmgtOptions = councurrentRules;
        LoadSchedulesRunner loadSchedulesRunner = new LoadSchedulesRunner(schedulecontainers);
        // A return value of 0 from execute is the only path that reads results.
        if(loadSchedulesRunner.execute() == 0)
        {
            Object results = loadSchedulesRunner.getResults();
            if(results instanceof ScheduleManagement.MultipleScheduleLoadResponses)
            {
                ScheduleManagement.MultipleScheduleLoadResponses multipleScheduleLoadResponse = (ScheduleManagement.MultipleScheduleLoadResponses)results;
                ScheduleManagement.ScheduleLoadResponse scheduleLoadResponses[] = multipleScheduleLoadResponse.scheduleData;
                if(scheduleLoadResponses != null && scheduleLoadResponses.length > 0)
                {
                    ScheduleManagement.ScheduleLoadResponse response = scheduleLoadResponses[0];
                    // The field now holds the schedule object from the response, while scheduleUID
                    // still holds the UID set in the constructor.
                    schedule = response.schedule;
                    boolean refreshScheduleRequired = false;
                    // Task and schedule objects are refreshed on the client only when the schedule
                    // being shown is the one just loaded and the response holds at least one task.
                    TCComponent currentSchedule = ScheduleViewApplication.getApplication().getCurrentProject();
                    if(currentSchedule != null && currentSchedule.equals(schedule))
                        refreshScheduleRequired = true;
                    if(refreshScheduleRequired)
                    {
                        TCComponentScheduleTask scheduleTasks[] = response.scheduleTasks;
                        if(scheduleTasks != null && scheduleTasks.length > 0)
                        {
                            List taskList = Arrays.asList(scheduleTasks);
                            // A LinkedList copy is needed because Arrays.asList is fixed-size and
                            // the schedule is appended before the refresh.
                            List modelObjects = new LinkedList(taskList);
                            modelObjects.add(schedule);
                            TCComponentType.refresh(modelObjects);
                        }
                    }
                    // scheduleCalendar is not reset here, so a calendar already built stays in use
                    // until reCacheCalendar or structureRefreshScheduleData replaces it.
                    calendarEvents = response.calendarEvents;
                    calendars = response.calendars;
                    namedStrings = response.namedStringLists;
                    populateAssigmentCache(response);
                    subMasters = response.submasterdata;
                    populateDependencyCache(response);
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Same request, option translation and cache rebuild as reloadSchedule. The only difference is
     * the check that decides on the client refresh: here the loaded schedule is compared with the
     * previously opened schedule, not the current project.
     */
    public boolean loadSchedule(LoadScheduleOptions loadOpts)
    {
        boolean success = false;
        ScheduleManagement.LoadScheduleContainer schedulecontainers[] = new ScheduleManagement.LoadScheduleContainer[1];
        schedulecontainers[0] = new ScheduleManagement.LoadScheduleContainer();
        schedulecontainers[0].scheduleUids = (new String[] {
            scheduleUID
        });
        HashMap booleanOptions = loadOpts.getBooleanOptions();
        HashMap intOptions = loadOpts.getIntOptions();
        HashMap stringOpions = loadOpts.getStringOptions();
        List logiclOptionsList = new ArrayList();
        if(booleanOptions != null)
        {
            java.util.Map.Entry mapEntries;
            for(Iterator iterator = booleanOptions.entrySet().iterator(); iterator.hasNext();)
            {
                mapEntries = (java.util.Map.Entry)iterator.next();
                ScheduleManagement.SchMgtLogicalOption option = new ScheduleManagement.SchMgtLogicalOption();
                option.name = (String)mapEntries.getKey();
                option.value = ((Boolean)mapEntries.getValue()).booleanValue();
                logiclOptionsList.add(option);
            }

        }
        List intOptionsList = new ArrayList();
        if(intOptions != null)
        {
            java.util.Map.Entry mapEntries;
            for(Iterator iterator = intOptions.entrySet().iterator(); iterator.hasNext();)
            {
                mapEntries = (java.util.Map.Entry)iterator.next();
                ScheduleManagement.SchMgtIntegerOption option = new ScheduleManagement.SchMgtIntegerOption();
                option.name = (String)mapEntries.getKey();
                option.value = ((Integer)mapEntries.getValue()).intValue();
                intOptionsList.add(option);
            }

        }
        List stringOptionsList = new ArrayList();
        if(stringOpions != null)
        {
            java.util.Map.Entry mapEntries;
            for(Iterator i = stringOpions.entrySet().iterator(); i.hasNext();)
            {
                mapEntries = (java.util.Map.Entry)i.next();
                ScheduleManagement.SchMgtStringOption option = new ScheduleManagement.SchMgtStringOption();
                option.name = (String)mapEntries.getKey();
                option.value = (String)mapEntries.getValue();
                stringOptionsList.add(option);
            }

        }
        ScheduleManagement.SchMgtOptions councurrentRules = new ScheduleManagement.SchMgtOptions();
        councurrentRules.logicalOptions = (ScheduleManagement.SchMgtLogicalOption[])logiclOptionsList.toArray(new ScheduleManagement.SchMgtLogicalOption[logiclOptionsList.size()]);
        councurrentRules.integerOptions = (ScheduleManagement.SchMgtIntegerOption[])intOptionsList.toArray(new ScheduleManagement.SchMgtIntegerOption[intOptionsList.size()]);
        councurrentRules.stringOptions = (ScheduleManagement.SchMgtStringOption[])stringOptionsList.toArray(new ScheduleManagement.SchMgtStringOption[stringOptionsList.size()]);
        schedulecontainers[0].schmgtOptions = councurrentRules;
        LoadSchedulesRunner loadSchedulesRunner = new LoadSchedulesRunner(schedulecontainers);
        if(loadSchedulesRunner.execute() == 0)
        {
            Object results = loadSchedulesRunner.getResults();
            if(results instanceof ScheduleManagement.MultipleScheduleLoadResponses)
            {
                ScheduleManagement.MultipleScheduleLoadResponses multipleScheduleLoadResponse = (ScheduleManagement.MultipleScheduleLoadResponses)results;
                ScheduleManagement.ScheduleLoadResponse scheduleLoadResponses[] = multipleScheduleLoadResponse.scheduleData;
                if(scheduleLoadResponses != null && scheduleLoadResponses.length > 0)
                {
                    ScheduleManagement.ScheduleLoadResponse response = scheduleLoadResponses[0];
                    schedule = response.schedule;
                    boolean refreshScheduleRequired = false;
                    TCComponent currentSchedule = ScheduleViewApplication.getApplication().getPreviouslyOpenedSchedule();
                    if(currentSchedule != null && currentSchedule.equals(schedule))
                        refreshScheduleRequired = true;
                    if(refreshScheduleRequired)
                    {
                        TCComponentScheduleTask scheduleTasks[] = response.scheduleTasks;
                        if(scheduleTasks != null && scheduleTasks.length > 0)
                        {
                            List taskList = Arrays.asList(scheduleTasks);
                            List modelObjects = new LinkedList(taskList);
                            modelObjects.add(schedule);
                            TCComponentType.refresh(modelObjects);
                        }
                    }
                    calendarEvents = response.calendarEvents;
                    calendars = response.calendars;
                    namedStrings = response.namedStringLists;
                    populateAssigmentCache(response);
                    subMasters = response.submasterdata;
                    populateDependencyCache(response);
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Rebuilds both dependency maps from scratch for a full load. For every non-summary task it
     * scans the whole dependency array, so the cost grows with tasks times dependencies.
     * Dependencies whose secondary_object is the task go to its successor list, and those whose
     * primary_object is the task go to its predecessor list. Proxy-task endpoints met during the
     * scan are collected and get lists of their own in a second pass. A TCException stops the
     * rebuild and leaves the maps partly filled.
     */
    @SuppressWarnings("deprecation")
	private void populateDependencyCache(ScheduleManagement.ScheduleLoadResponse response)
    {
        try
        {
            // Both maps are emptied first, so tasks missing from this response lose their entries.
            taskSuccessorDeps.clear();
            taskPredecessorDeps.clear();
            List proxyTasks = new ArrayList();
            if(response != null)
            {
                TCComponentScheduleTask scheduleTasks[] = response.scheduleTasks;
                if(scheduleTasks != null && scheduleTasks.length > 0)
                {
                    TCComponentTaskDependency taskDependencys[] = response.taskDependencies;
                    TCComponentScheduleTask taskArray[];
                    int taskCount = (taskArray = scheduleTasks).length;
                    for(int i1 = 0; i1 < taskCount; i1++)
                    {
                        TCComponentScheduleTask task = taskArray[i1];
                        if(!TaskHelper.isScheduleSummaryTask(task))
                        {
                            // The map was just cleared, so an existing list here means the task
                            // appears twice in the response array; clearing it keeps the rebuilt
                            // list from being doubled.
                            List previousObjectDeps = (List)taskPredecessorDeps.get(task);
                            if(previousObjectDeps == null)
                                previousObjectDeps = new ArrayList();
                            else
                                previousObjectDeps.clear();
                            List secondaryObjectDeps = (List)taskSuccessorDeps.get(task);
                            if(secondaryObjectDeps == null)
                                secondaryObjectDeps = new ArrayList();
                            else
                                secondaryObjectDeps.clear();
                            TCComponentTaskDependency dependencyArray[];
                            int dependencyCount = (dependencyArray = taskDependencys).length;
                            for(int l1 = 0; l1 < dependencyCount; l1++)
                            {
                                TCComponentTaskDependency dependency = dependencyArray[l1];
                                TCComponent secondaryObject = dependency.getReferenceProperty("secondary_object");
                                TCComponent primaryObject = dependency.getReferenceProperty("primary_object");
                                // A schedule-task endpoint is matched by UID against the current
                                // task. A proxy-task endpoint is not matched here but is added
                                // once to proxyTasks, which the contains check keeps free of
                                // duplicates.
                                if(secondaryObject != null)
                                    if(secondaryObject instanceof TCComponentScheduleTask)
                                    {
                                        if(secondaryObject.getUid().equals(task.getUid()))
                                            secondaryObjectDeps.add(dependency);
                                    } else
                                    if((secondaryObject instanceof TCComponentFnd0ProxyTask) && !proxyTasks.contains(secondaryObject))
                                        proxyTasks.add((TCComponentFnd0ProxyTask)secondaryObject);
                                if(primaryObject != null)
                                    if(primaryObject instanceof TCComponentScheduleTask)
                                    {
                                        if(primaryObject.getUid().equals(task.getUid()))
                                            previousObjectDeps.add(dependency);
                                    } else
                                    if((primaryObject instanceof TCComponentFnd0ProxyTask) && !proxyTasks.contains(primaryObject))
                                        proxyTasks.add((TCComponentFnd0ProxyTask)primaryObject);
                            }

                            taskSuccessorDeps.put(task, secondaryObjectDeps);
                            taskPredecessorDeps.put(task, previousObjectDeps);
                        }
                    }

                    // proxy tasks collected above get their own dependency lists
                    Iterator proxyIterator = proxyTasks.iterator();
                    // Each collected proxy task gets lists built the same way as for schedule
                    // tasks, but only dependencies whose matching endpoint is a proxy task with
                    // its UID are counted. Proxy tasks are collected only inside the task loop, so
                    // a response with only summary tasks gives them no entries.
                    do
                    {
                        if(!proxyIterator.hasNext())
                            break;
                        TCComponentFnd0ProxyTask proxyTask = (TCComponentFnd0ProxyTask)proxyIterator.next();
                        List previousObjectDeps = (List)taskPredecessorDeps.get(proxyTask);
                        if(previousObjectDeps == null)
                            previousObjectDeps = new ArrayList();
                        List secondaryObjectDeps = (List)taskSuccessorDeps.get(proxyTask);
                        if(secondaryObjectDeps == null)
                            secondaryObjectDeps = new ArrayList();
                        TCComponentTaskDependency proxyDependencyArray[];
                        int proxyDependencyCount = (proxyDependencyArray = taskDependencys).length;
                        for(int k2 = 0; k2 < proxyDependencyCount; k2++)
                        {
                            TCComponentTaskDependency proxydependency = proxyDependencyArray[k2];
                            TCComponent secondaryObject = proxydependency.getReferenceProperty("secondary_object");
                            TCComponent primaryObject = proxydependency.getReferenceProperty("primary_object");
                            if(secondaryObject != null && (secondaryObject instanceof TCComponentFnd0ProxyTask) && ((TCComponentFnd0ProxyTask)secondaryObject).getUid().equals(proxyTask.getUid()))
                                secondaryObjectDeps.add(proxydependency);
                            if(primaryObject != null && (primaryObject instanceof TCComponentFnd0ProxyTask) && primaryObject.getUid().equals(proxyTask.getUid()))
                                previousObjectDeps.add(proxydependency);
                        }

                        taskSuccessorDeps.put(proxyTask, secondaryObjectDeps);
                        taskPredecessorDeps.put(proxyTask, previousObjectDeps);
                    } while(true);
                }
            }
        }
        catch(TCException e)
        {
            com.teamcenter.rac.schedule.project.common.utils.Logger.singleton().error("RACInterface populateDependencyCache()", e);
        }
    }

    /**
     * Rebuilds taskAssignments from scratch for a full load: each non-summary task gets the
     * resource assignments whose primary_object is a schedule task with the same UID. Summary
     * tasks get no entry, so getInternalAssignments handles them before touching the cache.
     */
    @SuppressWarnings("deprecation")
	private void populateAssigmentCache(ScheduleManagement.ScheduleLoadResponse response)
    {
        try
        {
            taskAssignments.clear();
            if(response != null)
            {
                TCComponentScheduleTask scheduleTasks[] = response.scheduleTasks;
                if(scheduleTasks != null && scheduleTasks.length > 0)
                {
                    TCComponentResourceAssignment resourceAssignments[] = response.resourceAssignments;
                    TCComponentScheduleTask taskArray[];
                    int taskCount = (taskArray = scheduleTasks).length;
                    for(int i1 = 0; i1 < taskCount; i1++)
                    {
                        TCComponentScheduleTask task = taskArray[i1];
                        if(!TaskHelper.isScheduleSummaryTask(task))
                        {
                            // As in the dependency cache, a non-null list here means the task is
                            // repeated in the response, and clearing it keeps the list from being
                            // filled twice.
                            List assignments = (List)taskAssignments.get(task);
                            if(assignments == null)
                                assignments = new ArrayList();
                            else
                                assignments.clear();
                            TCComponentResourceAssignment assignmentArray[];
                            int assignmentCount = (assignmentArray = resourceAssignments).length;
                            for(int l1 = 0; l1 < assignmentCount; l1++)
                            {
                                TCComponentResourceAssignment ra = assignmentArray[l1];
                                TCComponent primaryObject = ra.getReferenceProperty("primary_object");
                                if(primaryObject != null && (primaryObject instanceof TCComponentScheduleTask) && ((TCComponentScheduleTask)primaryObject).getUid().equals(task.getUid()))
                                    assignments.add(ra);
                            }

                            taskAssignments.put(task, assignments);
                        }
                    }

                }
            }
        }
        catch(TCException e)
        {
            com.teamcenter.rac.schedule.project.common.utils.Logger.singleton().error("RACInterface populateAssigmentCache()", e);
        }
    }

    /**
     * Drops the response arrays, the built calendar and the critical-path list. The three per-task
     * maps are left as they are; they are cleared by the next full load.
     */
    private void clearCache()
    {
        calendarEvents = null;
        calendars = null;
        namedStrings = null;
        subMasters = null;
        scheduleCalendar = null;
        criticalPathTasks = null;
    }

    protected String getUID(TCComponent comp)
    {
        return comp.getUid();
    }

    /**
     * Maps each proxy to its data object. Proxies whose data object is null are logged and
     * skipped, so the result can be shorter than the input, for example three proxies with one
     * null object give two components. A data object that is not a TCComponent makes the cast in
     * getTCComponent throw.
     */
    protected static Collection<TCComponent> getTCComponents(Collection<? extends Proxy> proxies)
    {
        List tcComponents = new ArrayList();
        Proxy proxy;
        for(Iterator iterator = proxies.iterator(); iterator.hasNext();)
        {
            proxy = (Proxy)iterator.next();
            TCComponent comp = getTCComponent(proxy);
            if(comp != null)
                tcComponents.add(comp);
            else
                com.teamcenter.rac.schedule.project.common.utils.Logger.singleton().warn("RACInterface", "getTCComponents()",(new StringBuilder()).append(proxy).append("'s component was null").toString());
        }
        return tcComponents;
    }

    protected static TCComponent getTCComponent(Proxy proxy)
    {
        return (TCComponent)proxy.getDataObject();
    }

    /**
     * Compares object identity, so a different session object counts as a switch even if it refers
     * to the same server connection.
     */
    public boolean switchedSession(AbstractAIFSession session)
    {
        return this.session != session;
    }

    /**
     * Both listener methods delegate to the PLM server that PersistenceModel returns for the
     * session and pass on its result and any SchedulingException.
     */
    public static boolean registerCallListener(AbstractAIFSession session, ServerCallListener callListener)
        throws SchedulingException
    {
        return PersistenceModel.getPLMServer(session).registerCallListener(callListener);
    }

    public static boolean unregisterCallListener(AbstractAIFSession session, ServerCallListener callListener)
        throws SchedulingException
    {
        return PersistenceModel.getPLMServer(session).unregisterCallListener(callListener);
    }

    /**
     * Reads resource_level only from resource assignments. Any other input, a null input or a
     * property read failure returns 0.0, so a zero can mean either "not an assignment" or "failed
     * to read".
     */
    public double getResourceLevel(TCComponent userData)
    {
        double resourceLevel = 0.0D;
        if(userData != null && (Object) userData instanceof TCComponentResourceAssignment)
            try
            {
                resourceLevel = ((TCComponentResourceAssignment) (Object) userData).getDoubleProperty("resource_level");
            }
            catch(TCException e)
            {
                logger.error((new StringBuilder()).append("Exception ::RACInterface:getResourceLevel").append(e).toString());
            }
        return resourceLevel;
    }

    public Collection<TCComponent> getParentTasks(TCComponent children)
    {
        return null;
    }

    /**
     * Follows the fnd0task_tag reference of the given object. Any exception is logged and null is
     * returned.
     */
    public TCComponent getHomeTask(TCComponent userData)
    {
        TCComponent task = null;
        try
        {
            task = userData.getReferenceProperty("fnd0task_tag");
        }
        catch(Exception e)
        {
            logger.error((new StringBuilder()).append("Exception ::RACInterface:getHomeTask").append(e).toString());
        }
        return task;
    }

    /**
     * Returns the task referenced by fnd0task_tag only when neither the object nor the task is
     * orphaned and TaskHelper places the task in the given schedule, with directSearch passed
     * through. If the referenced object is not a TCComponentScheduleTask, the cast throws, is
     * caught and null is returned.
     */
    public TCComponent getHomeTask(TCComponent userData, TCComponentSchedule schedule, boolean directSearch)
    {
        TCComponentScheduleTask task = null;
        try
        {
            if(!TaskHelper.isOrphaned(userData))
            {
                task = (TCComponentScheduleTask)userData.getReferenceProperty("fnd0task_tag");
                if(TaskHelper.isOrphaned(task) || !TaskHelper.isScheduleOfTask(task, schedule, directSearch))
                    task = null;
            }
        }
        catch(Exception e)
        {
            logger.error((new StringBuilder()).append("Exception ::RACInterface:getHomeTask").append(e).toString());
        }
        return task;
    }

    /**
     * Looks through the objects that reference the task at one level and returns the first proxy
     * task whose schedule UID equals the given one. The parameter hides the scheduleUID field. No
     * match or a logged TCException returns null.
     */
    public TCComponent getProxyTask(String scheduleUID, TCComponent task)
    {
        TCComponentFnd0ProxyTask proxyTask = null;
        try
        {
            AIFComponentContext comps[] = task.whereReferenced(false);
            AIFComponentContext contexts[];
            int contextCount = (contexts = comps).length;
            for(int i = 0; i < contextCount; i++)
            {
                AIFComponentContext comp = contexts[i];
                if((comp.getComponent() instanceof TCComponentFnd0ProxyTask) && TaskHelper.getScheduleUidForTask((TCComponent)comp.getComponent()).equals(scheduleUID))
                    return (TCComponentFnd0ProxyTask)comp.getComponent();
            }

        }
        catch(TCException e)
        {
            logger.error((new StringBuilder()).append("Exception ::RACInterface:getProxyTask").append(e).toString());
        }
        return proxyTask;
    }

    /**
     * Returns the wbs_code string property of userData, or an empty string when the read throws.
     */
    public String getWBSCode(TCComponent userData, TCComponent task)
    {
        String wbsCode = "";
        try
        {
            wbsCode = userData.getStringProperty("wbs_code");
        }
        catch(TCException e)
        {
            logger.error((new StringBuilder()).append("Exception ::RACInterface:getWBSCode").append(e).toString());
        }
        return wbsCode;
    }

    /**
     * The cache is fetched once per JVM from the first session that asks and is then reused for
     * all sessions. When fetching fails, an empty cache is returned but not stored, so the next
     * call tries the server again.
     */
    public static DisplayNameCache getDisplayNameCache(AbstractAIFSession session)
    {
        if(nameCache == null)
            try
            {
                nameCache = (new RACPLMServer(session)).getDisplayNameCache();
            }
            catch(SchedulingException e)
            {
                return new DisplayNameCache();
            }
        return nameCache;
    }

    /**
     * All three structure options are set to 0, the same values as the STRUCTURE_* constants,
     * under the same keys as the pref_* constants.
     */
    public static LoadScheduleOptions getDefaultLoadOptions()
    {
        LoadScheduleOptions defaultOptions = new LoadScheduleOptions();
        defaultOptions.addIntOptions("SM_Structure_Partial_context", 0);
        defaultOptions.addIntOptions("SM_Structure_Load_Context", 0);
        defaultOptions.addIntOptions("SM_Structure_client_Context", 0);
        return defaultOptions;
    }

    /**
     * Asks the server once for the critical path of this schedule and keeps the answer: schedule
     * tasks first, then proxy tasks. The schedule field must hold a TCComponentSchedule, since the
     * runner is built with that cast.
     */
    public List<TCComponent> getCriticalTasksForSchedule()
    {
        if(criticalPathTasks == null)
        {
            // The empty list is stored before the server call, so a failed call or an unexpected
            // result type is cached as an empty path until clearCriticalPathTasks resets it.
            criticalPathTasks = new ArrayList();
            FindCriticalPathTasksRunner findCriticalPathRunner=new FindCriticalPathTasksRunner((TCComponentSchedule)schedule);
            if(findCriticalPathRunner.execute()==0)
            {
                 Object result = findCriticalPathRunner.getResults();
                 if(result instanceof CriticalTasksContainer)
                 {
                     CriticalTasksContainer tasksContainer=(CriticalTasksContainer)result;
                     TCComponentScheduleTask[] criticalComps=tasksContainer.tasks;
                     TCComponentFnd0ProxyTask[] proxyComps=tasksContainer.proxyTasks;
                     if(criticalComps!=null&&criticalComps.length>0)
                     {
                         for(TCComponentScheduleTask comp:criticalComps)
                         {
                             criticalPathTasks.add(comp);
                         }
                     }
                     if(proxyComps!=null&&proxyComps.length>0)
                     {
                         for(TCComponentFnd0ProxyTask proxyComp:proxyComps)
                         {
                             criticalPathTasks.add(proxyComp);
                         }
                     }
                 }
            }
        }
        return criticalPathTasks;
    }

    /**
     * The three getters return the live maps, so changes made through them affect every other
     * method here.
     */
    public Map<TCComponent, List<TCComponentResourceAssignment>> getTaskAssignments()
    {
        return taskAssignments;
    }

    public Map<TCComponent, List<TCComponentTaskDependency>> getTaskPredecessorDeps()
    {
        return taskPredecessorDeps;
    }

    public Map<TCComponent, List<TCComponentTaskDependency>> getTaskSuccessorDeps()
    {
        return taskSuccessorDeps;
    }

    /**
     * Gives a newly created non-summary task empty predecessor and successor lists. If it already
     * had lists, those same list objects are emptied, so callers still holding them see the
     * change.
     */
    public void initDependencyForNewTask(TCComponentScheduleTask task)
    {
        if(!TaskHelper.isScheduleSummaryTask(task))
        {
            List previousObjectDeps = (List)taskPredecessorDeps.get(task);
            if(previousObjectDeps == null)
                previousObjectDeps = new ArrayList();
            else
                previousObjectDeps.clear();
            List secondaryObjectDeps = (List)taskSuccessorDeps.get(task);
            if(secondaryObjectDeps == null)
                secondaryObjectDeps = new ArrayList();
            else
                secondaryObjectDeps.clear();
            taskSuccessorDeps.put(task, secondaryObjectDeps);
            taskPredecessorDeps.put(task, previousObjectDeps);
        }
    }

    /**
     * Same rule as initDependencyForNewTask, for the assignment list of the task.
     */
    public void initAssignmentsForNewTask(TCComponentScheduleTask task)
    {
        if(!TaskHelper.isScheduleSummaryTask(task))
        {
            List assignments = (List)taskAssignments.get(task);
            if(assignments == null)
                assignments = new ArrayList();
            else
                assignments.clear();
            taskAssignments.put(task, assignments);
        }
    }

    /**
     * The list is emptied before the field is reset, so any caller still holding the list returned
     * earlier sees it become empty; the next getCriticalTasksForSchedule call asks the server
     * again.
     */
    public void clearCriticalPathTasks()
    {
        if(criticalPathTasks != null)
        {
            criticalPathTasks.clear();
            criticalPathTasks = null;
        }
    }

    public boolean structureLoadScheduleSummaryTaskChildren(String scheduleUid, String summaryTaskUid, Collection<InsertSubScheduleContainer> subScheduleContainers, HashMap<String, Integer> options)
        
    {
        boolean success = false;
        
        return success;
    }

    /**
     * Sends a refresh request for the given root under the master schedule and, when a response
     * comes back, rebuilds the calendar and updates the caches only for the tasks returned. It
     * returns false when serviceRefreshSchedule gives null, and in that case no cache is changed.
     * A SchedulingException from the request is logged and thrown on.
     */
    public boolean structureRefreshScheduleData(Date currentClientTime, String masterScheduleUid, String rootElementUid, String namedStringName[], HashMap<String, Vector<String>> namedStringValues, HashMap<String, Integer> genericOpts)
        throws SchedulingException
    {
        ScheduleManagement.ScheduleLoadResponse refreshSCResponse;
        try
        {
            refreshSCResponse = refreshSchedule(currentClientTime, masterScheduleUid, rootElementUid, namedStringName, namedStringValues, genericOpts);
            if(refreshSCResponse != null)
            {
                // The calendar field is reset and the new calendars and events are stored before
                // getScheduleCalendar runs, so the calendar is built at once from this response
                // and not from the previous one.
                scheduleCalendar = null;
                calendarEvents = refreshSCResponse.calendarEvents;
                calendars = refreshSCResponse.calendars;
                getScheduleCalendar();
                namedStrings = refreshSCResponse.namedStringLists;
                TCComponentScheduleTask scheduleTasks[] = refreshSCResponse.scheduleTasks;
                if(scheduleTasks != null && scheduleTasks.length > 0)
                    populateAssigmentCache(refreshSCResponse, scheduleTasks);
                subMasters = refreshSCResponse.submasterdata;
                TCComponentTaskDependency stDependenciesList[] = refreshSCResponse.taskDependencies;
                // Dependency entries are rebuilt only when the response has both tasks and
                // dependencies. A refresh that returns tasks but no dependencies leaves those
                // tasks' old dependency lists in place.
                if(scheduleTasks != null && scheduleTasks.length > 0 && stDependenciesList != null && stDependenciesList.length > 0)
                    populateDependencyCache(refreshSCResponse, scheduleTasks);
                // Every task under the schedule's summary task, plus the schedule itself, is
                // refreshed from the server, not only the tasks in the response.
                List objects = TaskHelper.getAllTasksInSch(TaskHelper.getSummaryTaskForSchedule(schedule));
                objects.add(schedule);
                TCComponentType.refresh(objects);
            }
        }
        catch(SchedulingException e)
        {
            // The error is written through the log4j logger, but only when the schedule utility
            // Logger reports error level as enabled; the exception is thrown on either way.
            if(com.teamcenter.rac.schedule.project.common.utils.Logger.singleton().isErrorEnabled())
                logger.error("Exception::structureRefreshScheduleData", e);
            throw e;
        }
        return refreshSCResponse != null;
    }

    /**
     * Partial rebuild used by a refresh: entries for the passed tasks are removed, then every
     * non-summary task in the response gets its assignment list rebuilt. Entries for tasks not in
     * the response are kept. structureRefreshScheduleData passes the response's own task array, so
     * the removed set and the rebuilt set match.
     */
    private void populateAssigmentCache(ScheduleManagement.ScheduleLoadResponse response, TCComponentScheduleTask tasks[])
    {
        try
        {
            TCComponentScheduleTask taskArray[];
            int taskCount = (taskArray = tasks).length;
            for(int k = 0; k < taskCount; k++)
            {
                TCComponentScheduleTask task = taskArray[k];
                taskAssignments.remove(task);
            }

            if(response != null)
            {
                TCComponentScheduleTask scheduleTasks[] = response.scheduleTasks;
                if(scheduleTasks != null && scheduleTasks.length > 0)
                {
                    TCComponentResourceAssignment resourceAssignments[] = response.resourceAssignments;
                    TCComponentScheduleTask scheduleTaskArray[];
                    int scheduleTaskCount = (scheduleTaskArray = scheduleTasks).length;
                    for(int j1 = 0; j1 < scheduleTaskCount; j1++)
                    {
                        TCComponentScheduleTask task = scheduleTaskArray[j1];
                        if(!TaskHelper.isScheduleSummaryTask(task))
                        {
                            List assignments = (List)taskAssignments.get(task);
                            if(assignments == null)
                                assignments = new ArrayList();
                            else
                                assignments.clear();
                            TCComponentResourceAssignment assignmentArray[];
                            int assignmentCount = (assignmentArray = resourceAssignments).length;
                            for(int l1 = 0; l1 < assignmentCount; l1++)
                            {
                                TCComponentResourceAssignment ra = assignmentArray[l1];
                                TCComponent primaryObject = ra.getReferenceProperty("primary_object");
                                if(primaryObject != null && (primaryObject instanceof TCComponentScheduleTask) && ((TCComponentScheduleTask)primaryObject).getUid().equals(task.getUid()))
                                    assignments.add(ra);
                            }

                            taskAssignments.put(task, assignments);
                        }
                    }

                }
            }
        }
        catch(TCException e)
        {
            com.teamcenter.rac.schedule.project.common.utils.Logger.singleton().error("RACInterface populateAssigmentCache()", e);
        }
    }

    /**
     * Partial counterpart of populateDependencyCache: removes the passed tasks from both maps,
     * then rebuilds lists for the non-summary tasks in the response. Only dependencies whose
     * matching endpoint is a schedule task are counted, and no proxy-task entries are made, so
     * proxy entries from the last full load stay as they were.
     */
    private void populateDependencyCache(ScheduleManagement.ScheduleLoadResponse response, TCComponentScheduleTask tasks[])
    {
        try
        {
            TCComponentScheduleTask taskArray[];
            int taskCount = (taskArray = tasks).length;
            for(int k = 0; k < taskCount; k++)
            {
                TCComponentScheduleTask task = taskArray[k];
                taskSuccessorDeps.remove(task);
                taskPredecessorDeps.remove(task);
            }

            if(response != null)
            {
                TCComponentScheduleTask scheduleTasks[] = response.scheduleTasks;
                if(scheduleTasks != null && scheduleTasks.length > 0)
                {
                    TCComponentTaskDependency taskDependencys[] = response.taskDependencies;
                    TCComponentScheduleTask scheduleTaskArray[];
                    int scheduleTaskCount = (scheduleTaskArray = scheduleTasks).length;
                    for(int j1 = 0; j1 < scheduleTaskCount; j1++)
                    {
                        TCComponentScheduleTask task = scheduleTaskArray[j1];
                        if(!TaskHelper.isScheduleSummaryTask(task))
                        {
                            List previousObjectDeps = (List)taskPredecessorDeps.get(task);
                            if(previousObjectDeps == null)
                                previousObjectDeps = new ArrayList();
                            else
                                previousObjectDeps.clear();
                            List secondaryObjectDeps = (List)taskSuccessorDeps.get(task);
                            if(secondaryObjectDeps == null)
                                secondaryObjectDeps = new ArrayList();
                            else
                                secondaryObjectDeps.clear();
                            TCComponentTaskDependency dependencyArray[];
                            int dependencyCount = (dependencyArray = taskDependencys).length;
                            for(int l1 = 0; l1 < dependencyCount; l1++)
                            {
                                TCComponentTaskDependency dependency = dependencyArray[l1];
                                TCComponent secondaryObject = dependency.getReferenceProperty("secondary_object");
                                TCComponent primaryObject = dependency.getReferenceProperty("primary_object");
                                if(secondaryObject != null && (secondaryObject instanceof TCComponentScheduleTask) && ((TCComponentScheduleTask)secondaryObject).getUid().equals(task.getUid()))
                                    secondaryObjectDeps.add(dependency);
                                if(primaryObject != null && (primaryObject instanceof TCComponentScheduleTask) && ((TCComponentScheduleTask)primaryObject).getUid().equals(task.getUid()))
                                    previousObjectDeps.add(dependency);
                            }

                            taskSuccessorDeps.put(task, secondaryObjectDeps);
                            taskPredecessorDeps.put(task, previousObjectDeps);
                        }
                    }

                }
            }
        }
        catch(TCException e)
        {
            com.teamcenter.rac.schedule.project.common.utils.Logger.singleton().error("RACInterface populateDependencyCache()", e);
        }
    }

    /**
     * Turns the master and root arguments into UID strings: a TCComponent gives its UID, and
     * anything else gives its text form. A null argument therefore becomes the four-letter text
     * null, which passes the non-empty root check in serviceRefreshSchedule.
     */
    private ScheduleManagement.ScheduleLoadResponse refreshSchedule(Date currentClientTime, Object masterSchedule, Object rootObject, String attributes[], Map<String, Vector<String>> namedValues, Map<String, Integer> optionValues)
        throws SchedulingException
    {
        String masterScheduleUid = null;
        if(masterSchedule instanceof TCComponent)
            masterScheduleUid =((TCComponent)masterSchedule).getUid();
        else
            masterScheduleUid = (new StringBuilder()).append(masterSchedule).toString();
        String rootUid = null;
        if(rootObject instanceof TCComponent)
            rootUid = ((TCComponent)rootObject).getUid();
        else
            rootUid = (new StringBuilder()).append(rootObject).toString();
        return serviceRefreshSchedule(currentClientTime, masterScheduleUid, rootUid, attributes, namedValues, optionValues);
    }

    /**
     * Builds one refresh container from the root UID, the client's named string lists and the
     * integer options, runs it, and returns the first schedule response. It returns null when the
     * root UID is empty, when namedStringValues is empty, when the first integer option is neither
     * 6 nor 7, when the runner returns non-zero, or when no schedule data comes back without
     * partial errors.
     */
    private ScheduleManagement.ScheduleLoadResponse serviceRefreshSchedule(Date currentClientTime, String masterScheduleUid, String rootUid, String namedStringName[], Map<String, Vector<String>> namedStringValues, Map<String, Integer> genericOpt)
        throws SchedulingException
    {
        if(rootUid != null && rootUid.length() > 0 && namedStringValues.size() > 0)
        {
            new ScheduleManagement.RefreshScheduleContainer();
            ScheduleManagement.RefreshScheduleContainer refreshContainer = new ScheduleManagement.RefreshScheduleContainer();
            refreshContainer.componentUid = rootUid;
            refreshContainer.masterScheduleUid = masterScheduleUid;
            // There is one slot per map entry plus one for the leading SchedulesUID list, and the
            // loops below fill one slot per name plus that leading slot, so namedStringName must
            // not hold more names than namedStringValues has entries. For example, names [A, X],
            // root X and a map with keys A and X give three slots: SchedulesUID [A], then A and X
            // with their values.
            int totalSize = namedStringValues.size() + 1;
            refreshContainer.clientCache.namedStringLists = new ScheduleManagement.SchmgtNamedStringList[totalSize];
            int refreshResultsCounter = -1;
            Vector vector = null;
            int count = 0;
            int remNamedValueSize = namedStringName.length;
            if(namedStringName.length > 0)
            {
                // first list holds the names that are neither the root nor resource assignments
                refreshResultsCounter++;
                String countedNames[];
                int countedLength = (countedNames = namedStringName).length;
                for(int i1 = 0; i1 < countedLength; i1++)
                {
                    String tNameType = countedNames[i1];
                    // First pass counts the names that contain neither the root UID nor
                    // ResourceAssignmentsUID, so the SchedulesUID list can be sized exactly before
                    // the second pass copies them in the same order.
                    if(tNameType.contains(rootUid) || tNameType.contains("ResourceAssignmentsUID"))
                        remNamedValueSize--;
                }

                refreshContainer.clientCache.namedStringLists[refreshResultsCounter] = new ScheduleManagement.SchmgtNamedStringList();
                refreshContainer.clientCache.namedStringLists[refreshResultsCounter].list = new String[remNamedValueSize];
                refreshContainer.clientCache.namedStringLists[refreshResultsCounter].name = "SchedulesUID";
                String copiedNames[];
                int copiedLength = (copiedNames = namedStringName).length;
                for(int l1 = 0; l1 < copiedLength; l1++)
                {
                    String tNameType = copiedNames[l1];
                    if(!tNameType.contains(rootUid) && !tNameType.contains("ResourceAssignmentsUID"))
                    {
                        refreshContainer.clientCache.namedStringLists[refreshResultsCounter].list[count] = new String();
                        refreshContainer.clientCache.namedStringLists[refreshResultsCounter].list[count++] = tNameType;
                    }
                }

            }
            // Every name, including the root and assignment names, gets its own slot holding its
            // values from the map, in the order of namedStringName.
            String allNames[];
            int allLength = (allNames = namedStringName).length;
            for(int k2 = 0; k2 < allLength; k2++)
            {
                String tName = allNames[k2];
                refreshContainer.clientCache.namedStringLists[++refreshResultsCounter] = new ScheduleManagement.SchmgtNamedStringList();
                refreshContainer.clientCache.namedStringLists[refreshResultsCounter].name = tName;
                vector = (Vector)namedStringValues.get(tName);
                // A name with no values in the map keeps its slot and name, but its list stays
                // unset.
                if(vector == null)
                    continue;
                refreshContainer.clientCache.namedStringLists[refreshResultsCounter].list = new String[vector.size()];
                int counter = 0;
                String currentNameString;
                for(Iterator valueIterator = vector.iterator(); valueIterator.hasNext(); refreshContainer.clientCache.namedStringLists[refreshResultsCounter].list[counter++] = currentNameString)
                {
                    currentNameString = (String)valueIterator.next();
                    refreshContainer.clientCache.namedStringLists[refreshResultsCounter].list[counter] = new String();
                }

            }

            String key = null;
            int counter = 0;
            Collection keys = genericOpt.keySet();
            Iterator options_iterator = keys.iterator();
            // The option array follows the map's iteration order, and the switch below reads
            // element 0, so genericOpt must not be empty and the option meant to steer the refresh
            // must come first in that order.
            refreshContainer.refreshOptions.integerOptions = new ScheduleManagement.SchMgtIntegerOption[keys.size()];
            do
            {
                if(!options_iterator.hasNext())
                    break;
                key = (String)options_iterator.next();
                refreshContainer.refreshOptions.integerOptions[counter] = new ScheduleManagement.SchMgtIntegerOption();
                refreshContainer.refreshOptions.integerOptions[counter].name = key;
                refreshContainer.refreshOptions.integerOptions[counter].value = genericOpt.get(key).intValue();
                counter++;
            } while(true);
            // 6 takes the last-modified date from the client time passed in; 7 uses the current
            // time; any other value sends nothing and returns null.
            switch(refreshContainer.refreshOptions.integerOptions[0].value)
            {
            case 6:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentClientTime.getTime());
                refreshContainer.lastModifiedDate = calendar;
                break;

            case 7:
                refreshContainer.lastModifiedDate = Calendar.getInstance();
                break;

            default:
                return null;
            }
            RefreshScheduleObjectRunner loadScheduleRunner = new RefreshScheduleObjectRunner(refreshContainer);
            if(loadScheduleRunner.execute() == 0)
            {
                ScheduleManagement.MultipleScheduleLoadResponses loadResponses = loadScheduleRunner.getResults();
                // An empty result with partial errors becomes a SchedulingException carrying the
                // messages of the first error; an empty result without errors returns null.
                if (loadResponses.scheduleData.length < 1) {
                    ServiceData data = loadResponses.serviceData;
                    if (data != null && data.sizeOfPartialErrors() > 0) {
                        throw new SchedulingException("TCSERVER_ERROR", loadResponses.serviceData.getPartialError(0).getMessages());
                    }
                    return null;
                }
                return loadResponses.scheduleData[0];
            }
        } 
            return null;

    }

    /**
     * Asks the data-management service, one level deep, which objects reference each task, and
     * keeps the referencers whose type is exactly TimeSheetEntry and whose date_released is set.
     * The map is keyed by task UID; tasks without such entries have no key. The collection must
     * hold only TCComponents, and the session must be a TCSession for the service lookup.
     */
    public Map<String, List<TCComponent>> getTimeSheetsViaSOA(Collection tasks)
        throws TCException {
        DataManagement.WhereReferencedOutput[] whereRefObjsArray;
		Map<String, List<TCComponent>> timesheetsMap = new HashMap<String, List<TCComponent>>();
        DataManagementService dms = DataManagementService.getService((TCSession) session);
        whereRefObjsArray = dms.whereReferenced((TCComponent[]) tasks.toArray(new TCComponent[0]), 1).output;
        for (DataManagement.WhereReferencedOutput item : whereRefObjsArray) {
            String uid = item.inputObject.getUid();

            for (DataManagement.WhereReferencedInfo info : item.info) {
                TCComponent referencer = info.referencer;
                if (referencer.getType().equals("TimeSheetEntry") && referencer.getDateProperty("date_released") != null) {
                    List<TCComponent> tss = timesheetsMap.get(uid);
                    if (tss == null) {
                        tss = new ArrayList<TCComponent>();
                        timesheetsMap.put(uid, tss);
                    }
                    tss.add(referencer);
                }
            }
        }

        return timesheetsMap;
    }

    /**
     * Filled on first call to getDisplayNameCache and kept for the JVM's lifetime.
     */
    private static DisplayNameCache nameCache = null;
    /**
     * Replaced by the schedule object from each full load response.
     */
    private TCComponent schedule;
    private String scheduleUID;
    private long scheduleID;
    protected AbstractAIFSession session;
    private boolean wbsCodeEnabled;
    private static final String CLASS = "RACInterface";
    public static final String DEEPCOPY_REQUIRED = "deepcopy_required";
    public static final String pref_partial_context = "SM_Structure_Partial_context";
    public static final String pref_load_context = "SM_Structure_Load_Context";
    public static final String pref_client_context = "SM_Structure_client_Context";
    public static final int STRUCTURE_PARTIAL_CONTEXT_NONE = 0;
    public static final int STRUCTURE_LOAD_CONTEXT_DEFAULT = 0;
    public static final int STRUCTURE_CLIENT_CONTEXT_RAC = 0;
    /**
     * Keyed by schedule task. Holds the cached assignment list, filled by the loads and by
     * getInternalAssignments on a miss.
     */
    public Map<TCComponent, List<TCComponentResourceAssignment>> taskAssignments = new HashMap<TCComponent, List<TCComponentResourceAssignment>>();
    /**
     * Keyed by schedule task or proxy task. Holds dependencies whose primary_object is the key.
     */
    public Map<TCComponent, List<TCComponentTaskDependency>> taskPredecessorDeps = new HashMap<TCComponent, List<TCComponentTaskDependency>>();
    /**
     * Keyed by schedule task or proxy task. Holds dependencies whose secondary_object is the key.
     */
    public Map<TCComponent, List<TCComponentTaskDependency>> taskSuccessorDeps = new HashMap<TCComponent, List<TCComponentTaskDependency>>();
    /**
     * Raw arrays from the last load or refresh response; getScheduleCalendar builds the schedule
     * calendar from calendarEvents and calendars.
     */
    private TCComponentTCCalendarEvent calendarEvents[];
    private TCComponentTCCalendar calendars[];
    private ScheduleManagement.SchmgtNamedStringList namedStrings[];
    private ScheduleManagement.SubMasterMetaData subMasters[];
    /**
     * Built lazily by getScheduleCalendar or set by reCacheCalendar; the day and working-time
     * helpers need it to be non-null.
     */
    private TCCalendar scheduleCalendar;
    /**
     * Null means not yet fetched; an empty list means fetched with no critical tasks, or a failed
     * fetch.
     */
    private List<TCComponent> criticalPathTasks;
    private static final Logger logger = Logger.getLogger(RACInterface.class);
}
