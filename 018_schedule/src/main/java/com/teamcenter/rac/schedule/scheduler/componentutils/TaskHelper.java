/*
 * Static helpers that read schedule-task data from Teamcenter components for the scheduling UI.
 * They handle ordinary schedule tasks and Fnd0ProxyTask proxies through one API: isLinkedTask
 * decides, then each getter reads either the proxy's fnd0 properties or the ScheduleTask ones.
 * Most reads go through ComponentHelper or TypeHelper.validateType. Schedule-level questions such
 * as parents, assignments, critical tasks and calendars go through the RACInterface that
 * RACInterfaceFactory returns for a schedule. The static initializer must run first, because it
 * loads the message registries, builds default label arrays and sets the property-name and
 * task-type constants that most methods read. Several LOV label lists are built lazily and kept in
 * synchronized static caches.
 */
package com.teamcenter.rac.schedule.scheduler.componentutils;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.common.tree.ColumnIdentifier;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTableModel;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.hashKeys.HashKey;
import com.teamcenter.rac.schedule.project.common.hashKeys.OidHashKey;
import com.teamcenter.rac.schedule.project.common.slack.SlackTimeCalculator;
import com.teamcenter.rac.schedule.project.common.utils.CalendarProperty;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;
import com.teamcenter.rac.schedule.project.scheduling.CacheException;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;

import java.awt.Color;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Declares no instance fields and every method declared here is static; the static initializer
 * creates an instance only to look up the message registry.
 */
public class TaskHelper extends ComponentHelper
{

    public TaskHelper()
    {
    }

    /**
     * Returns the panel's single selected component when it is a schedule task. It returns null
     * when app is null, when app is not a ScheduleViewApplication, or when the selection is
     * anything else.
     */
    public static TCComponentScheduleTask getSelectedTask(AbstractAIFApplication app)
    {
        TCComponentScheduleTask task = null;
        if(app != null && (app instanceof ScheduleViewApplication))
        {
            TCComponent tc = ((ScheduleViewApplicationPanel)((ScheduleViewApplication)app).getApplicationPanel()).getSelectedComponent();
            if(tc instanceof TCComponentScheduleTask)
                task = (TCComponentScheduleTask)tc;
        }
        return task;
    }

    /**
     * Keeps only the schedule-task entries of the panel's current selection, in selection order,
     * and drops other component kinds. A null or non-schedule application gives an empty list,
     * never null.
     */
    public static ArrayList<TCComponentScheduleTask> getSelectedTasks(AbstractAIFApplication app)
    {
        ArrayList arraylist = new ArrayList();
        if(app != null && (app instanceof ScheduleViewApplication))
        {
            TCComponent atccomponent[] = ((ScheduleViewApplicationPanel)((ScheduleViewApplication)app).getApplicationPanel()).getSelectedComponents().toArray(new TCComponent[0]);
            int j = atccomponent.length;
            for(int i = 0; i < j; i++)
            {
                TCComponent tc = atccomponent[i];
                if(tc instanceof TCComponentScheduleTask)
                    arraylist.add((TCComponentScheduleTask)tc);
            }

            return arraylist;
        } else
        {
            return arraylist;
        }
    }

    /**
     * True for any of the three container kinds (schedule summary, summary or phase task), each
     * tested through isTaskType.
     */
    public static boolean isSummaryStructure(TCComponent tc)
    {
        return isScheduleSummaryTask(tc) || isSummaryTask(tc) || isPhaseTask(tc);
    }

    /**
     * Proxy tasks are checked through isTaskType, which reads fnd0type. Other objects must pass
     * the ScheduleTask type check and then have task_type equal to TYPE_ORPHANED_TASK, which is 7.
     * A TCException from the check or the read gives false instead of propagating.
     */
    public static boolean isOrphaned(TCComponent tc)
    {
        try
        {
            if(isLinkedTask(tc))
                return isTaskType(tc, TYPE_ORPHANED_TASK);
            TypeHelper.validateType(tc, "ScheduleTask");
            if(tc.getIntProperty(ATTR_TASK_TYPE) == TYPE_ORPHANED_TASK)
                return true;
        }
        catch(TCException tcexception) { }
        return false;
    }

    public static boolean isSummaryTask(TCComponent tc)
    {
        return isTaskType(tc, TYPE_SUMMARY_TASK);
    }

    public static boolean isScheduleSummaryTask(TCComponent tc)
    {
        return isTaskType(tc, TYPE_SCHEDULESUMMARY_TASK);
    }

    public static boolean isMilestone(TCComponent tc)
    {
        return isTaskType(tc, TYPE_MILESTONE);
    }

    /**
     * Reads the end_date_scheduling flag from the schedule that owns a schedule task, or from
     * baseObj itself when it is already a schedule. Null input, a task with no schedule, or an
     * object that is neither kind gives false, and every read failure is logged and reported as
     * false.
     */
    public static boolean isFinishDateScheduling(TCComponent baseObj)
    {
        if(baseObj != null)
        {
            Object schedVals = null;
            try
            {
                TCComponent objToCheck = baseObj;
                // Only a TCComponentScheduleTask is redirected to its schedule; any other input is
                // tested as it is.
                if(baseObj instanceof TCComponentScheduleTask)
                    objToCheck = getScheduleForTask(baseObj);
                if(objToCheck == null)
                    return false;
                if(objToCheck instanceof TCComponentSchedule)
                {
                    try
                    {
                        return objToCheck.getLogicalProperty("end_date_scheduling");
                    }
                    catch(TCException tcex)
                    {
                        logger.error("Unexpected issue determining finish date scheduling(2).", tcex);
                        return false;
                    }
                } else
                {
                    return false;
                }
            }
            catch(TCException tcexception)
            {
                // The schedule could not be resolved, so read the flag from the object itself
                try
                {
                    return baseObj.getLogicalProperty("end_date_scheduling");
                }
                catch(TCException tcex)
                {
                    logger.error("Unexpected issue determining finish date scheduling(1).", tcex);
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean isNormalTask(TCComponent tc)
    {
        return isTaskType(tc, TYPE_NORMAL_TASK);
    }

    /**
     * Returns false for any argument.
     */
    public static boolean isHomeTask(TCComponent tc)
    {
        return false;
    }

    /**
     * A task counts as linked exactly when it is a TCComponentFnd0ProxyTask. The getters below use
     * this test to choose between fnd0 property names and ScheduleTask ones.
     */
    public static boolean isLinkedTask(TCComponent tc)
    {
        return tc instanceof TCComponentFnd0ProxyTask;
    }

    /**
     * Compares the integer type code with one of the TYPE_ constants. Proxies are read from
     * fnd0type after an Fnd0ProxyTask type check, and other objects from task_type after a
     * ScheduleTask check. Any exception is swallowed and gives false, so a null or unreadable
     * component never matches any type.
     */
    public static boolean isTaskType(TCComponent tc, int type)
    {
        try
        {
            if(isLinkedTask(tc))
            {
                TypeHelper.validateType(tc, "Fnd0ProxyTask");
                if(tc.getIntProperty("fnd0type") == type)
                    return true;
            } else
            {
                TypeHelper.validateType(tc, "ScheduleTask");
                if(tc.getIntProperty(ATTR_TASK_TYPE) == type)
                    return true;
            }
        }
        catch(Exception tcexception) { }
        return false;
    }

    /**
     * Reads object_name under the type name that matches the component: Fnd0ProxyTask for proxies
     * and ScheduleTask otherwise.
     */
    public static String getName(TCComponent tc)
        throws TCException
    {
        if(isLinkedTask(tc))
            return ComponentHelper.getStringProperty(tc, "Fnd0ProxyTask", ATTR_NAME);
        else
            return ComponentHelper.getStringProperty(tc, "ScheduleTask", ATTR_NAME);
    }

    /**
     * Same dispatch as getName, applied to the object_string display property.
     */
    public static String getObjString(TCComponent tc)
        throws TCException
    {
        if(isLinkedTask(tc))
            return ComponentHelper.getStringProperty(tc, "Fnd0ProxyTask", ATTR_OBJ_STRING);
        else
            return ComponentHelper.getStringProperty(tc, "ScheduleTask", ATTR_OBJ_STRING);
    }

    /**
     * Always reads object_type under the ScheduleTask type name and has no proxy branch.
     */
    public static String getType(TCComponent tc)
        throws TCException
    {
        return ComponentHelper.getStringProperty(tc, "ScheduleTask", "object_type");
    }

    /**
     * Resolves the parent task in three ways. A schedule-summary task asks the master schedule's
     * RACInterface for its parent tasks and returns the first, or null when there are none or the
     * cache throws. A proxy follows its fnd0ref chain to a non-proxy task; if that task is a
     * summary or schedule-summary task it is returned itself, otherwise it is resolved
     * recursively. Every other task returns its fnd0ParentTask reference.
     */
    public static TCComponent getParentForTask(TCComponent tc)
        throws TCException
    {
        if(isScheduleSummaryTask(tc))
        {
            RACInterface raci = RACInterfaceFactory.singleton().getRACInterface(tc.getSession(), getMasterSchedule());
            try
            {
                // Only the first parent the iterator gives is used; any further parents are
                // ignored.
                Collection tasks = raci.getParentTasks(tc);
                if(tasks == null || tasks.isEmpty())
                    return null;
                else
                    return (TCComponent)tasks.iterator().next();
            }
            catch(CacheException cex)
            {
                return null;
            }
        }
        if(isLinkedTask(tc))
        {
            // A proxy with no fnd0ref falls back to the summary task of the proxy's own schedule.
            // A chain that ends in a null reference inside the loop falls back the same way.
            TCComponent linkedTask = tc.getReferenceProperty("fnd0ref");
            if(linkedTask != null)
            {
                // Follow the chain of proxy references to the real task
                while(isLinkedTask(linkedTask)) 
                {
                    linkedTask = linkedTask.getReferenceProperty("fnd0ref");
                    if(linkedTask == null)
                        return getSummaryTaskForSchedule(getScheduleForProxyTask(tc));
                }
                // A resolved real task stands in as the parent when it is itself a summary level.
                // For example, a proxy pointing at a summary task returns that summary task, while
                // one pointing at a normal task returns the normal task's fnd0ParentTask.
                if(isSummaryTask(linkedTask) || isScheduleSummaryTask(linkedTask))
                    return linkedTask;
                else
                    return getParentForTask(linkedTask);
            } else
            {
                return getSummaryTaskForSchedule(getScheduleForProxyTask(tc));
            }
        } else
        {
            return ComponentHelper.getReferenceProperty(tc, "ScheduleTask", ATTR_PARENT_TASK);
        }
    }

    /**
     * Thin alias that returns getAssignedMembersForTask unchanged.
     */
    public static String getResourceAssignmentForTask(TCComponent schedObj, TCSession session, TCComponent scheduleToUse)
        throws TCException
    {
        return getAssignedMembersForTask(schedObj, session, scheduleToUse);
    }

    /**
     * Fetches the task's assignments through the RACInterface of scheduleToUse and joins their
     * users' names with getMembersForAssignment.
     */
    public static String getAssignedMembersForTask(TCComponent schedObj, TCSession session, TCComponent scheduleToUse)
        throws TCException
    {
        return getMembersForAssignment(getAssignmentsForTask(schedObj, session, scheduleToUse));
    }

    /**
     * Joins the user_name of each assignment's secondary_object resource with commas, in iteration
     * order, so users a and b give a,b. Null or empty input gives an empty string.
     */
    public static String getMembersForAssignment(Collection<TCComponent> assignments)
        throws TCException
    {
        StringBuffer buff = new StringBuffer();
        if(assignments != null)
        {
            for(Iterator iterator = assignments.iterator(); iterator.hasNext();)
            {
                TCComponent asgn = (TCComponent)iterator.next();
                String userName = getResourceFromResourceAssignment(asgn).getProperty("user_name");
                buff.append(userName);
                buff.append(",");
            }

            // Drop the trailing separator
            if(buff.length() > 0)
                buff = new StringBuffer(buff.toString().substring(0, buff.toString().length() - 1));
        }
        return buff.toString();
    }

    /**
     * Returns null unless all three arguments are non-null. Otherwise it asks the RACInterface for
     * scheduleToUse for the task's internal assignments.
     */
    public static Collection<TCComponent> getAssignmentsForTask(TCComponent schedObj, TCSession session, TCComponent scheduleToUse)
    {
        Collection assignments = null;
        if(schedObj != null && session != null && scheduleToUse != null)
            assignments = RACInterfaceFactory.singleton().getRACInterface(session, scheduleToUse).getInternalAssignments(schedObj);
        return assignments;
    }

    /**
     * Performs the same getInternalAssignments lookup as getAssignmentsForTask and is the source
     * used by getInternalAssignmentForTask.
     */
    public static Collection<TCComponent> getInternalAssignmentsForTask(TCComponent schedObj, TCSession session, TCComponent scheduleToUse)
    {
        Collection assignments = null;
        if(schedObj != null && session != null && scheduleToUse != null)
            assignments = RACInterfaceFactory.singleton().getRACInterface(session, scheduleToUse).getInternalAssignments(schedObj);
        return assignments;
    }

    /**
     * Returns the first assignment whose secondary_object resource equals res under equals,
     * skipping null entries. A null res, a null collection or no match gives null.
     */
    public static TCComponent getAssignmentForTask(TCComponent schedObj, TCComponent res, TCSession session, TCComponent scheduleToUse)
        throws TCException
    {
        TCComponent foundAssignment = null;
        Collection assignments = getAssignmentsForTask(schedObj, session, scheduleToUse);
        if(res != null && assignments != null)
        {
            for(Iterator iterator = assignments.iterator(); iterator.hasNext();)
            {
                TCComponent asgn = (TCComponent)iterator.next();
                if(asgn != null && res.equals(getResourceFromResourceAssignment(asgn)))
                {
                    foundAssignment = asgn;
                    break;
                }
            }

        }
        return foundAssignment;
    }

    /**
     * Like getAssignmentForTask, but reads secondary_object straight from each assignment instead
     * of going through getResourceFromResourceAssignment.
     */
    public static TCComponent getInternalAssignmentForTask(TCComponent schedObj, TCComponent res, TCSession session, TCComponent scheduleToUse)
        throws TCException
    {
        TCComponent foundAssignment = null;
        Collection assignments = getInternalAssignmentsForTask(schedObj, session, scheduleToUse);
        if(res != null && assignments != null)
        {
            for(Iterator iterator = assignments.iterator(); iterator.hasNext();)
            {
                TCComponent asgn = (TCComponent)iterator.next();
                if(res.equals(asgn.getReferenceProperty("secondary_object")))
                {
                    foundAssignment = asgn;
                    break;
                }
            }

        }
        return foundAssignment;
    }

    /**
     * A null assignment gives null; otherwise returns the secondary_object reference, which the
     * other methods treat as the assigned resource.
     */
    public static TCComponent getResourceFromResourceAssignment(TCComponent asgn)
        throws TCException
    {
        TCComponent res = null;
        if(asgn != null)
            res = asgn.getReferenceProperty("secondary_object");
        return res;
    }

    /**
     * A null assignment gives null; otherwise returns its discipline reference.
     */
    public static TCComponent getDisciplineFromResourceAssignment(TCComponent asgn)
        throws TCException
    {
        TCComponent discipline = null;
        if(asgn != null)
            discipline = asgn.getReferenceProperty("discipline");
        return discipline;
    }

    /**
     * Builds parallel arrays of resource, calendar and resource level, one slot per assignment,
     * then has CalendarProperty.calculateWorkPerResource split the task's work across them. Null
     * or empty assignments give null, and a work estimate of 0 gives 0 in every slot. Result slots
     * follow the iteration order of assignments.
     */
    public static int[] getWorkPerResource(RACInterface raci, TCComponent task, Collection<TCComponent> assignments)
        throws TCException
    {
        int workPerResource[] = null;
        if(assignments != null && assignments.size() > 0)
        {
            Object resources[] = new Object[assignments.size()];
            TCCalendar resourceCalendars[] = new TCCalendar[assignments.size()];
            double resourceLevels[] = new double[assignments.size()];
            workPerResource = new int[assignments.size()];
            int i = 0;
            for(Iterator iterator1 = assignments.iterator(); iterator1.hasNext();)
            {
                TCComponent asgn = (TCComponent)iterator1.next();
                // Null entries are skipped without advancing i. With one null among three
                // assignments, the last slot of each array keeps its default: a null calendar and
                // a level of 0.0.
                if(asgn != null)
                {
                    TCComponent res = getResourceFromResourceAssignment(asgn);
                    resources[i] = res;
                    // Each resource's calendar is the one the task's own schedule uses for that
                    // resource, looked up through that schedule's RACInterface rather than through
                    // raci.
                    resourceCalendars[i] = RACInterfaceFactory.singleton().getRACInterface(task.getSession(), getScheduleForTask(task)).getUsedCalendar(getScheduleForTask(task), res);
                    resourceLevels[i] = raci.getResourceLevel(asgn);
                    i++;
                }
            }

            if(getWorkEstimate(task) != 0)
            {
                Calendar startCal = getDateCalendar(getStartDate(task));
                Calendar endCal = getDateCalendar(getEndDate(task));
                TCCalendar scheduleCal = RACInterfaceFactory.singleton().getRACInterface(task.getSession(), getScheduleForTask(task)).getScheduleCalendar();
                // Duration is measured on the schedule calendar between the task's start and
                // finish dates. The result of calculateWorkPerResource replaces the array
                // allocated above.
                int duration = scheduleCal.getFullDuration(startCal, endCal);
                workPerResource = CalendarProperty.calculateWorkPerResource(startCal, endCal, duration, resourceLevels, resourceCalendars, scheduleCal);
            } else
            {
                for(int l = 0; l < resourceLevels.length; l++)
                    workPerResource[l] = 0;

            }
        }
        return workPerResource;
    }

    /**
     * A proxy task reports the fixed value 480 without reading any property; other tasks read
     * duration under ScheduleTask.
     */
    public static int getDuration(TCComponent tc)
        throws TCException
    {
        if(isLinkedTask(tc))
            return 480;
        else
            return ComponentHelper.getIntProperty(tc, "ScheduleTask", ATTR_DURATION);
    }

    /**
     * Integer division by 60 truncates, so a duration of 150 gives 2 and a proxy's 480 gives 8.
     */
    public static int getDurationInHours(TCComponent tc)
        throws TCException
    {
        return getDuration(tc) / 60;
    }

    public static String getDescription(TCComponent tc)
        throws TCException
    {
        return ComponentHelper.getStringProperty(tc, "ScheduleTask", ATTR_DESCRIPTION);
    }

    public static long getActualStartDate(TCComponent tc)
        throws TCException
    {
        return ComponentHelper.getDatePropertyAsLong(tc, "ScheduleTask", ATTR_ACTUAL_START_DATE);
    }

    public static long getActualFinishDate(TCComponent tc)
        throws TCException
    {
        return ComponentHelper.getDatePropertyAsLong(tc, "ScheduleTask", ATTR_ACTUAL_FINISH_DATE);
    }

    /**
     * A null component gives null; otherwise returns the raw fnd0status string property.
     */
    public static String getFnd0Status(TCComponent tc)
        throws TCException
    {
        String stateDisp = null;
        if(tc != null)
            stateDisp = tc.getStringProperty(ATTR_FND0STATUS);
        return stateDisp;
    }

    /**
     * Reads fnd0state. When a proxy has none, its state is derived from its fnd0status through
     * StatusPreferneceUtil.getTaskStateInternalByStatus. Null input gives null.
     */
    public static String getFnd0State(TCComponent tc)
        throws TCException
    {
        String stateDisp = null;
        if(tc != null)
        {
            stateDisp = tc.getStringProperty(ATTR_FND0STATE);
            if(stateDisp == null && isLinkedTask(tc))
            {
                String statusInternal = tc.getStringProperty("fnd0status");
                stateDisp = StatusPreferneceUtil.getTaskStateInternalByStatus(tc.getSession(), statusInternal);
            }
        }
        return stateDisp;
    }

    /**
     * True only when the state text is exactly complete, the same text as STATE_COMPLETE; a null
     * state gives false.
     */
    public static boolean isTaskComplete(TCComponent tc)
        throws TCException
    {
        String stateDisp = getFnd0State(tc);
        if(stateDisp != null)
            return stateDisp.equals("complete");
        return false;
    }

    /**
     * Negative stored priorities are clamped to 0, so -1 is returned as 0; all other values pass
     * through unchanged.
     */
    public static int getPriority(TCComponent tc)
        throws TCException
    {
        int priority = ComponentHelper.getIntProperty(tc, "ScheduleTask", ATTR_PRIORITY);
        if(priority < 0)
            priority = 0;
        return priority;
    }

    public static int getWorkEstimate(TCComponent tc)
        throws TCException
    {
        return ComponentHelper.getIntProperty(tc, "ScheduleTask", ATTR_WORK_EST);
    }

    public static double getWorkApproved(TCComponent tc)
        throws TCException
    {
        return ComponentHelper.getDoubleProperty(tc, "ScheduleTask", ATTR_WORK_APPR);
    }

    public static int getWorkComplete(TCComponent tc)
        throws TCException
    {
        return ComponentHelper.getIntProperty(tc, "ScheduleTask", ATTR_WORK_COMPLETE);
    }

    public static double getPercentageComplete(TCComponent tc)
        throws TCException
    {
        return ComponentHelper.getDoubleProperty(tc, "ScheduleTask", ATTR_PERC_COMPLETE);
    }

    /**
     * Start date as a long that getDateCalendar treats as milliseconds, read from fnd0start_date
     * for proxies and from start_date for other tasks.
     */
    public static long getStartDate(TCComponent tc)
        throws TCException
    {
        if(isLinkedTask(tc))
            return ComponentHelper.getDatePropertyAsLong(tc, "Fnd0ProxyTask", "fnd0start_date");
        else
            return ComponentHelper.getDatePropertyAsLong(tc, "ScheduleTask", ATTR_START_DATE);
    }

    /**
     * Finish date in the same long form, read from fnd0finish_date for proxies and from
     * finish_date otherwise.
     */
    public static long getEndDate(TCComponent tc)
        throws TCException
    {
        if(isLinkedTask(tc))
            return ComponentHelper.getDatePropertyAsLong(tc, "Fnd0ProxyTask", "fnd0finish_date");
        else
            return ComponentHelper.getDatePropertyAsLong(tc, "ScheduleTask", ATTR_END_DATE);
    }

    /**
     * Wraps the millisecond value in a Calendar that uses the default time zone and locale from
     * Calendar.getInstance.
     */
    public static Calendar getDateCalendar(long dateAsLong)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateAsLong);
        return cal;
    }

    /**
     * Proxies give their fnd0schedule_tag reference and TCComponentScheduleTask objects give their
     * schedule_tag; anything else gives null. The two checks are separate ifs, and each validates
     * the type before reading.
     */
    public static TCComponent getScheduleForTask(TCComponent tc)
        throws TCException
    {
        TCComponent sched = null;
        if(isLinkedTask(tc))
        {
            TypeHelper.validateType(tc, "Fnd0ProxyTask");
            sched = tc.getReferenceProperty("fnd0schedule_tag");
        }
        if(tc instanceof TCComponentScheduleTask)
        {
            TypeHelper.validateType(tc, "ScheduleTask");
            sched = tc.getReferenceProperty(ATTR_SCHEDULE);
        }
        return sched;
    }

    /**
     * Unlike getScheduleForTask, this requires a proxy and lets TypeHelper.validateType reject any
     * other kind before fnd0schedule_tag is read.
     */
    public static TCComponent getScheduleForProxyTask(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "Fnd0ProxyTask");
        return tc.getReferenceProperty("fnd0schedule_tag");
    }

    public static TCComponent getWorkflowProcess(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "ScheduleTask");
        return tc.getReferenceProperty(ATTR_WORKFLOW_PROCESS);
    }

    public static TCComponent getWorkTemplate(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "ScheduleTask");
        return tc.getReferenceProperty("workflow_template");
    }

    /**
     * Returns the components related to the task through the Fnd0EPMScheduleTask relation.
     */
    public static TCComponent[] getWorkflowProxyLink(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "ScheduleTask");
        return tc.getRelatedComponents(ATTR_EPM_SCHEDULE_TASK);
    }

    /**
     * ms_integration_link holds colon-separated text, and the second part is taken as the site, so
     * TRUE:siteA gives siteA. Text with no colon gives null.
     */
    public static String getMsIntegLinkSite(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "ScheduleTask");
        String info = tc.getStringProperty(ATTR_MS_INTEGRATION_LINK);
        String strArry[] = info.split(":");
        String site = null;
        if(strArry.length > 1)
            site = strArry[1];
        return site;
    }

    public static TCComponent getWorkflowTemplateName(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "ScheduleTask");
        return ComponentHelper.getReferenceProperty(tc, "ScheduleTask", ATTR_WORKFLOW_TEMPLATE);
    }

    /**
     * Returns the raw workflow_trigger_type integer; isWorflowTask treats any nonzero value as a
     * set trigger.
     */
    public static int getWorkflowTriggerType(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "ScheduleTask");
        return ComponentHelper.getIntProperty(tc, "ScheduleTask", ATTR_WORKFLOW_TRIGGER);
    }

    public static TCComponent getPrivUser(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "ScheduleTask");
        return ComponentHelper.getReferenceProperty(tc, "ScheduleTask", ATTR_PRIV_USER);
    }

    public static TCComponentUser getProcessOwner(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "ScheduleTask");
        return (TCComponentUser)ComponentHelper.getReferenceProperty(tc, "ScheduleTask", ATTR_PROCESS_OWNER);
    }

    public static TCComponentUser getObjectOwner(TCComponent tc)
        throws TCException
    {
        TypeHelper.validateType(tc, "ScheduleTask");
        return (TCComponentUser)ComponentHelper.getReferenceProperty(tc, "ScheduleTask", ATTR_OWNING_USER);
    }

    /**
     * Proxies use fnd0schedule_tag without a type check. Other tasks are validated as ScheduleTask
     * first and then use schedule_tag.
     */
    public static String getScheduleUidForTask(TCComponent tc)
        throws TCException
    {
        if(isLinkedTask(tc))
            return tc.getReferenceProperty("fnd0schedule_tag").getUid();
        TypeHelper.validateType(tc, "ScheduleTask");
        return tc.getReferenceProperty(ATTR_SCHEDULE).getUid();
    }

    /**
     * Returns an empty string when no application is running or it has no current project;
     * otherwise returns that project's UID.
     */
    public static String getMasterScheduleUid()
    {
        if(ScheduleViewApplication.getApplication() != null && ScheduleViewApplication.getApplication().getCurrentProject() != null)
            return ScheduleViewApplication.getApplication().getCurrentProject().getUid();
        else
            return "";
    }

    /**
     * The current project of the running ScheduleViewApplication acts as the master schedule when
     * getParentForTask picks its RACInterface.
     */
    public static TCComponent getMasterSchedule()
    {
        return ScheduleViewApplication.getApplication().getCurrentProject();
    }

    /**
     * A failure reading secondary_object is logged and gives null instead of being thrown.
     */
    public static TCComponent getTaskForDependency(TCComponentTaskDependency dependency)
        throws TCException
    {
        TCComponent task = null;
        try
        {
            task = dependency.getReferenceProperty("secondary_object");
        }
        catch(TCException tce)
        {
            logger.error("Exception::getTaskForDependency", tce);
        }
        return task;
    }

    public static TCComponent[] getTaskDeliverables(TCComponentScheduleTask tc)
        throws TCException
    {
        return tc.getTCProperty(TASK_DELIVERAGLE_TAGLIST).getReferenceValueArray();
    }

    /**
     * Returns only the direct children, in child_task_taglist order; getAllTasksInSch walks the
     * deeper levels.
     */
    public static TCComponent[] getChildTasks(TCComponentScheduleTask tc)
        throws TCException
    {
        return tc.getTCProperty(CHILD_TASK_TAGLIST).getReferenceValueArray();
    }

    /**
     * Ignores session and scheduleToUse and returns the same list as the one-argument form.
     */
    public static TCComponent[] getChildTasks(TCComponentScheduleTask tc, TCSession session, TCComponentSchedule scheduleToUse)
        throws TCException
    {
        return getChildTasks(tc);
    }

    /**
     * Prefers the explicit previous_task reference. Without one, it finds the task in its parent's
     * child_task_taglist by case-insensitive UID match and returns the entry before it. The first
     * child, a task not in the list, a missing parent (through the caught NullPointerException) or
     * a read error all give null.
     */
    public static TCComponent getPreviousSibling(TCComponent task)
    {
        try
        {
            TCComponent previousTask = ComponentHelper.getReferenceProperty(task, "ScheduleTask", "previous_task");
            if(previousTask != null)
                return previousTask;
            TCComponent parentTask = getParentForTask(task);
            TCComponent siblings[] = parentTask.getTCProperty("child_task_taglist").getReferenceValueArray();
            for(int c = 0; c < siblings.length; c++)
                if(siblings[c].getUid().equalsIgnoreCase(task.getUid()) && c > 0)
                    return siblings[c - 1];

        }
        catch(NullPointerException nexc) { }
        catch(TCException tcexception) { }
        return null;
    }

    /**
     * True exactly when a workflow_process reference is set on the task.
     */
    public static boolean isTaskTriggered(TCComponent task)
        throws TCException
    {
        TypeHelper.validateType(task, "ScheduleTask");
        TCComponent process = task.getTCProperty("workflow_process").getReferenceValue();
        if(process != null)
            return true;
        else
            return false;
    }

    /**
     * True when ms_integration_link has at least two colon-separated parts and the first equals
     * TRUE ignoring case, as in true:siteA. A value with no colon, such as TRUE alone, gives
     * false.
     */
    public static boolean isMsIntegLink(TCComponent task)
        throws TCException
    {
        TypeHelper.validateType(task, "ScheduleTask");
        String info = task.getStringProperty(ATTR_MS_INTEGRATION_LINK);
        String strArry[] = info.split(":");
        String link = null;
        if(strArry.length > 1)
            if(strArry[0].equalsIgnoreCase("TRUE"))
                return true;
        return false;
    }

    /**
     * A task counts as a workflow task when it has a workflow template reference or a nonzero
     * trigger type. Both values are read before the test, so either read can throw.
     */
    public static boolean isWorflowTask(TCComponent task)
        throws TCException
    {
        boolean isWFtask = false;
        TCComponent wfTemplate = null;
        int type = 0;
        wfTemplate = getWorkflowTemplateName(task);
        type = getWorkflowTriggerType(task);
        if(wfTemplate != null || type != 0)
            isWFtask = true;
        return isWFtask;
    }

    /**
     * Returns 0 for any argument; the other ViewBaseline getters below likewise return null or 0.
     */
    public static long getStartDateViewBaseline(TCComponent baseObj)
    {
        return 0L;
    }

    /**
     * Decides from the dependent task's constraint code whether a date change reaches its
     * constraint. Code 0 never does, and code 3 always does. Under finish-date scheduling, code 2
     * does, and any nonzero code does when isSchedDepend is false. Under start-date scheduling,
     * code 1 does, and any nonzero code does when isSchedDepend is true. For example, code 1 on a
     * finish-date schedule gives true only when isSchedDepend is false.
     */
    public static boolean canDateChangeImpactConstraint(TCComponent dependentTask, boolean isSchedDepend)
    {
        boolean impactConstraintDate = false;
        // getConstrain returns 0 when the read fails, so an unreadable task is treated like code
        // 0.
        int constrain = getConstrain(dependentTask);
        if(constrain != 0)
        {
            if(constrain == 3)
                impactConstraintDate = true;
            if(isFinishDateScheduling(dependentTask))
            {
                if(constrain == 2 || !isSchedDepend)
                    impactConstraintDate = true;
            } else
            if(constrain == 1 || isSchedDepend)
                impactConstraintDate = true;
        }
        return impactConstraintDate;
    }

    public static String getFormatStartDateViewBaseline(TCComponent baseObj)
    {
        return null;
    }

    public static long getFinishDateViewBaseline(TCComponent baseObj)
    {
        return 0L;
    }

    public static int getDurationViewBaseline(TCComponent baseObj)
    {
        return 0;
    }

    public static boolean isPhaseTask(TCComponent tc)
    {
        return isTaskType(tc, TYPE_PHASE_TASK);
    }

    /**
     * Checks the field's text length against the session's default maximum name size, which can be
     * reduced to leave room for a type label. Over-long text posts a message naming the
     * TC_Allow_Longer_ID_Name preference, its current value and the limit; the field is then
     * truncated to the limit and false is returned. Empty or fitting text returns true.
     */
    public static boolean checkStringSize(iTextField textField, TCSession session, Window parent, boolean includeTypeNames)
    {
        String stringText = textField.getText();
        int strlen = stringText.length();
        if(strlen > 0)
        {
            boolean isOdd = false;
            int maxlen = TCConstants.getDefaultMaxNameSize(session);
            if(includeTypeNames)
            {
                // Reserve room for the longest type label that may be added to the name
                Registry schedulingExceptionRegistry = Registry.getRegistry(SchedulingException.class);
                String phase = schedulingExceptionRegistry.getString("PHASE");
                String gate = schedulingExceptionRegistry.getString("GATE");
                String start = schedulingExceptionRegistry.getString("START");
                String end = schedulingExceptionRegistry.getString("END");
                // The reserve is the longest of the four registry labels plus 3, and it is applied
                // only when below 15. For example, a limit of 32 with a longest label of 5
                // characters gives a reserve of 8 and a limit of 24; a reserve of 15 or more
                // leaves the limit unchanged.
                int maxLength = Math.max(Math.max(phase.length(), gate.length()), Math.max(start.length(), end.length())) + 3;
                if(maxLength < 15)
                    maxlen -= maxLength;
            }
            if(strlen > maxlen)
            {
                isOdd = true;
                TCPreferenceService preferenceService = session.getPreferenceService();
                String preference = preferenceService.getString(4, "TC_Allow_Longer_ID_Name");
                Object aobj[] = {
                    "TC_Allow_Longer_ID_Name", preference, (new StringBuilder()).append(maxlen).toString()
                };
                MessageBox.post(parent, MessageFormat.format(r.getString("nl.msg"), aobj), r.getString("nl.title"), 4);
                // Truncating the field in place leaves it within the limit after the warning; the
                // String overload has no field to change and only warns.
                textField.setText(textField.getText().substring(0, maxlen));
            }
            if(isOdd)
                return false;
        }
        return true;
    }

    /**
     * Applies the same length rule and posts the same message as the text-field form, but to a
     * plain string and without changing anything.
     */
    public static boolean checkStringSize(String stringText, TCSession session, Window parent, boolean includeTypeNames)
    {
        int strlen = stringText.length();
        if(strlen > 0)
        {
            boolean isOdd = false;
            int maxlen = TCConstants.getDefaultMaxNameSize(session);
            if(includeTypeNames)
            {
                Registry schedulingExceptionRegistry = Registry.getRegistry(SchedulingException.class);
                String phase = schedulingExceptionRegistry.getString("PHASE");
                String gate = schedulingExceptionRegistry.getString("GATE");
                String start = schedulingExceptionRegistry.getString("START");
                String end = schedulingExceptionRegistry.getString("END");
                int maxLength = Math.max(Math.max(phase.length(), gate.length()), Math.max(start.length(), end.length())) + 3;
                if(maxLength < 15)
                    maxlen -= maxLength;
            }
            if(strlen > maxlen)
            {
                isOdd = true;
                TCPreferenceService preferenceService = session.getPreferenceService();
                String preference = preferenceService.getString(4, "TC_Allow_Longer_ID_Name");
                Object aobj[] = {
                    "TC_Allow_Longer_ID_Name", preference, (new StringBuilder()).append(maxlen).toString()
                };
                MessageBox.post(parent, MessageFormat.format(r.getString("nl.msg"), aobj), r.getString("nl.title"), 4);
            }
            if(isOdd)
                return false;
        }
        return true;
    }

    /**
     * Shortcut that applies the unreduced limit, with no type-label reserve.
     */
    public static boolean checkStringSize(iTextField textField, TCSession session, Window parent)
    {
        return checkStringSize(textField, session, parent, false);
    }

    /**
     * Reads fnd0constraint for proxies and constraint for schedule tasks. On a TCException the
     * stack trace is printed and the result stays 0.
     */
    public static int getConstrain(TCComponent task)
    {
        int constrain = 0;
        try
        {
            if(isLinkedTask(task))
            {
                constrain = ComponentHelper.getIntProperty(task, "Fnd0ProxyTask", "fnd0constraint");
            } else
            {
                TypeHelper.validateType(task, "ScheduleTask");
                constrain = ComponentHelper.getIntProperty(task, "ScheduleTask", "constraint");
            }
        }
        catch(TCException e)
        {
            e.printStackTrace();
        }
        return constrain;
    }

    /**
     * Scans the objects that reference task and keeps those of type Fnd0ProxyTask whose
     * fnd0task_tag equals task; a proxy that refers to task only through another property is left
     * out. On a TCException the error is logged and the proxies found so far are returned.
     */
    public static ArrayList<TCComponentFnd0ProxyTask> getProxyTasks(TCComponent task)
    {
        ArrayList proxies = new ArrayList();
        try
        {
            AIFComponentContext cntxt[] = task.whereReferenced();
            int cntxtLength = cntxt.length;
            for(int i = 0; i < cntxtLength; i++)
            {
                InterfaceAIFComponent relTask = cntxt[i].getComponent();
                if(relTask.getType().equals("Fnd0ProxyTask") && task.equals(((TCComponentFnd0ProxyTask)relTask).getReferenceProperty("fnd0task_tag")))
                    proxies.add((TCComponentFnd0ProxyTask)relTask);
            }

        }
        catch(TCException e)
        {
            logger.error((new StringBuilder("Error getting proxy tasks")).append(e).toString());
        }
        return proxies;
    }

    public static boolean isLinkedTaskWithHome(TCComponent tc)
    {
        return false;
    }

    public static boolean isGateTask(TCComponent tc)
    {
        return isTaskType(tc, TYPE_GATE_TASK);
    }

    public static boolean isWorkEstimateSet(TCComponent tc)
    {
        return false;
    }

    /**
     * Builds the choice list for a workflow-template selector, with the wfNoTemplate label at
     * index 0 and the process templates after it, shifted by one. With three templates the array
     * has four entries. If fetching the templates fails, the error is shown and the list holds
     * only the no-template entry; if the EPMTaskTemplate type is not found, null is returned.
     */
    public static Object[] getWFTemplatesList(TCSession session)
    {
        TCComponentTaskTemplate templates[] = null;
        Object theAbstractNameList[] = null;
        try
        {
            TCComponentTaskTemplateType taskType = (TCComponentTaskTemplateType)session.getTypeComponent("EPMTaskTemplate");
            if(taskType != null)
            {
                try
                {
                    templates = taskType.getProcessTemplates(false, false, null, null, null);
                }
                catch(TCException e)
                {
                    MessageBox.post(e);
                }
                int TemplatesLength = 0;
                if(templates != null)
                    TemplatesLength = templates.length;
                // First entry is the "no template" choice
                theAbstractNameList = new Object[TemplatesLength + 1];
                theAbstractNameList[0] = reg.getString("wfNoTemplate");
                for(int i = 1; i < TemplatesLength + 1; i++)
                    theAbstractNameList[i] = templates[i - 1];

            }
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
        return theAbstractNameList;
    }

    public static boolean isCompletePercentLinked(TCComponent task)
    {
        return false;
    }

    /**
     * Compares the two tasks' schedule UIDs ignoring case; a TCException while reading either one
     * is logged and reported as false.
     */
    public static boolean tasksFromSameSchedule(TCComponent task1, TCComponent task2)
    {
        try
        {
            if(!getScheduleUidForTask(task1).equalsIgnoreCase(getScheduleUidForTask(task2)))
                return false;
        }
        catch(TCException e)
        {
            logger.error("TCException", e);
            return false;
        }
        return true;
    }

    /**
     * Returns the schedule's fnd0SummaryTask reference, or null when the object fails the Schedule
     * type check or the read throws.
     */
    public static TCComponent getSummaryTaskForSchedule(TCComponent schedule)
    {
        try
        {
            TypeHelper.validateType(schedule, "Schedule");
            return schedule.getReferenceProperty("fnd0SummaryTask");
        }
        catch(TCException e)
        {
            return null;
        }
    }

    /**
     * Parses the critical-path colour preference as three comma-separated integers in 0..255 and
     * returns that colour, so 0,128,255 gives that RGB value. Any other value falls back,
     * including two numbers, a fourth number, a space beside a comma or 300. On fallback a message
     * shows the bad value when the view-critical-path preference is true; the preference is then
     * rewritten to 255,0,0 and red is returned.
     */
    public static Color getCrticalPathColor()
    {
        ScheduleViewApplication app = ScheduleViewApplication.getApplication();
        TCSession session = app.getSession();
        TCPreferenceService preferences = session.getPreferenceService();
        boolean viewCriticalPath = preferences.isTrue(0, VIEW_CRITICALPATH_PREF);
        String criticalPathPref = preferences.getString(0, CRITICALTASK_COLOR_PREF);
        StringTokenizer tokens = new StringTokenizer(criticalPathPref, ",");
        int rgb[] = new int[3];
        boolean tokensFound = false;
        int localLength = 0;
        while(tokens.hasMoreTokens()) 
            try
            {
                // A fourth token indexes past rgb and throws, and a token with a space, such as "
                // 128", fails Integer parsing; both cases land in the catch and reject the whole
                // value.
                rgb[localLength] = (new Integer(tokens.nextToken())).intValue();
                localLength++;
                // tokensFound turns true once a third number is stored; the range check below is
                // still needed to reject values such as 300.
                if(localLength == 3)
                    tokensFound = true;
            }
            catch(Exception e)
            {
                tokensFound = false;
                break;
            }
        if(tokensFound && rgb[0] >= 0 && rgb[0] <= 255 && rgb[1] >= 0 && rgb[1] <= 255 && rgb[2] >= 0 && rgb[2] <= 255)
            return new Color(rgb[0], rgb[1], rgb[2]);
        if(viewCriticalPath)
        {
            Object apriori[] = {
                CRITICALTASK_COLOR_PREF, criticalPathPref
            };
            MessageBox.post(MessageFormat.format(r.getString("criticalPathColorPref.MSG"), apriori), r.getString("criticalPathColorPref.ERROR"), 1);
        }
        // Invalid preference value: reset it to red
        String newColor = "255,0,0";
        // A failed write is only logged, and red is returned either way.
        try
        {
            preferences.setString(0, CRITICALTASK_COLOR_PREF, newColor);
        }
        catch(TCException e)
        {
            logger.error("TCException", e);
        }
        return Color.red;
    }

    /**
     * Uses the RACInterface of the task's own schedule when it equals the current project, and the
     * current project's otherwise, so a task from a sub-schedule is judged against the master
     * schedule's critical list. Membership uses List.contains, so equals decides. A TCException is
     * logged and gives false.
     */
    public static boolean isCriticalTask(TCComponent task)
    {
        boolean isCritical = false;
        try
        {
            TCComponentSchedule master = (TCComponentSchedule)ScheduleViewApplication.getApplication().getCurrentProject();
            TCComponentSchedule sub = (TCComponentSchedule)getScheduleForTask(task);
            RACInterface raci = null;
            Object critTasks = null;
            if(master.equals(sub))
                raci = RACInterfaceFactory.singleton().getRACInterface(sub.getSession(), sub);
            else
                raci = RACInterfaceFactory.singleton().getRACInterface(master.getSession(), master);
            if(raci != null)
                critTasks = raci.getCriticalTasksForSchedule();
            if(critTasks != null)
                isCritical = ((List) (critTasks)).contains(task);
        }
        catch(TCException e)
        {
            logger.error("TCException", e);
        }
        return isCritical;
    }

    /**
     * Delegates to SlackTimeCalculator.calculateSlackTime; the initial -1 is always overwritten by
     * its result.
     */
    public static int getTimeSlackForTask(TCComponent task)
    {
        int mins = -1;
        mins = SlackTimeCalculator.calculateSlackTime(task);
        return mins;
    }

    /**
     * Loads the fnd0status LOV labels on the first call and returns the cached array afterwards.
     * The method is synchronized, so concurrent first calls load the labels only once. A null
     * result is not kept and is loaded again on the next call.
     */
    public static synchronized String[] getTaskLOVStatus(TCSession sess)
    {
        if(taskLOVStatus == null)
            taskLOVStatus = StatusPreferneceUtil.getTaskLOVfnd0Status(sess);
        return taskLOVStatus;
    }

    /**
     * Bulk-loads properties for the single component in one getTCPropertiesSet call. The loaded
     * set is the columns in ScheduleColumnsShownPref except predecessors and successors, the names
     * in TaskPropFromRACBasePolicyPref, and object_string. The HashSet drops any name that appears
     * in both lists.
     */
    public static void getAllProps(TCComponent item, TCSession session)
        throws TCException
    {
        ArrayList infos = new ArrayList();
        infos.add(item);
        ColumnIdentifier colArray[] = getPreferenceListHelper("ScheduleColumnsShownPref", 0, session);
        String displayColumns[] = new String[colArray.length];
        for(int i = 0; i < colArray.length; i++)
            displayColumns[i] = (String)colArray[i].getColumnId();

        ColumnIdentifier colArray2[] = getPreferenceListHelper("TaskPropFromRACBasePolicyPref", 0, session);
        String racProps[] = new String[colArray2.length];
        for(int i = 0; i < colArray2.length; i++)
            racProps[i] = (String)colArray2[i].getColumnId();

        HashSet columns = new HashSet();
        // predecessors and successors are left out of the property list, so this call never
        // requests them.
        for(int i = 0; i < displayColumns.length; i++)
            if(!displayColumns[i].equals("predecessors") && !displayColumns[i].equals("successors"))
                columns.add(displayColumns[i]);

        for(int i = 0; i < racProps.length; i++)
            columns.add(racProps[i]);

        columns.add("object_string");
        TCComponentType.getTCPropertiesSet(infos, (String[])columns.toArray(new String[0]));
    }

    /**
     * Returns the task and all its descendants in depth-first pre-order: A with children B and C,
     * and grandchild D under B, gives A, B, D, C. Null gives an empty list. Each task is cast to
     * TCComponentScheduleTask before its children are read, and a TCException is printed and
     * leaves the list gathered so far.
     */
    public static List<TCComponent> getAllTasksInSch(TCComponent baseTask)
    {
        List superTaskList = new ArrayList();
        if(baseTask == null)
            return superTaskList;
        // The list was just created, so this check always passes; duplicates are not removed
        // across subtrees.
        if(!superTaskList.contains(baseTask))
            superTaskList.add(baseTask);
        TCComponent childTasksList[] = null;
        try
        {
            childTasksList = getChildTasks((TCComponentScheduleTask)baseTask);
            for(int i = 0; i < childTasksList.length; i++)
            {
                List childTaskList = new ArrayList();
                TCComponent ch = childTasksList[i];
                childTaskList = getAllTasksInSch(ch);
                TCComponent currentTask;
                // Appends each descendant in the order the recursive call returned them, after the
                // child's position in the parent's list.
                for(Iterator iterator1 = childTaskList.iterator(); iterator1.hasNext(); superTaskList.add(currentTask))
                    currentTask = (TCComponent)iterator1.next();

            }

        }
        catch(TCException e)
        {
            e.printStackTrace();
        }
        return superTaskList;
    }

    /**
     * Turns a string-array preference into ColumnIdentifier objects, one per three-part row
     * returned by ScheduleTreeTableModel.getDisplayableHeaderValue. Any exception is printed and
     * yields an empty array, so getAllProps then adds no columns from that preference.
     */
    public static ColumnIdentifier[] getPreferenceListHelper(String prefName, int prefLevel, TCSession session)
    {
        String prefs[][] = null;
        ColumnIdentifier colArray[] = null;
        try
        {
            String prefValues[] = session.getPreferenceService().getStringArray(prefLevel, prefName);
            prefs = ScheduleTreeTableModel.getDisplayableHeaderValue(session, prefValues);
            colArray = new ColumnIdentifier[prefs.length];
            for(int i = 0; i < prefs.length; i++)
                colArray[i] = new ColumnIdentifier(prefs[i][0], prefs[i][1], prefs[i][2]);

        }
        catch(Exception e)
        {
            e.printStackTrace();
            colArray = new ColumnIdentifier[0];
        }
        return colArray;
    }

    /**
     * Builds the priority labels from the LOV on the ScheduleTask priority property, merges them
     * with the registry defaults through getIntDescriptionList, and caches the result. On a
     * TCException the defaults are returned uncached, so the next call tries the LOV again.
     */
    public static synchronized String[] getTaskLOVPriority(TCSession sess)
    {
        if(taskLOVPriority == null)
            try
            {
                TCComponentType taskType = sess.getTypeComponent("ScheduleTask");
                TCPropertyDescriptor propDesc = taskType.getPropertyDescriptor("priority");
                taskLOVPriority = getIntDescriptionList(propDesc, priority);
            }
            catch(TCException tce)
            {
                return priority;
            }
        return taskLOVPriority;
    }

    /**
     * Same lazy, cached pattern for the dependency_type property of TaskDependency, with the
     * dependencyType labels as defaults.
     */
    public static synchronized String[] getTaskLOVDependency(TCSession sess)
    {
        if(taskLOVDependencies == null)
            try
            {
                TCComponentType taskDependType = sess.getTypeComponent("TaskDependency");
                TCPropertyDescriptor propDesc = taskDependType.getPropertyDescriptor("dependency_type");
                taskLOVDependencies = getIntDescriptionList(propDesc, dependencyType);
            }
            catch(TCException tce)
            {
                return dependencyType;
            }
        return taskLOVDependencies;
    }

    /**
     * Same lazy, cached pattern for the ScheduleTask constraint property, with the four
     * constraintType labels as defaults.
     */
    public static synchronized String[] getTaskLOVConstraints(TCSession sess)
    {
        if(taskLOVConstraints == null)
            try
            {
                TCComponentType taskType = sess.getTypeComponent("ScheduleTask");
                TCPropertyDescriptor propDesc = taskType.getPropertyDescriptor("constraint");
                taskLOVConstraints = getIntDescriptionList(propDesc, constraintType);
            }
            catch(TCException tce)
            {
                return constraintType;
            }
        return taskLOVConstraints;
    }

    /**
     * Same lazy, cached pattern for the tc_type property of BillRate, with the two billRateTypes
     * labels as defaults.
     */
    public static synchronized String[] getCostLOVBillRateTypes(TCSession sess)
    {
        if(costLOVBillRateTypes == null)
            try
            {
                TCComponentType billRateType = sess.getTypeComponent("BillRate");
                TCPropertyDescriptor propDesc = billRateType.getPropertyDescriptor("tc_type");
                costLOVBillRateTypes = getIntDescriptionList(propDesc, billRateTypes);
            }
            catch(TCException tce)
            {
                return billRateTypes;
            }
        return costLOVBillRateTypes;
    }

    /**
     * Same lazy, cached pattern for workflow_trigger_type on ScheduleTask, with the five
     * wfTriggerType labels as defaults.
     */
    public static synchronized String[] getTaskLOVWfTriggers(TCSession sess)
    {
        if(taskLOVWfTriggerTypes == null)
            try
            {
                TCComponentType taskType = sess.getTypeComponent("ScheduleTask");
                TCPropertyDescriptor propDesc = taskType.getPropertyDescriptor("workflow_trigger_type");
                taskLOVWfTriggerTypes = getIntDescriptionList(propDesc, wfTriggerType);
            }
            catch(TCException tce)
            {
                return wfTriggerType;
            }
        return taskLOVWfTriggerTypes;
    }

    /**
     * Same lazy, cached pattern for fixed_type on ScheduleTask, with the three fixedType labels as
     * defaults.
     */
    public static synchronized String[] getTaskLOVFixedTypes(TCSession sess)
    {
        if(taskLOVFixedTypes == null)
            try
            {
                TCComponentType taskType = sess.getTypeComponent("ScheduleTask");
                TCPropertyDescriptor propDesc = taskType.getPropertyDescriptor("fixed_type");
                taskLOVFixedTypes = getIntDescriptionList(propDesc, fixedType);
            }
            catch(TCException tce)
            {
                return fixedType;
            }
        return taskLOVFixedTypes;
    }

    // Uses the LOV display descriptions, filling missing or blank entries from the given defaults
    private static String[] getIntDescriptionList(TCPropertyDescriptor propDesc, String InternalNoLOV[])
        throws TCException
    {
        String lov[] = null;
        TCComponentListOfValues tccLOV = propDesc.getLOV();
        String InternalLOV[];
        // There are three outcomes. No LOV, or an empty description list, returns the defaults
        // array itself. A shorter list is padded to the length of the defaults. An equal or longer
        // list is kept, with its blank slots filled.
        if(tccLOV == null)
        {
            InternalLOV = InternalNoLOV;
        } else
        {
            InternalLOV = tccLOV.getListOfValues().getDispDescription();
            if(InternalLOV == null || InternalLOV.length == 0)
                InternalLOV = InternalNoLOV;
            else
            if(InternalLOV.length < InternalNoLOV.length)
            {
                // For example, seven default priority labels and five LOV descriptions give seven
                // entries: the first five from the LOV and the last two from the defaults.
                lov = new String[InternalNoLOV.length];
                for(int i = 0; i < InternalLOV.length; i++)
                    lov[i] = InternalLOV[i];

                for(int i = InternalLOV.length; i < InternalNoLOV.length; i++)
                    lov[i] = InternalNoLOV[i];

                InternalLOV = lov;
            } else
            {
                // lov and InternalLOV are the same array here, so blanks are overwritten in the
                // array that getDispDescription returned. With four defaults and six descriptions,
                // a blank at index 2 takes default 2 and a blank at index 5 becomes an empty
                // string.
                lov = InternalLOV;
                for(int i = 0; i < InternalLOV.length; i++)
                    if(InternalLOV[i] == null || InternalLOV[i].trim().length() == 0)
                        if(i < InternalNoLOV.length)
                            InternalLOV[i] = InternalNoLOV[i];
                        else
                            InternalLOV[i] = "";

            }
        }
        return InternalLOV;
    }

    /**
     * Converts the task UID to a long through OidBroker and wraps it as a task hash key.
     */
    public static HashKey getHashKey(TCComponent task)
    {
        return OidHashKey.createTaskHashKey(OidBroker.singleton().getLong(task.getUid()));
    }

    /**
     * Type names containing Combined are never looked up and give false. Otherwise the result is
     * true when ScheduleTask appears in the type's class-name hierarchy. A missing type, an empty
     * hierarchy or a logged TCException gives false.
     */
    public static boolean isSubClassOfScheduleTask(String typeName, TCSession sess)
    {
        String superTypeNameHierarchy[] = null;
        try
        {
            TCComponentType superType = null;
            if(!typeName.contains("Combined"))
                superType = sess.getTypeComponent(typeName);
            if(superType != null)
                superTypeNameHierarchy = superType.getClassNameHierarchy();
            if(superTypeNameHierarchy == null || superTypeNameHierarchy.length <= 0)
                return false;
            for(int i = 0; i < superTypeNameHierarchy.length; i++)
                if(superTypeNameHierarchy[i].equals("ScheduleTask"))
                    return true;

        }
        catch(TCException tae)
        {
            logger.error("Unexpected error occurred while getting Calls Hierarchy for ScheduleTask.", tae);
            return false;
        }
        return false;
    }

    /**
     * Compares the task's schedule with schedule by reference. When that fails and
     * checkSubSchedules is set, it searches the collection that ScheduleHelper.getSubSchedules
     * returns for schedule with its flag true. Null arguments give false, and a TCException is
     * printed and leaves the result false.
     */
    public static boolean isScheduleOfTask(TCComponentScheduleTask task, TCComponentSchedule schedule, boolean checkSubSchedules)
    {
        boolean isContained = false;
        try
        {
            if(task == null || schedule == null)
                return isContained;
            TCComponentSchedule taskSchedule = (TCComponentSchedule)getScheduleForTask(task);
            isContained = taskSchedule == schedule;
            if(!isContained && checkSubSchedules)
            {
                Collection subschedules = ScheduleHelper.getSubSchedules(schedule, true);
                isContained = subschedules.contains(taskSchedule);
            }
        }
        catch(TCException e)
        {
            e.printStackTrace();
        }
        return isContained;
    }

    /**
     * Reads sch_task_deliverable_list, the same property that getTaskDeliverables returns.
     */
    public static TCComponent[] getTaskQualifications(TCComponentScheduleTask tc)
        throws TCException
    {
        return tc.getTCProperty(TASK_DELIVERAGLE_TAGLIST).getReferenceValueArray();
    }

    /**
     * Equal names give true at once. Otherwise it looks up superTypeName and returns true when
     * className appears in that type's class-name hierarchy. A missing type, an empty hierarchy or
     * a logged TCException gives false.
     */
    public static boolean isSubClassOfGivenClass(String className, String superTypeName, TCSession sess)
    {
        String superTypeNameHierarchy[] = null;
        try
        {
            if(className.compareTo(superTypeName) == 0)
                return true;
            TCComponentType superType = sess.getTypeComponent(superTypeName);
            if(superType != null)
                superTypeNameHierarchy = superType.getClassNameHierarchy();
            if(superTypeNameHierarchy == null || superTypeNameHierarchy.length <= 0)
                return false;
            for(int i = 0; i < superTypeNameHierarchy.length; i++)
                if(superTypeNameHierarchy[i].equals(className))
                    return true;

        }
        catch(TCException tae)
        {
            logger.error("Unexpected error occurred while executing TaskHelper::isSubClassofGivenClass.", tae);
            return false;
        }
        return false;
    }

    /**
     * Reads approved_work as an integer, while getWorkApproved reads work_approved as a double.
     */
    public static int getApprovedWork(TCComponent tc)
        throws TCException
    {
        return ComponentHelper.getIntProperty(tc, "ScheduleTask", ATTR_APPR_WORK);
    }

    /**
     * Message registry for this class; it supplies the default labels and the texts for the length
     * and critical-path messages.
     */
    static Registry r;
    /**
     * Workflow-rule registry that supplies the trigger labels and the no-template entry of
     * getWFTemplatesList.
     */
    static Registry reg;
    /**
     * Dependencies registry that supplies the dependency-type labels.
     */
    static Registry dReg;
    /**
     * Costs registry that supplies the bill-rate labels.
     */
    private static final Registry cReg;
    private static final Logger logger;
    /**
     * Default label arrays filled once in the static initializer, which getIntDescriptionList uses
     * as fallbacks and padding. The merge is positional, so entry i stands in for LOV description
     * i.
     */
    private static final String priority[];
    private static final String fixedType[];
    public static final String taskType[];
    public static final String dependencyType[];
    private static final String constraintType[];
    private static final String billRateTypes[];
    private static final String wfTriggerType[];
    /**
     * Integer task-type codes that isTaskType compares with task_type or fnd0type. They are set to
     * 0 through 7 in the static initializer and are not final, so any reassignment changes every
     * type check.
     */
    public static int TYPE_NORMAL_TASK;
    public static int TYPE_MILESTONE;
    public static int TYPE_SUMMARY_TASK;
    public static int TYPE_PHASE_TASK;
    public static int TYPE_GATE_TASK;
    public static int LINK_TASK_TYPE;
    public static int TYPE_SCHEDULESUMMARY_TASK;
    public static int TYPE_ORPHANED_TASK;
    /**
     * State names; isTaskComplete compares against the same text as STATE_COMPLETE.
     */
    public static String STATE_NOT_STARTED;
    public static String STATE_IN_PROGRESS;
    public static String STATE_CLOSED;
    public static String STATE_COMPLETE;
    /**
     * Property names used by the getters; the static initializer assigns each one.
     */
    public static String ATTR_NAME;
    public static String ATTR_OBJ_STRING;
    public static String ATTR_DURATION;
    public static String ATTR_PERC_COMPLETE;
    public static String ATTR_STATUS;
    public static String ATTR_FND0STATUS;
    public static String ATTR_FND0STATE;
    public static String ATTR_PRIORITY;
    public static String ATTR_DESCRIPTION;
    public static String ATTR_ACTUAL_START_DATE;
    public static String ATTR_ACTUAL_FINISH_DATE;
    public static String ATTR_TASK_TYPE;
    public static String ATTR_WORK_EST;
    public static String ATTR_WORK_APPR;
    public static String ATTR_WORK_COMPLETE;
    public static String ATTR_PARENT_TASK;
    public static String ATTR_SCHEDULE;
    public static String ATTR_SUBTASKS;
    public static String ATTR_START_DATE;
    public static String ATTR_END_DATE;
    public static String ATTR_WORKFLOW_PROCESS;
    public static String ATTR_EPM_SCHEDULE_TASK;
    public static String ATTR_WORKFLOW_TEMPLATE;
    public static String ATTR_WORKFLOW_TRIGGER;
    public static String ATTR_MS_INTEGRATION_LINK;
    public static String TASK_DELIVERAGLE_TAGLIST;
    public static String CHILD_TASK_TAGLIST;
    public static String SECONDARY_OBJECT;
    public static String ATTR_PRIV_USER;
    public static String ATTR_PROCESS_OWNER;
    public static String ATTR_OWNING_USER;
    public static String ATTR_WHAT_IF_MODE;
    public static final String ITEM_LONG_NAME_PREF = "TC_Allow_Longer_ID_Name";
    public static String CRITICALTASK_COLOR_PREF;
    public static String VIEW_CRITICALPATH_PREF;
    public static final String COMMA = ",";
    public static final String EMPTY_STRING = "";
    public static final String SITE_ID_DELIMITER = ":";
    public static final String MS_INTEG_STAT = "TRUE";
    /**
     * Execution-related property names. EDITABLE_PROPERTIES copies them and adds further editable
     * ones, and the set absorbs repeats.
     */
    public static final Set<String> EXECUTION_PROPERTIES;
    public static String ATTR_APPR_WORK;
    public static final Set<String> EDITABLE_PROPERTIES;
    public static final String USERNAME = "user_name";
    /**
     * Lazily filled LOV label caches, each written only inside its synchronized getter; null means
     * not loaded yet.
     */
    private static String taskLOVStatus[];
    private static String taskLOVPriority[];
    private static String taskLOVWfTriggerTypes[];
    private static String taskLOVConstraints[];
    private static String taskLOVDependencies[];
    private static String costLOVBillRateTypes[];
    private static String taskLOVFixedTypes[];
    public static final int WIDTH_SCALE_FACTOR = 6;

    /**
     * Runs once when the class loads. The registries and the logger are set before the label
     * arrays because the arrays are read from those registries.
     */
    static 
    {
        // Creating an instance lets Registry.getRegistry locate this class's registry; the
        // TaskHelper constructor declared above has an empty body.
        r = Registry.getRegistry(new TaskHelper());
        reg = Registry.getRegistry("com.teamcenter.rac.schedule.commands.workflowrule.workflowrule");
        dReg = Registry.getRegistry("com.teamcenter.rac.schedule.commands.dependencies.dependencies");
        cReg = Registry.getRegistry("com.teamcenter.rac.schedule.commands.costs.costs");
        logger = Logger.getLogger(com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper.class);
        // Seven priority labels, matched to the priority LOV entries by position.
        String tmp[] = {
            r.getString("priorityLowest"), r.getString("priorityLow"), r.getString("priorityMediumLow"), r.getString("priorityMedium"), r.getString("priorityHigh"), r.getString("priorityVeryHigh"), r.getString("priorityHighest")
        };
        priority = tmp;
        String fixedTypeLabels[] = {
            r.getString("fixedTypeFixedWork"), r.getString("fixedTypeFixedDuration"), r.getString("fixedTypeFixedResources")
        };
        fixedType = fixedTypeLabels;
        String taskTypeLabels[] = {
            r.getString("taskTypeStandard"), r.getString("taskTypeMilestone"), r.getString("taskTypeSummaryTask"), r.getString("taskTypePhaseTask"), r.getString("taskTypeGateTask"), r.getString("taskTypeLinkTask"), r.getString("taskTypeScheduleSummaryTask"), 
            r.getString("taskTypeOrphanedTask")
        };
        taskType = taskTypeLabels;
        String dependencyTypeLabels[] = {
            dReg.getString("fts"), dReg.getString("ftf"), dReg.getString("sts"), dReg.getString("stf"), dReg.getString("ptg")
        };
        dependencyType = dependencyTypeLabels;
        String constraintTypeLabels[] = {
            r.getString("contraintTypeNoConstraint"), r.getString("contraintTypeALAP"), r.getString("contraintTypeASAP"), r.getString("contraintTypeFIXED")
        };
        constraintType = constraintTypeLabels;
        String billRateTypeLabels[] = {
            cReg.getString("billRates.MULTIPLIER"), cReg.getString("billRates.CUSTOM_RATE")
        };
        billRateTypes = billRateTypeLabels;
        String wfTriggerTypeLabels[] = {
            reg.getString("wfNoTrigger"), reg.getString("wfPredComplete"), reg.getString("wfScheduledStartDate"), reg.getString("wfBoth"), reg.getString("wfEither")
        };
        wfTriggerType = wfTriggerTypeLabels;
        // Task-type codes 0 to 7, in the same order as the eight entries of taskType.
        TYPE_NORMAL_TASK = 0;
        TYPE_MILESTONE = 1;
        TYPE_SUMMARY_TASK = 2;
        TYPE_PHASE_TASK = 3;
        TYPE_GATE_TASK = 4;
        LINK_TASK_TYPE = 5;
        TYPE_SCHEDULESUMMARY_TASK = 6;
        TYPE_ORPHANED_TASK = 7;
        STATE_NOT_STARTED = "not_started";
        STATE_IN_PROGRESS = "in_progress";
        STATE_CLOSED = "closed";
        STATE_COMPLETE = "complete";
        ATTR_NAME = "object_name";
        ATTR_OBJ_STRING = "object_string";
        ATTR_DURATION = "duration";
        ATTR_PERC_COMPLETE = "complete_percent";
        ATTR_STATUS = "status";
        ATTR_FND0STATUS = "fnd0status";
        ATTR_FND0STATE = "fnd0state";
        ATTR_PRIORITY = "priority";
        ATTR_DESCRIPTION = "object_desc";
        ATTR_ACTUAL_START_DATE = "actual_start_date";
        ATTR_ACTUAL_FINISH_DATE = "actual_finish_date";
        ATTR_TASK_TYPE = "task_type";
        ATTR_WORK_EST = "work_estimate";
        ATTR_WORK_APPR = "work_approved";
        ATTR_WORK_COMPLETE = "work_complete";
        ATTR_PARENT_TASK = "fnd0ParentTask";
        ATTR_SCHEDULE = "schedule_tag";
        ATTR_SUBTASKS = "Child Scheduled Tasks";
        ATTR_START_DATE = "start_date";
        ATTR_END_DATE = "finish_date";
        ATTR_WORKFLOW_PROCESS = "workflow_process";
        ATTR_EPM_SCHEDULE_TASK = "Fnd0EPMScheduleTask";
        ATTR_WORKFLOW_TEMPLATE = "workflow_template";
        ATTR_WORKFLOW_TRIGGER = "workflow_trigger_type";
        ATTR_MS_INTEGRATION_LINK = "ms_integration_link";
        TASK_DELIVERAGLE_TAGLIST = "sch_task_deliverable_list";
        CHILD_TASK_TAGLIST = "child_task_taglist";
        SECONDARY_OBJECT = "secondary_object";
        ATTR_PRIV_USER = "privileged_user";
        ATTR_PROCESS_OWNER = "fnd0workflow_owner";
        ATTR_OWNING_USER = "owning_user";
        ATTR_WHAT_IF_MODE = "fnd0WhatIfMode";
        CRITICALTASK_COLOR_PREF = "SM_CriticalPath_Color";
        VIEW_CRITICALPATH_PREF = "SM_View_CriticalPath";
        // EXECUTION_PROPERTIES must be filled before EDITABLE_PROPERTIES copies it below.
        EXECUTION_PROPERTIES = new HashSet();
        EXECUTION_PROPERTIES.add("actual_finish_date");
        EXECUTION_PROPERTIES.add("actual_start_date");
        EXECUTION_PROPERTIES.add("complete_percent");
        EXECUTION_PROPERTIES.add("fnd0state");
        EXECUTION_PROPERTIES.add("fnd0status");
        EXECUTION_PROPERTIES.add("work_complete");
        EXECUTION_PROPERTIES.add("work_remaining");
        EXECUTION_PROPERTIES.add("workflow_process");
        ATTR_APPR_WORK = "approved_work";
        EDITABLE_PROPERTIES = new HashSet();
        EDITABLE_PROPERTIES.addAll(EXECUTION_PROPERTIES);
        EDITABLE_PROPERTIES.add("object_name");
        EDITABLE_PROPERTIES.add("object_desc");
        EDITABLE_PROPERTIES.add("priority");
        EDITABLE_PROPERTIES.add("fixed_type");
        // The actual dates, work_complete, complete_percent and fnd0status are already present
        // from EXECUTION_PROPERTIES, so these adds leave the set unchanged.
        EDITABLE_PROPERTIES.add("actual_start_date");
        EDITABLE_PROPERTIES.add("actual_finish_date");
        EDITABLE_PROPERTIES.add("wbs_code");
        EDITABLE_PROPERTIES.add("start_date");
        EDITABLE_PROPERTIES.add("finish_date");
        EDITABLE_PROPERTIES.add("duration");
        EDITABLE_PROPERTIES.add("work_estimate");
        EDITABLE_PROPERTIES.add("work_complete");
        EDITABLE_PROPERTIES.add("complete_percent");
        EDITABLE_PROPERTIES.add("fnd0status");
        EDITABLE_PROPERTIES.add("constraint");
    }
}
