package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The error handler object describes a list of impossible assignments between resources
 * and tasks. It collects the workflow triggered tasks that could not be assigned and
 * returns a human-readable string of messages describing the collected errors.
 *
 */
public class AssignmentErrorHandler {

	private Registry textRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");   
	private List<String> wfTriggeredTasks = null;

	public AssignmentErrorHandler()
	{
		this.wfTriggeredTasks = new ArrayList<String>();
	}

	public void addWFTriggeredTask(String task)
	{
		// Duplicate names are dropped, so each task appears once in the warning, in the order it
		// was first added.
		if (!wfTriggeredTasks.contains(task))
		{
			wfTriggeredTasks.add(task);
		}
	}

	/**
	 * @return the nls string describing missed assignments.  Will return an empty
	 * string if no errors exist.
	 */
	public String getWarnings()
	{		
		StringBuffer taskBuffer = new StringBuffer();
		StringBuffer warningBuffer = new StringBuffer();
		
		// With nothing collected, the pattern is never looked up and an empty string is returned.
		if (wfTriggeredTasks.size() > 0)
		{        			
			String warningPattern = textRegistry.getString("AssignmentAddButtonListener.InvalidAssignment.Warning.TEXT");
			
			for(int j = 0; j < wfTriggeredTasks.size(); j++)
			{
				String taskName = wfTriggeredTasks.get(j);
				
				if (j > 0)
				{
					taskBuffer.append(", ");
				}
				taskBuffer.append(taskName);
			}
                  
			// All names go in as one format argument, so tasks "A" and "B" appear as "A, B". A
			// line separator is appended so several warnings can be joined.
			warningBuffer.append(MessageFormat.format(warningPattern, taskBuffer.toString()));
			warningBuffer.append(System.getProperty("line.separator"));
		}	
		return warningBuffer.toString();
	}

}
