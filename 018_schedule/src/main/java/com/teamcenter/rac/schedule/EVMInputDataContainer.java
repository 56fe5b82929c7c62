/*
 * Mutable holder of earned-value options and the task collection; callers fill it through setters,
 * and ScheduleManagerRACPublicService copies each field into a ProjectOverviewDataContainer. All
 * flags start false.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.Collection;

public class EVMInputDataContainer 
{
	private boolean useCost = false;

	private boolean usePercentComplete = false;

	private boolean useEVMLabels = false;

	/**
	 * Stays null unless setTasks is called; the setter stores the reference it is given.
	 */
	private Collection<ScheduleTask> tasks = null;
	
	private boolean useCosth_LabelForExport = false;

	public boolean isUseCost() 
	{
		return useCost;
	}

	public void setUseCost(boolean useCost) 
	{
		this.useCost = useCost;
	}

	public boolean isUsePercentComplete()
	{
		return usePercentComplete;
	}

	public void setUsePercentComplete( boolean usePercentComplete) 
	{
		this.usePercentComplete = usePercentComplete;
	}

	public boolean isUseEVMLabels() 
	{
		return useEVMLabels;
	}

	public void setUseEVMLabels( boolean useEVMLabels ) 
	{
		this.useEVMLabels = useEVMLabels;
	}

	public Collection<ScheduleTask> getTasks() 
	{
		return tasks;
	}

	public void setTasks( Collection<ScheduleTask> tasks )
	{
		this.tasks = tasks;
	}
	
	public boolean isUseCosth_LabelForExport()
	{
		return useCosth_LabelForExport;
	}

	public void setUseCosth_LabelForExport( boolean useCosth_LabelForExport )
	{
		this.useCosth_LabelForExport = useCosth_LabelForExport;
	}
	
}
