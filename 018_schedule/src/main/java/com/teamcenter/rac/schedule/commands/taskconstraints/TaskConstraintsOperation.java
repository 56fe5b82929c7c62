/*
 * Sends one scheduling-constraint code to the server for a list of schedule tasks, then refreshes
 * the schedule view. Each task becomes an update container holding a single "constraint"
 * attribute, and all containers go to the server in one UpdateSchedulesTaskRunner call. If any
 * task is a summary, phase or schedule summary task, the user is asked to confirm once before
 * anything is sent. After a successful update, each task fires a change event and the panel is
 * given the first updated UID and a delayed redraw.
 */
package com.teamcenter.rac.schedule.commands.taskconstraints;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class TaskConstraintsOperation extends AbstractSchedulingOperation
{
    private static final Logger logger = Logger.getLogger(TaskConstraintsOperation.class);
    /**
     * Code chosen in the dialog: 0 none, 1 ALAP, 2 ASAP, 3 fixed.
     */
    private int constraint;
    private ArrayList<TCComponentScheduleTask> tasks;

    public TaskConstraintsOperation(ArrayList<TCComponentScheduleTask> tasks, int constraint)
    {
        this.constraint = 0;
        this.tasks = null;
        this.tasks = tasks;
        this.constraint = constraint;
    }

    public void executeOperation()
        throws Exception
    {
        // A null list does nothing; an empty list builds no containers, so no server call is made.
        if(tasks == null)
            return;
        ArrayList containers = null;
        try
        {
            // set once the user has confirmed applying a constraint to summary tasks
            int i = 0;
            // Example: three tasks with constraint 2 give three containers, each with attrValue
            // "2".
            containers = new ArrayList();
            TCComponentSchedule schedule = null;
            for(Iterator iterator = tasks.iterator(); iterator.hasNext();)
            {
                TCComponentScheduleTask task = (TCComponentScheduleTask)iterator.next();
                // Only the first summary-like task triggers the prompt, because i is set to 1
                // before the dialog is shown.
                if((TaskHelper.isSummaryTask(task) || TaskHelper.isPhaseTask(task) || TaskHelper.isScheduleSummaryTask(task)) && i == 0)
                {
                    Registry registry = Registry.getRegistry(this);
                    i = 1;
                    int answer = ConfirmationDialog.post(ScheduleViewApplication.getApplication().getDesktop().getFrame(), registry.getString("apply.summary.constraint.TITLE"), registry.getString("apply.summary.constraint"));
                    // An answer of 1 ends the whole operation before the server call, so no task
                    // is updated, including tasks already added to containers.
                    if(answer == 1)
                        return;
                }
                ScheduleManagement.ObjectUpdateContainer container = new ScheduleManagement.ObjectUpdateContainer();
                container.object = task;
                container.updates = new ScheduleManagement.AttributeUpdateContainer[1];
                ScheduleManagement.AttributeUpdateContainer attrUpdate = new ScheduleManagement.AttributeUpdateContainer();
                attrUpdate.attrName = "constraint";
                attrUpdate.attrValue = Integer.toString(constraint);
                // The attribute type comes from the constraint code and not from a fixed value.
                attrUpdate.attrType = ScheduleHelper.getAttrtype(constraint);
                container.updates[0] = attrUpdate;
                containers.add(container);
                // Reassigned on each pass, so the schedule passed to the runner is the one that
                // owns the last task in the list.
                schedule = (TCComponentSchedule)TaskHelper.getScheduleForTask(task);
            }

            if(containers != null && containers.size() > 0)
            {
                ScheduleManagement.ObjectUpdateContainer containerArray[] = new ScheduleManagement.ObjectUpdateContainer[containers.size()];
                containerArray = (ScheduleManagement.ObjectUpdateContainer[])containers.toArray(containerArray);
                UpdateSchedulesTaskRunner runner = new UpdateSchedulesTaskRunner(schedule, containerArray);
                int status = runner.execute();
                ServiceData results = (ServiceData)runner.getResults();
                ScheduleViewApplicationPanel applicationPanel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
                // Change events and the redraw happen only on status 0 with at least one updated
                // object; otherwise the results are not shown.
                if(status == 0)
                {
                    int updatedCount = results.sizeOfUpdatedObjects();
                    if(updatedCount > 0)
                    {
                        for(Iterator taskIterator = tasks.iterator(); taskIterator.hasNext(); ((TCComponentScheduleTask)taskIterator.next()).fireComponentChangeEvent());
                        HashSet uids = new HashSet();
                        // Only the UID of the first updated object is stored for the panel, even
                        // when several tasks changed.
                        uids.add(results.getUpdatedObject(0).getUid());
                        applicationPanel.newTaskRefIdCont = new ReferenceIDContainer(uids);
                        // The panel redraw job is scheduled with a 50 ms delay instead of running
                        // inline.
                        applicationPanel.jobRedraw.schedule(50L);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Failures are logged and shown to the user.
            logger.error("TCException", e);
            MessageBox.post(e);
        }
    }

}
