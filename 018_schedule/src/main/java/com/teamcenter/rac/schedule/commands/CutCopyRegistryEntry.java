/*
 * Holds the task list of one cut or copy request, by reference, with a flag that is true for a cut
 * and false for a copy.
 */
package com.teamcenter.rac.schedule.commands;

import com.teamcenter.rac.kernel.TCComponentScheduleTask;

import java.util.List;

public class CutCopyRegistryEntry
{
	private List<TCComponentScheduleTask> tasks;
	private boolean cut;
	
	
	CutCopyRegistryEntry(List<TCComponentScheduleTask> tasks, boolean cut)
	{
		this.tasks = tasks;
		this.cut = cut;
	}
	
	public List<TCComponentScheduleTask> getTasks()
	{
		return tasks;
	}
	public boolean isCut()
	{
		return cut;
	}
	

}
