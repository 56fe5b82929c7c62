package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleDeliverable;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.wizardpages.ScheduleDeliverableTreeModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The class represents the root of the tree which forms the view model for
 * Task Assignments. The tree structure is made up of
 * the root view which is this class and the child tasks under the root. Each
 * of these child task {@link ScheduleTaskTreeModel} represent the tree nodes
 * under the root {@link ScheduleTreeRoot} and also has children assignments of 
 * type {@link AssignmentTreeModel} under each of them.
 * 
 * The class helps to fetch the child tasks under schedule and sets them as 
 * child tree model nodes under this {@link ScheduleTreeRoot}.
 * 
 * 
 */
public class ScheduleTreeRoot extends ResourceTreeModel
{
    /**
     * A list of tasks picked by the user
     */
    private List<TCComponent> selectedTasks = null;

    /**
     * Flag to indicate whether the children tasks under this
     * {@link ScheduleTreeRoot} has been fetched or not.
     */
    private boolean childTaskFetched = false;

    /**
     * Represents the Assignment cache from which the assignment can be
     * retrieved
     */
    private UIAssignmentCache assignmentCache = null;

    /**
     * Set after the first deliverable read, whether or not that read succeeded.
     */
    private boolean isDeliverablesFetched = false;

    private List<ScheduleDeliverableTreeModel> schDeliverables = new ArrayList<ScheduleDeliverableTreeModel>();

    private static final Logger logger = Logger.getLogger(ScheduleTreeRoot.class);

    /**
     * Constructs a task model view for Task Resource assignment
     * 
     * @param component
     *            Task or schedule component represented by this model view
     * @param session
     */
    public ScheduleTreeRoot(TCComponent component, TCSession session,
            UIAssignmentCache assignmentCache)
    {
        super(component,session);
        this.assignmentCache = assignmentCache;
    }

    /**
     * Leaves the assignment cache null, so task models under this root cannot read assignments.
     */
    public ScheduleTreeRoot(TCComponent component, TCSession session)
    {
        super(component,session);
    }

    /**
     * Retrieves the children task (if any) under this schedule and sets them
     * as child under the root {@link ScheduleTreeRoot}.
     * @return
     *          List<ScheduleTaskTreeModel>
     */
    private List<ScheduleTaskTreeModel> getChildTasksUnderSchedule()
    {
        TCComponentSchedule schedule = getUnderlyingObject();
        // When the underlying object is not a schedule, this falls back to the project open in the
        // schedule view.
        if(schedule == null)
        {
            schedule = ScheduleViewApplication.getApplication()
                    .getScheduleViewApplicationPanel().getCurrentProject();
        }
        // Child tasks are listed under the schedule's summary task. The loop below skips the
        // summary task itself.
        TCComponentScheduleTask task = (TCComponentScheduleTask) TaskHelper.getSummaryTaskForSchedule(schedule);
        TCComponent[] components = null;
        List<ScheduleTaskTreeModel> myList = new ArrayList<ScheduleTaskTreeModel>();
        try
        {
            components = TaskHelper.getChildTasks(task, getSession(), schedule);
            
        } catch (TCException e)
        {
            logger.error("Exception:getChildTasksUnderSchedule",e);
        }
        if(components != null && components.length > 0)
        {
            for(TCComponent tc: components)
            {
                if(TaskHelper.isScheduleSummaryTask(tc))
                    continue;
                
                if(tc instanceof TCComponentScheduleTask)
                {
                    TCComponentScheduleTask scheduletask = 
                            (TCComponentScheduleTask)tc;
                    boolean selected = wasNodeSelected(scheduletask);
                    ScheduleTaskTreeModel model = new ScheduleTaskTreeModel(
                            scheduletask, selected, getSession());
                    model.setParent(this);
                    // Each child shares this root, which gives it the selection list and the
                    // assignment cache.
                    model.setScheduleModel(this);
                    myList.add(model);
                }
            }
        }
        // Marked fetched even when nothing came back or the query failed, so the root never
        // queries again.
        setChildTaskFetched(true);
        return myList;
    }
    
    public List<ScheduleDeliverableTreeModel> getScheduleDeliverables()
    {
       if(!isDeliverablesFetched)
       {
           try
           {
               // When the underlying object is not a schedule, this falls back to the project open in the
               // schedule view.
               TCComponentSchedule schedule = getUnderlyingObject();
               if(schedule == null)
               {
                   schedule = ScheduleViewApplication.getApplication()
                           .getScheduleViewApplicationPanel().getCurrentProject();
               }
               TCComponent[] deliverables = 
                       schedule.getReferenceListProperty("schedule_deliverable_list");
               if(deliverables != null && deliverables.length > 0)
               {   TCComponentScheduleDeliverable tc;
                  ScheduleDeliverableTreeModel model;
                   for(TCComponent component: deliverables)
                   {
                       // References of any other type are skipped.
                       if(component instanceof TCComponentScheduleDeliverable)
                       {
                           tc = (TCComponentScheduleDeliverable)component;
                           model = new ScheduleDeliverableTreeModel(tc, getSession());
                           model.setParent(this);
                           schDeliverables.add(model);
                       }
                   }
                   
               }
           } catch (TCException e)
           {
               logger.error("Exception::getScheduleDeliverables",e);
           }
           isDeliverablesFetched = true;
       }
       // Repeated calls return the same list instance.
       return schDeliverables;
    }
    /**
     * Indicates if the specified task was selected or not.
     * 
     * @param scheduletask
     *            Task component to be queried
     * @return <code> true </code> if the task has been picked by the user,
     * <code> false </code> otherwise.
     */
    protected boolean wasNodeSelected(TCComponentScheduleTask scheduletask)
    {
        boolean selected = false;
        // A null or empty selection list means no task is preselected.
        if(selectedTasks != null && selectedTasks.size() > 0)
        {
            for(TCComponent tc: selectedTasks)
            {
                if(tc instanceof TCComponentScheduleTask)
                {
                    TCComponentScheduleTask task = (TCComponentScheduleTask)tc;
                    // Compared by UID, so a different component instance for the same task still
                    // matches.
                    selected = task.getUid().equals(
                            scheduletask.getUid());
                    if(selected)
                        break;
                }
            }
        }
        return selected;
    }

    /**
     * Returns the underlying schedule object associated witht this model
     * {@link TCComponentSchedule}.
     * @return TCComponentSchedule
     */
    public TCComponentSchedule getUnderlyingObject()
    {
        TCComponent tc = super.getUnderlyingObject();
        TCComponentSchedule schedule = null;
        if(tc instanceof TCComponentSchedule)
            schedule = (TCComponentSchedule)tc;
        return schedule;
    }

    /**
     * Returns the child nodes under this {@link ScheduleTreeRoot}. Uses lazy
     * loading. The first time this call is made, the child tasks under the
     * schedule are computed and a {@link ScheduleTaskTreeModel} is created
     * for each of them.
     * @return List<ResourceTreeModel>
     */
    public List<ResourceTreeModel> getChilds()
    {
        if(!isChildTaskFetched())
            getChildTasksUnderSchedule();
        return childs;
    }

    /**
     * Returns a list of tasks which have been previously picked by the user
     * @return List<TCComponent>
     */
    public List<TCComponent> getSelectedTasks()
    {
        return selectedTasks;
    }

    /**
     * Sets a list of schedule tasks which have been previously selected by the
     * user.
     * @param selectedTasks
     */
    public void setSelectedTasks(List<TCComponent> selectedTasks)
    {
        // Stored as given, not copied. Selection is read only when each child model is created, so
        // set this list before the children are built.
        this.selectedTasks = selectedTasks;
    }

    /**
     * Indicates if the children tasks under this {@link ScheduleTreeRoot} have
     * beeen fetched or not.
     * @return <code> true </code> if the children have been fetched else
     * <code> false </code> otherwise.
     */
    public boolean isChildTaskFetched()
    {
        return childTaskFetched;
    }
    /**
     * Returns whether the child tasks of type {@link ScheduleTaskTreeModel}
     * have been fetched or not.
     * @return
     */
    public boolean isChildFetched()
    {
        return isChildTaskFetched();
    }

    /**
     * Sets whether the children tasks (child task model nodes) under this 
     * view model have been fetched or not.
     * @param childTaskFetched
     */
    public void setChildTaskFetched(boolean childTaskFetched)
    {
        this.childTaskFetched = childTaskFetched;
    }

    /**
     * Returns the assignment cache containing the assignment details previously
     * modified by the user
     * @return
     *      {@link UIAssignmentCache}
     */
    public UIAssignmentCache getAssignmentCache()
    {
        return assignmentCache;
    }
    
    public boolean isDeliverablesFetched()
    {
        return isDeliverablesFetched;
    }

    /**
     * Returns whatever has been loaded so far, without starting the fetch.
     */
    public List<ScheduleDeliverableTreeModel> getSchDeliverables()
    {
        return schDeliverables;
    }
}
