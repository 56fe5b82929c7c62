package com.teamcenter.rac.schedule.project.server.schedulingEngine;

import com.teamcenter.rac.schedule.project.scheduling.DependencyCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.DependencyModel;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingEnginePrefs;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.UpdateContainer;

import java.util.Collection;

/**
 * This class handles the model options for Dependencies.
 */
public class DependencyModelImpl extends AbstractModel implements DependencyModel 
{
	/** Used for outputing messages */
    public static final String CLASS = "DependencyModelImpl";

	/**
	 * Creates the model; the session is not stored.
	 * 
	 * @param session
	 * An object representing the current session with it proxy.
	 * @param prefs
	 * The Preferences that will allow the operator to determine what type of scheduling operation 
	 * is being performed. 
	 */
	public DependencyModelImpl(Object session, SchedulingEnginePrefs prefs) 
	{
		// Only prefs reach the base class, and the session is dropped. Create, update and delete
		// all return null and never take the operation flag, so callers must test the result for
		// null.
		super(prefs);
	}

	/**
	 * Creation of task to task dependencies; this implementation returns null.
	 * 
	 * @param dependencies
	 * Collection of the create structures for each task (inter-project and/or intra-project).
	 * 
     * @param scheduleID
     * String that represents the schedulesID that will be searched.
     * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer createDependencies( final Collection<DependencyCreateContainer> dependencies, String scheduleID ) throws SchedulingException 
	{ return null; }
	
	/**
	 * Update of dependencies; this implementation returns null.
	 * 
	 * @param updateDependencies
	 * Collection of the update structures for each task (inter-project and/or intra-project).
	 * 
     * @param scheduleID
     * String that represents the schedulesID that will be searched.
     * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer updateDependencies( final Collection<UpdateContainer> updateDependencies, String scheduleID ) throws SchedulingException 
	{ return null; }
	
	/**
	 * Deletion of dependencies; this implementation returns null.
	 * 
	 * @param startTasks
	 * Collection of the starting tasks.
	 * 
	 * @param stopTasks
	 * Collection of the ending tasks.
	 * 
     * @param scheduleID
     * String that represents the schedulesID that will be searched.
     * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer deleteDependencies( final Collection<String> startTasks, final Collection<String> stopTasks, String scheduleID) throws SchedulingException 
	{ return null; }

}
