/*
 * Wraps a schedule. It flattens the task tree under the schedule's summary task into a list, and
 * it routes deletion to an asynchronous workbench command when a preference asks for it.
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

public class TCComponentSchedule extends TCComponent
{
	public static final String PROP_SCHEDULE_DELIVERABLE_LIST = "schedule_deliverable_list";
	
	public TCComponent[] getAllTasks() throws TCException
	{
		return getAllTasks(true, true);
	}

	public TCComponent[] getAllTasks(boolean addSummaryTask, boolean addMiletoneTask) throws TCException
	{
		List<TCComponent> tasks = new ArrayList<TCComponent>();
		// Walks depth-first from the fnd0SummaryTask reference, so each parent precedes its
		// children in the result.
		appendToList(tasks, getReferenceProperty("fnd0SummaryTask"), addSummaryTask, addMiletoneTask);
		return (TCComponent[])tasks.toArray(new TCComponent[tasks.size()]);
	}

	private void appendToList(List<TCComponent> tasks, TCComponent taskTemp, boolean addSummaryTask, boolean addMiletoneTask) throws TCException
	{
		if (addSummaryTask)
			tasks.add(taskTemp);

		// task_type 6 marks a milestone task
		for (TCComponent childtask : taskTemp.getReferenceListProperty("child_task_taglist"))
		{
			// Null children are skipped, and when milestones are excluded a milestone's whole
			// subtree is left out too. For example, getAllTasks(false, false) on a summary task
			// with children A (a milestone) and B returns only B and B's descendants.
			if (childtask != null && (addMiletoneTask || 6 != childtask.getIntProperty("task_type")))
				appendToList(tasks, childtask, true, addMiletoneTask);
		}
	}
	
	@Override
	public void removeAndDestroy(String relationName, TCComponent primaryObject) throws TCException
	{
		Boolean isDeleteAsync = super.getSession().getPreferenceService().getLogicalValue("SM_Delete_Schedule_Async");
		
		if (isDeleteAsync != null && isDeleteAsync.booleanValue())
		{
			try
			{
				final IWorkbench wb = PlatformUI.getWorkbench();
				final IHandlerService hs = (IHandlerService) wb.getService(IHandlerService.class);
				
				// relationName and primaryObject are not passed to the command; any failure here
				// is logged and not rethrown.
				hs.executeCommand("com.teamcenter.rac.schedule.asyncdelete", null);
			}
			catch (Exception e)
			{
				Logger.getLogger(TCComponentSchedule.class).error(e.getLocalizedMessage(), e);
			}
			
		}
		else
			super.removeAndDestroy(relationName, primaryObject);
	}
}
