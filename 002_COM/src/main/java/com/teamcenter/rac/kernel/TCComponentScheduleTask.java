/*
 * Wraps a schedule task object: it collects related objects from its secondary and
 * where-referenced relations and widens refresh to cover its sub task tree. The three assignment
 * getters walk the same secondary contexts and differ only in the type filter they apply to
 * entries tagged "ResourceAssignment". getBaselineTasks looks the other way, at tasks that
 * reference this one as their original. For summary, phase and schedule summary types, refresh
 * refreshes the task and then the descendants found by getAdditionalObjectsToRefresh, which calls
 * getSubTasks recursively over child_task_taglist.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TCComponentScheduleTask extends TCComponent
{
	/**
	 * Values of the task_type property that mark a task as a container of sub tasks; refresh and
	 * getSubTasks both test against all three.
	 */
	private static final int TYPE_SUMMARY_TASK = 2;
	private static final int TYPE_PHASE_TASK = 3;
	private static final int TYPE_SCHEDULESUMMARY_TASK = 6;
	private static final Logger logger = Logger.getLogger(TCComponentScheduleTask.class);
    
    public TCComponentScheduleTask()
    {

    }

    /**
     * Returns only users among the resource assignments. Null entries and entries with any other
     * context are skipped, and an empty array comes back when none match.
     */
    public TCComponent[] getAssignedUsers() throws TCException
    {
        List list = new ArrayList();
        AIFComponentContext acontext[] = getSecondary();
        AIFComponentContext acontext1[] = acontext;
        int i = acontext1.length;
        for(int j = 0; j < i; j++)
        {
            AIFComponentContext aifcomponentcontext = acontext1[j];
            if(aifcomponentcontext != null && aifcomponentcontext.getContext().equals("ResourceAssignment") && (aifcomponentcontext.getComponent() instanceof TCComponentUser))
                list.add((TCComponentUser)aifcomponentcontext.getComponent());
        }

        return (TCComponent[])list.toArray(new TCComponent[list.size()]);
    }

    /**
     * Like getAssignedUsers but with no type check, so users, disciplines and any other assigned
     * component are all returned, in secondary-relation order.
     */
    public TCComponent[] getAllAssignees()
        throws TCException
    {
        List list = new ArrayList();
        AIFComponentContext acontext[] = getSecondary();
        AIFComponentContext acontext1[] = acontext;
        int i = acontext1.length;
        for(int j = 0; j < i; j++)
        {
            AIFComponentContext aifcomponentcontext = acontext1[j];
            if(aifcomponentcontext != null && aifcomponentcontext.getContext().equals("ResourceAssignment"))
                list.add((TCComponent)aifcomponentcontext.getComponent());
        }

        return (TCComponent[])list.toArray(new TCComponent[list.size()]);
    }

    /**
     * Same filter as getAssignedUsers, but keeps discipline components instead of users.
     */
    public TCComponent[] getAssignedDisciplines()
        throws TCException
    {
        List list = new ArrayList();
        AIFComponentContext acontext[] = getSecondary();
        AIFComponentContext acontext1[] = acontext;
        int i = acontext1.length;
        for(int j = 0; j < i; j++)
        {
            AIFComponentContext aifcomponentcontext = acontext1[j];
            if(aifcomponentcontext != null && aifcomponentcontext.getContext().equals("ResourceAssignment") && (aifcomponentcontext.getComponent() instanceof TCComponentDiscipline))
                list.add((TCComponentDiscipline)aifcomponentcontext.getComponent());
        }

        return (TCComponent[])list.toArray(new TCComponent[list.size()]);
    }

    /**
     * Scans objects that reference this task and keeps those schedule tasks whose
     * original_task_tag points back to this one; referencing objects of other types are ignored.
     */
    public TCComponent[] getBaselineTasks()
        throws TCException
    {
        List list = new ArrayList();
        AIFComponentContext aaifcomponentcontext[] = whereReferenced();
        AIFComponentContext aaifcomponentcontext1[] = aaifcomponentcontext;
        int i = aaifcomponentcontext1.length;
        for(int j = 0; j < i; j++)
        {
            AIFComponentContext aifcomponentcontext = aaifcomponentcontext1[j];
            if(aifcomponentcontext != null && (aifcomponentcontext.getComponent() instanceof TCComponentScheduleTask))
            {
                TCComponentScheduleTask task = (TCComponentScheduleTask)aifcomponentcontext.getComponent();
                // equals is called on this task, so a null original_task_tag simply fails the
                // match.
                if(equals(task.getReferenceProperty("original_task_tag")))
                    list.add(task);
            }
        }

        return (TCComponent[])list.toArray(new TCComponent[list.size()]);
    }

    public boolean validateConditions()
    {
        return true;
    }
    
    /**
     * Refreshes this task. Summary, phase and schedule summary tasks refresh
     * their sub tasks too.
     */
    protected void refresh(int i) throws TCException
    {
    	int nSchedTaskType = getIntProperty("task_type");
    	// Any type other than 2, 3 or 6 takes only the normal refresh.
    	if(nSchedTaskType != TYPE_SUMMARY_TASK && nSchedTaskType != TYPE_PHASE_TASK && nSchedTaskType != TYPE_SCHEDULESUMMARY_TASK)
    		super.refresh(i);
    	else
		{
			// The task itself is refreshed first, then the whole descendant list in one type-level
			// call.
			super.refresh(i);
			TCComponentType.refresh(getAdditionalObjectsToRefresh());
		}
	}
    
    /**
     * Appends the descendants of tcComponent in post order, adding each child's own sub tasks
     * before the child. For a summary S with children A (a summary holding a1) and B (a plain
     * task), the list becomes a1, A, B. The starting component is never added, and a non-container
     * type adds nothing. A TCException is logged and swallowed, which leaves whatever was
     * collected so far in the list.
     */
    private void getSubTasks(TCComponent tcComponent, List<TCComponent> listSubTasks)
    {
    	try
		{
    		int nSchedTaskType = tcComponent.getIntProperty("task_type");
        	if(nSchedTaskType != TYPE_SUMMARY_TASK && nSchedTaskType != TYPE_PHASE_TASK && nSchedTaskType != TYPE_SCHEDULESUMMARY_TASK)
        	{
        		return;
        	}
			for (TCComponent comp : tcComponent.getTCProperty("child_task_taglist").getReferenceValueArray())
			{
				getSubTasks(comp, listSubTasks);
				listSubTasks.add(comp);
			}
		}
    	catch (TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
    	
    }
    
    /**
	 * Gets a list of additional objects to be refreshed
	 * 
	 */
    protected List<TCComponent> getAdditionalObjectsToRefresh() {
		List<TCComponent> arlTCCompoenets = new ArrayList<TCComponent>();
		// Starts the walk at this task, so the result holds descendants only, not the task itself,
		// and is empty for non-container tasks.
		getSubTasks(this, arlTCCompoenets);
    	return arlTCCompoenets;
	}
}
