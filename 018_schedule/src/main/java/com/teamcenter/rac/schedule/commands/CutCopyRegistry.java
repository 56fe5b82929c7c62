/*
 * Holds at most one pending cut or copy request per schedule in a static map shared across the
 * process. A new cut or copy for the same schedule replaces the previous entry, and clearRequest
 * drops it. getCutOrCopyRequest returns null when nothing is registered for the schedule.
 */
package com.teamcenter.rac.schedule.commands;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;

import java.util.HashMap;
import java.util.List;

public class CutCopyRegistry
{
	/**
	 * Keys are matched by the schedule component's equals and hashCode.
	 */
	private static final HashMap<TCComponentSchedule, CutCopyRegistryEntry> registry = new HashMap<TCComponentSchedule, CutCopyRegistryEntry>();
	
	public static void registerCut(TCComponentSchedule parentSchedule, List<TCComponentScheduleTask> copiedTasks)
	{
		registry.put(parentSchedule, new CutCopyRegistryEntry(copiedTasks, true));
	}
	
	public static void registerCopy(TCComponentSchedule parentSchedule, List<TCComponentScheduleTask> copiedTasks)
	{
		registry.put(parentSchedule, new CutCopyRegistryEntry(copiedTasks, false));
	}
		
	
	public static CutCopyRegistryEntry getCutOrCopyRequest(TCComponentSchedule parentSchedule)
	{
		return registry.get(parentSchedule);
	}
	
	/**
	 * Clear cut or copy request for the given schedule.
	 * 
	 * @param parentSchedule
	 *            Schedule for which cut or copy request to be cleared.
	 */
	public static void clearRequest(TCComponentSchedule parentSchedule)
	{
		registry.remove(parentSchedule);
	}
}
