package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The class represents a view model for the Task tree displayed. The Task tree
 * represents a hierarchy of tasks and the assignments under each of these
 * tasks.
 * 
 * Depending on the tree structure, this class helps to fetch the child tasks
 * and assignments under this task and sets them as child models to this view
 * model.
 * 
 */
public class ScheduleTaskTreeModel extends ResourceTreeModel
{
    /**
     * Flag to indicate whether the children tasks under this
     * {@link ScheduleTaskTreeModel} has been fetched or not.
     */
    private boolean childTaskFetched = false;

    /**
     * Flag to indicate whether the privilege user associated with the current
     * selected task has been determined.
     */
    private boolean privilegeUserFetched = false;

    /**
     * Flag to indicate whether the children assignments under this -
     * {@link ScheduleTaskTreeModel} has been fetched or not.
     */
    private boolean assignmentsFetched = false;

    /**
     * Flag to identify wheter the task was selected previously or not
     */
    private boolean preSelected = false;

    /**
     * Represents the tree model which forms the root of this
     * {@link ScheduleTaskTreeModel}
     */
    private ScheduleTreeRoot scheduleModel = null;
    /**
     * The model representing the Privilege user. The Privilege User represents
     * the assignment necessary for this task such as having an approval or
     * release access.
     */
    private PrivilegeTreeModel privilegeModel = null;
    
    /**
     * Flag to identify whether the qualifications were fetched for the current selected object
     */
    private boolean qualificationFetched = false;
    
    /**
     * Cached note text. It stays empty until getAssignmentNote reads it from the task once.
     */
    private String assignmentNote = "";
    private boolean isAssignmentNoteFetched = false;

    /**
     * The first successful getQualifications call replaces this list, so entries added before that
     * call are dropped.
     */
    protected List<TaskQualificationModel> qualifications = new ArrayList<TaskQualificationModel>();


    private static final Logger logger = Logger
            .getLogger(ScheduleTaskTreeModel.class);

    /**
     * Constructs a tree model for the given task
     * 
     * @param task   
     *              Task under which the assignments and children tasks must
     *              be fetched
     * @param preSelected 
     *              - Tells whether the given task was previously assigned or not
     * @param session
     *  
     */
    public ScheduleTaskTreeModel(TCComponentScheduleTask task,boolean preSelected, TCSession session)
    {
        super(task, session);
        this.preSelected = preSelected;
    }

    /**
     * Indicates whether the children tasks under this
     * {@link ScheduleTaskTreeModel} has been fetched or not.
     * 
     * @return <code> true </code> if the child tasks have been fetched else
     * <code> false </code> otherwise.
     */
    public boolean isChildTaskFetched()
    {
        return childTaskFetched;
    }

    /**
     * Indicates whether the privilege user has been fetched
     * @return boolean
     */
    private boolean isPrivlegeUserFetched()
    {
        return privilegeUserFetched;
    }

    /**
     * Indicates whether the children tasks or assignments under this model 
     * has been fetched or not.
     * 
     * @return <code> true </code> if the child tasks have been fetched else
     * <code> false </code> otherwise.
     */
    public boolean isChildFetched()
    {
        // All three lazy loads must have run. A task with no privilege user still counts as
        // fetched once the lookup is done.
        if (isChildTaskFetched() && isAssignmentsFetched() 
                && isPrivlegeUserFetched())
            return true;
        return false;
    }

    /**
     * Sets whether the given children tasks have been fetched or not.
     * @param childTaskFetched
     *            boolean
     */
    public void setChildTaskFetched(boolean childTaskFetched)
    {
        this.childTaskFetched = childTaskFetched;
    }

    /**
     * Returns a list of {@link ScheduleTaskTreeModel} representing the children
     * tasks under this {@link ScheduleTaskTreeModel}
     * 
     * @return List<ScheduleTaskTreeModel>
     */
    public List<ScheduleTaskTreeModel> getChildTasks()
    {
        List<ScheduleTaskTreeModel> list = new ArrayList<ScheduleTaskTreeModel>();
        // Builds a new list on each call from childs, keeping their order. Changing the result
        // does not change the children.
        for (ResourceTreeModel r : childs)
        {
            if(r instanceof ScheduleTaskTreeModel)
                list.add(((ScheduleTaskTreeModel)r));
        }
        return list;
        
    }

    /**
     * Indicate whether the assignments under this task has been fetched or not.
     * 
     * @return <code> true </code> if the assignments have been fetched else
     * <code> false </code> otherwise.
     */
    public boolean isAssignmentsFetched()
    {
        return assignmentsFetched;
    }

    /**
     * Returns a list of {@link AssignmentTreeModel} representing the assignments
     * under this schedule task.
     * 
     * @return List<AssignmentTreeModel> representing the assignments under
     * this schedule task.
     */
    public List<AssignmentTreeModel> getAssignments()
    {
        List<AssignmentTreeModel> list = new ArrayList<AssignmentTreeModel>();
        for (ResourceTreeModel r : childs)
        {
            if(r instanceof AssignmentTreeModel)
                list.add(((AssignmentTreeModel)r));
        }
        return list;
    }

    /**
     * Returns whether the current tese model was selected by default or not
     * @return 
     */
    public boolean isPreSelected()
    {
        return preSelected;
    }

    /**
     * Returns a list of {@link ScheduleTaskTreeModel} representing the child
     * tasks under this model. If one or more of the child tasks has already 
     * been picked previously, such nodes are selected in the tree
     * @return
     */
    protected List<ScheduleTaskTreeModel> getChildTasksUnderParent()
    {
        List<ScheduleTaskTreeModel> myList = new ArrayList<ScheduleTaskTreeModel>();
        ScheduleTreeRoot scheduleModel = getScheduleModel();
        TCComponent[] components = null;
        try
        {
            // Without an underlying schedule task, nothing is queried.
            if(getUnderlyingObject() != null)
                components = TaskHelper.getChildTasks(getUnderlyingObject());
        } catch (TCException e)
        {
            logger.error("Exceptio:getChildTasksUnderParent",e);
        }
        // The fetched flag is set only when at least one child comes back. A leaf task, or a
        // failed query, is asked again on the next getChilds call.
        if(components != null && components.length > 0)
        {
            for(TCComponent tc: components)
            {
                // The schedule summary task is skipped, so it never appears as a child node.
                if(TaskHelper.isScheduleSummaryTask(tc))
                    continue;
                if(tc instanceof TCComponentScheduleTask)
                {
                    TCComponentScheduleTask task = (TCComponentScheduleTask)tc;
                    // Requires the schedule model to have been set on this node before children
                    // are built.
                    boolean selected = scheduleModel.wasNodeSelected(task);
                    ScheduleTaskTreeModel model = new ScheduleTaskTreeModel(task, 
                            selected, getSession());
                    model.setParent(this);
                    // Children inherit this root, so the selection lookup and the assignment cache
                    // are shared down the whole tree.
                    model.setScheduleModel(scheduleModel);
                    myList.add(model);
                }
            }
            setChildTaskFetched(true);
        }
        return myList;
    }

    /**
     * Returns the privilege user under this task
     * @return TCComponent
     */
    public TCComponent getPrivilegeUser()
    {
        TCComponent comp = null;
        if(privilegeModel != null)
            comp = privilegeModel.getResource();
        return comp;
    }

    /**
     * Returns whether a work flow was associated with the task or not.
     * The task might have a work flow associated with it or in case of
     * milestone tasks, it could have an integrated workflow associated
     * with it.
     * @return boolean
     */
    public boolean isWorkflowLaunched()
    {
        boolean value = false;
        TCComponentScheduleTask task = getUnderlyingObject();
        try
        {
            TCComponent prc = TaskHelper.getWorkflowProcess(task);
            // A milestone with an integrated workflow link counts as launched even without a
            // process. Any lookup failure reports false.
            value = ((prc != null) || TaskHelper.isMsIntegLink(task));
        } catch (TCException e)
        {
            logger.error("Exception:getWFProcess",e);
        }
        return value;
    }
    
    /**
     * Returns whether the current task has a workflow assoicated with it
     * @return boolean
     */
    protected boolean isWorkflowTask()
    {
        boolean value = false;
        TCComponentScheduleTask task = getUnderlyingObject();
        try {
            TCComponent compTemplate = TaskHelper.getWorkTemplate(task);
            // Checks only for a workflow template, not whether a process was started.
            // isWorkflowLaunched covers that.
            value = (compTemplate != null);
        } catch (TCException e)
        {
            logger.error("Exception:isWorkflowTask",e);
        }
        return value;
    }

    /**
     * Fetches the assignment under this task and sets them as children under
     * this task so that they can be displayed under the task in the tree.
     * Returns the list of assignments.
     * @return List<TaskAssignments>
     */
    protected List<AssignmentTreeModel> getAssignmentsForTask()
    {
        List<AssignmentTreeModel> listAssign = new ArrayList<AssignmentTreeModel>();
        AssignmentTreeModel aModel = null;
        ScheduleTreeRoot scheduleModel = getScheduleModel();
        try
        {
            TCComponentScheduleTask task = getUnderlyingObject();
            
            // Assignments come from the root's cache, not from the server, so edits held in the
            // cache show here. This needs the schedule model set and a cache on the root.
            Set<ResourceAssignmentProxy> assignments = scheduleModel.
                    getAssignmentCache().getAssignments(task);
            if(assignments != null)
            {
                for(ResourceAssignmentProxy proxy: assignments)
                {
                    if(proxy != null)
                    {
                        TCComponent comp = null;
                        comp = proxy.getResource();
                        // Pool placeholders and disciplines become PlaceHolderAssignmentTreeModel.
                        // Other pools become ResourcePoolAssignmentTreeModel. Anything else
                        // becomes a plain AssignmentTreeModel.
                        if(comp instanceof TCComponentResourcePool)
                        {
                            if(proxy.isPlaceHolderAssignment())
                                aModel =  new PlaceHolderAssignmentTreeModel(proxy, getSession());
                            else
                                aModel = new ResourcePoolAssignmentTreeModel(proxy, getSession());
                        }
                        else
                        {
                            if(comp instanceof TCComponentDiscipline)
                            {
                                aModel = new PlaceHolderAssignmentTreeModel(proxy, getSession());
                            }
                            else
                            {
                                aModel = new AssignmentTreeModel(proxy, getSession());
                            }
                        }
                        if(aModel != null)
                        {
                            aModel.setParent(this);
                            listAssign.add(aModel);
                        }
                    }
                }
            }
        } catch (TCException e)
        {
            logger.error("Exception:getAssignments",e);
        }
        // Marked fetched even after an exception, so a failed read is not retried.
        setAssignmentsFetched(true);
      
        return listAssign;
    }

    /**
     * Lazily fetches the assignments, child tasks and privilege user of this
     * task before returning the children.
     */
    public List<ResourceTreeModel> getChilds()
    {
        // Each loader runs only until its own flag is set, so repeated calls cost nothing once all
        // three have completed.
        if(!isAssignmentsFetched())
        {
            getAssignmentsForTask();
        }
        if(!isChildTaskFetched())
            getChildTasksUnderParent();
        
        if(!isPrivlegeUserFetched())
            getPrivilegeModel();
        
        return childs;
    }

    /**
     * Sets whether the assignments under this task has been fetched or not.
     * @param assignmentsFetched
     */
    public void setAssignmentsFetched(boolean assignmentsFetched)
    {
        this.assignmentsFetched = assignmentsFetched;
    }

    /**
     * Returns the underlying schedule task, or <code>null</code> if the
     * underlying object is not a schedule task.
     */
    public TCComponentScheduleTask getUnderlyingObject()
    {
        TCComponent tc = super.getUnderlyingObject();
        TCComponentScheduleTask task = null;
        if(tc instanceof TCComponentScheduleTask)
            task = (TCComponentScheduleTask) tc;
        return task;
    }

    /**
     * Removes the assignment from the child list.
     * @param assignModel 
     *      -   Assignment model to be removed
     * @return
     *  Index at wich the assignment was removed      
     */
    public int removeAssignment(AssignmentTreeModel assignModel,
            TaskAssignmentDialog dialog)
    {
        int removedIndex = -1;
        List<AssignmentTreeModel> assigns = getAssignments();
        // The returned index counts assignments only, not child tasks or the privilege node. It is
        // -1 when the model is not an assignment of this task.
        if(assigns.contains(assignModel))
        {
            removedIndex = assigns.indexOf(assignModel);
            TCComponent comp = assignModel.getUnderlyingObject();
            // The cache entry is removed before the child node. A model whose underlying object is
            // not a proxy stays in place, but its index is still returned.
            if(comp instanceof ResourceAssignmentProxy)
            {
                ResourceAssignmentProxy proxy = (ResourceAssignmentProxy)comp;
                dialog.getAssignmentCache().removeAssignment(proxy);
                removeChild(assignModel);
            }
        }
        return removedIndex;
    }
    
    /**
     * Removes the child from this model
     * @param assignModel
     *          -   Model to remove from child
     * @return True if removed
     */
    public boolean removeChild(AssignmentTreeModel assignModel)
    {
        boolean removed = false;
        // childs is the backing list. getAssignments only returns a filtered copy.
        removed = childs.remove(assignModel);
        List<AssignmentTreeModel> assigns = getAssignments();
        assigns.remove(assignModel);
        return removed;
    }

    /**
     * Returns a tool tip text to be displayed for this model
     * @return String
     */
    public String getToolTipText()
    {
        List<AssignmentTreeModel> listAssigns = getAssignments();
        String toolTipStr = null;
        StringBuffer buffer = null;
        // One line per assignment. For example, a load of 50 gives "Name - 50.0%" followed by the
        // platform line separator. Returns null when the task has no assignments.
        for(AssignmentTreeModel model: listAssigns)
        {
            if(buffer == null)
                buffer = new StringBuffer();
            double resload = model.getResourceLoad();
            buffer.append(model.getResource().toDisplayString());
            buffer.append(" - ");
            String loadStr = "";
                
            try
            {
                buffer.append(String.valueOf(resload)).append("%");
                buffer.append(System.getProperty("line.separator"));
            } catch (NumberFormatException e)
            {
               //No need to throw exception
            }
        }
        if(buffer != null)
            toolTipStr = buffer.toString();
        return toolTipStr;
    }

    /**
     * Adds an assignment to the tree model.
     * @param model
     *          -   
     */
    public void addAssignment(AssignmentTreeModel model)
    {
        // Inserted at the front, so the most recently added assignment is listed first.
        childs.add(0, model);
        model.parent = this;
    }

    /**
     * Returns the root tree {@link ScheduleTreeRoot}
     * @return
     */
    public ScheduleTreeRoot getScheduleModel()
    {
        return scheduleModel;
    }

    /**
     * Sets the root of the schedule tree {@link ScheduleTreeRoot}
     * @param scheduleModel
     *  The schedule tree model to set
     */
    public void setScheduleModel(ScheduleTreeRoot scheduleModel)
    {
        this.scheduleModel = scheduleModel;
    }
    
    /**
     * Returns the privilege user model. If there is privilege user associated
     * with the selected object, a {@link PrivilegeTreeModel} containing the
     * privilege user is returned. Returns <code > null </code> otherwise.
     * @return PrivilegeTreeModel
     */
    public PrivilegeTreeModel getPrivilegeModel()
    {
        PrivilegeTreeModel model = null;
        TCComponentScheduleTask task = getUnderlyingObject();
        if(task != null)
        {
            // The lookup runs once. After an exception the flag stays false, so the next call
            // tries again.
            if(!privilegeUserFetched)
            {
                try
                {
                    TCComponent tc = TaskHelper.getPrivUser(task);
                    // Only a resource pool or a user becomes a privilege node. Any other result
                    // leaves the model null but still marks the lookup done.
                    if(tc instanceof TCComponentResourcePool || 
                            tc instanceof TCComponentUser)
                    {
                        model = new PrivilegeTreeModel(tc, session); 
                        setPrivilegeModel(model);
                    }
                    privilegeUserFetched = true;
                } catch (TCException e)
                {
                    logger.error("Exception:getPrivilegUser",e); 
                }
            }
        }
        // Returns the stored field, which setPrivilegeModel may have set even when no lookup has
        // happened.
        return privilegeModel;
    }
    
    /**
     * Sets the {@link PrivilegeTreeModel} associated with this task model
     * @param model
     *              -   PrivilegeTreeModel object to set
     */
    public void setPrivilegeModel(PrivilegeTreeModel model)
    {
        privilegeModel = model;
    }
  
    public String getAssignmentNote()
    {
        // Read once. A failed read caches an empty note that is not read again.
        if(!isAssignmentNoteFetched)
        {
            String text = "";
            TCComponentScheduleTask task = getUnderlyingObject();
            if(task != null)
            {
                try
                {
                    text = ComponentHelper.getStringProperty(task, 
                            "ScheduleTask", 
                            "fnd0AssignmentNote");
                } catch (TCException e)
                {
                    e.printStackTrace();
                }
            }
            assignmentNote = text;
            isAssignmentNoteFetched = true;
            return assignmentNote;
        }
        return assignmentNote;
    }

    /**
     * Only changes the cached text and does not write it to the task. If called before the first
     * getAssignmentNote, that first read overwrites it.
     */
    public void setAssignmentNote(String assignmentNote)
    {
        this.assignmentNote = assignmentNote;
    }
    
    public List<TaskQualificationModel> getQualifications()
    {
        // The flag is set only after every relation has been read. A failure keeps the previous
        // list and retries on the next call.
        if(!qualificationFetched)
        {
            if(getUnderlyingObject() != null)
            {
                try
                {
                    List<TCComponent> qualobjs = new ArrayList<TCComponent>();
                    List<TaskQualificationModel> qualTaskObjs = new ArrayList<TaskQualificationModel>(); 
                    TCComponentScheduleTask scheduletask = getUnderlyingObject();
                    TCComponent[] objs = scheduletask.getReferenceListProperty("fnd0Qualifications");
                  
                    if(objs!=null)
                    {
                        for(int i = 0;i < objs.length;i++){
                            // Each entry is cast to a relation. Its secondary object is the
                            // qualification, and fnd0LevelReqd gives the required level.
                            TCComponentTcRelation relation = (TCComponentTcRelation)objs[i];
                            if(relation!=null){
                                TCComponent theobject = relation.getReferenceProperty("secondary_object");
                                String objstring = theobject.toString();
                                String theLevel = relation.getProperty("fnd0LevelReqd");
                                TaskQualificationModel qualTaskObj=new TaskQualificationModel(scheduletask, getSession());
                                qualTaskObj.setQualificationObject(theobject);
                                qualTaskObj.setQualName(objstring);
                                qualTaskObj.setQualLevel(theLevel);
                                qualTaskObj.setRelation(relation);
                                qualTaskObjs.add(qualTaskObj);
                                qualobjs.add(relation);
                            }
                        }
                    }
                    qualificationFetched = true;
                    qualifications = qualTaskObjs;
                }
                catch(TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }
        }
        return qualifications;
      
    }   
    /**
     * If called before the first getQualifications, this addition is lost when the fetched list
     * replaces the field.
     */
    public void addQualifications(TaskQualificationModel model)
    {
       qualifications.add(model);
            
    } 
    public void removeQualifications(TaskQualificationModel model)
    {
        int qualRemoveIndex = -1;
        int i=0;
        for(TaskQualificationModel qualModel:qualifications)
        {
            // Matches on the qualification object, not on model identity, and removes only the
            // first match. Nothing happens when none matches.
            if(qualModel.getQualificationObject().equals(model.getQualificationObject()))
            {
                qualRemoveIndex = i;
                break;
            }
            i++;
        }
        if(qualRemoveIndex!=-1){
            qualifications.remove(qualRemoveIndex);
        }            
    }     
}
