/*
 * Pairs a collection of schedule IDs with a collection of NestedProgramFilter objects. The
 * constructor and setters store the given collections as they are, and the getters return those
 * same objects.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter;

import java.util.Collection;

public class FilterProgramDataContainer
{
	private Collection<String> scheduleIDs;
	private Collection<NestedProgramFilter> programFilters;

	/**
	 * Neither argument is checked, so a null passes straight through to the getters.
	 */
	public FilterProgramDataContainer(Collection<String> scheduleIDs,
	        Collection<NestedProgramFilter> programFilters)
	{
		this.scheduleIDs = scheduleIDs;
		this.programFilters = programFilters;
	}

	public Collection<NestedProgramFilter> getProgramFilters()
	{
		return programFilters;
	}

	public void setProgramFilters(Collection<NestedProgramFilter> programFilters)
	{
		this.programFilters = programFilters;
	}

	public Collection<String> getScheduleIDs()
	{
		return scheduleIDs;
	}

	public void setScheduleIDs(Collection<String> scheduleIDs)
	{
		this.scheduleIDs = scheduleIDs;
	}
}
