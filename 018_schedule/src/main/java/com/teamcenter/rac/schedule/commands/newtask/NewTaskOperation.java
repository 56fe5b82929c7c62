/*
 * Creates one task from the values the new task dialog held when this operation was constructed.
 * The constructor copies those values, since executeOperation runs later and reads only its own
 * fields. executeOperation finds the current schedule, picks the parent and the previous sibling
 * from the selection, then passes the values either to the phase gate runner or to the task model
 * as a single create container. It shows a wait cursor throughout and restores the default cursor
 * in finally, on return, success or exception.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.common.util.SchedulingExceptionHandler;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.StringValuePair;
import com.teamcenter.rac.schedule.project.scheduling.TaskCreateContainer;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreatePhaseGateStructureRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Creates the task entered in the new task dialog in the current schedule: after the selected
 * task, under its parent, or else under the schedule summary task. With the phase gate option the
 * task is created with its phase and gate structure.
 */
public class NewTaskOperation extends AbstractSchedulingOperation
{
    protected String taskName;
    protected String taskDescription;
    protected String taskSubType;
    protected int taskType;
    protected boolean createPGStruct;
    /**
     * Starts as the current time and keeps it when the dialog gives no start date.
     */
    protected GregorianCalendar startDate = new GregorianCalendar();
    protected GregorianCalendar finishDate = new GregorianCalendar();
    protected int work;
    protected int complete;

    public NewTaskOperation(NewTaskDialog dialog)
    {
        super();
        taskName = dialog.getTaskName();
        taskDescription = dialog.getTaskDescription();
        taskType = dialog.getTaskType();
        createPGStruct = dialog.getCreatePGStruct().booleanValue();
        taskSubType = dialog.dialogPanel.getItemType();
        // With no entered date, the start is now and the finish is the start.
        Date start = dialog.getTaskStartDate();
        if (start != null)
        {
            startDate.setTime(start);
        }
        Date due = dialog.getTaskduDate();
        finishDate.setTime(due != null ? due : startDate.getTime());
        work = dialog.getTaskWork();
        complete = dialog.getTaskComplete();
    }

    public void executeOperation() throws Exception
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            TCComponent schedule = panel.getCurrentProject();
            // With no open schedule the error box is posted and nothing is created; the finally
            // block still restores the cursor.
            if (schedule == null)
            {
                Registry registry = Registry.getRegistry(this);
                MessageBox.post(registry.getString("failToCreate"), registry.getString("error.TITLE"), 1);
                return;
            }
            TCComponent parent = null;
            TCComponent previous = null;
            TCComponent selected = panel.getSelectedComponent();
            if (selected instanceof TCComponentScheduleTask)
            {
                // A selected task that has a parent makes the new task a sibling placed after it;
                // a selected task with no parent, or a selection that is not a task, leaves both
                // parent and previous null.
                parent = TaskHelper.getParentForTask(selected);
                if (parent != null)
                {
                    previous = selected;
                }
            }
            if (parent == null)
            {
                // The new task then goes under the schedule summary task with no previous sibling,
                // so the create call gets a null previous ID.
                parent = ScheduleHelper.getScheduleSummaryTask(schedule);
            }
            getSession().setStatus(Registry.getRegistry(this).getString("creatingNewTask") + " " + taskName + " ...");
            if (createPGStruct)
            {
                // The runner places the structure by the selection itself.
                ScheduleManagement.TaskCreateContainer container = new ScheduleManagement.TaskCreateContainer();
                // This container takes only the type, name, description and dates; the task type,
                // work, percent complete, parent and previous values are not passed on this path.
                container.objectType = taskSubType;
                container.name = taskName;
                container.desc = taskDescription;
                container.start = startDate;
                container.finish = finishDate;
                new CreatePhaseGateStructureRunner(container).execute();
            }
            else
            {
                TaskCreateContainer container = new TaskCreateContainer();
                container.setTaskName(taskName);
                container.setTaskType(taskType);
                container.setTaskStart(startDate);
                container.setTaskEnd(finishDate);
                container.setWorkEstimate(work);
                container.setPercentComplete(complete);
                container.setParentTaskId(parent == null ? null : parent.getUid());
                container.setPrevTaskIDSameLevel(previous == null ? null : previous.getUid());
                Collection<StringValuePair> pairs = new ArrayList<StringValuePair>();
                // Priority is always 3, a null description is sent as an empty string, and the sub
                // type is sent only when the dialog gave one.
                pairs.add(new StringValuePair("priority", 3));
                pairs.add(new StringValuePair("object_desc", taskDescription == null ? "" : taskDescription));
                if (taskSubType != null)
                {
                    pairs.add(new StringValuePair("item_sub_type", taskSubType));
                }
                container.setStringValuePair(pairs);
                Collection<TaskCreateContainer> containers = new ArrayList<TaskCreateContainer>();
                containers.add(container);
                // createTasks takes a collection of containers; here it holds exactly one, created
                // in the current schedule.
                ModelFactory.singleton(getSession()).getTaskModel().createTasks(containers, schedule.getUid());
            }
            // An abort request only changes the status text, shown after creation has already run.
            if (isAbortRequested())
            {
                getSession().setStatus(Registry.getRegistry(this).getString("abort"));
            }
            else
            {
                getSession().setReadyStatus();
            }
        }
        catch (SchedulingException e)
        {
            // Only SchedulingException is handled here; any other exception leaves
            // executeOperation after the cursor is restored.
            SchedulingExceptionHandler.handleScheduleException(e);
        }
        finally
        {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
