package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Collection;

/**
 * Task dependency operations on one schedule. Create takes DependencyCreateContainer items, update
 * takes UpdateContainer items, and delete identifies links through separate predecessor and
 * successor ID collections. Every method returns a ReferenceIDContainer with error, invalid-data
 * and status information, which callers must check as well as catching SchedulingException.
 */
public interface DependencyModel
{	
	/**
	 * This method can be used to create single or
	 * multiple task dependencies.
	 * 
	 * @param depInfo collection of instances of <code>DependencyCreateContainer</code> 
	 *                representative of the dependency data for the specified schedule.
	 * @param schId ID of the schedule that owns the dependencies.
	 * @return reference IDs containing error conditions, invalid data, and operation status.
	 * @throws SchedulingException if the task dependencies could not be created in the schedule.
	 */
	ReferenceIDContainer createDependencies(Collection<DependencyCreateContainer> depInfo, String schId) throws SchedulingException;
	
	/**
	 * This method can be used to update the task dependency
	 * extended properties of data values.
	 * 
	 * @param depInfo collection of instances of <code>UpdateContainer</code> 
	 *                with new mapped field values representative of the dependency data for the specified schedule.
	 * @param schId ID of the schedule that owns the dependencies.
	 * @return reference IDs containing error conditions, invalid data, and operation status.
	 * @throws SchedulingException if the task dependency data could not be updated.
	 */
	ReferenceIDContainer updateDependencies(Collection<UpdateContainer> depInfo, String schId) throws SchedulingException;
	
	/**
	 * This method deletes task dependency relationships.
	 * 
	 * @param predIDs collection of predecessor task IDs representative of the task dependency data for the specified schedule. 
	 * @param succIDs collection of successor task IDs representative of the task dependency data for the specified schedule.
	 * @param schId ID of the schedule that owns the dependencies.
	 * @return reference IDs containing error conditions, invalid data, and operation status.
	 * @throws SchedulingException if the task dependency data could not be deleted.
	 */
	ReferenceIDContainer deleteDependencies(Collection<String> predIDs, Collection<String> succIDs, String schId) throws SchedulingException;
}
