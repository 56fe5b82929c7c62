package com.teamcenter.rac.schedule.project.server.schedulingEngine;

import com.teamcenter.rac.schedule.project.scheduling.AssignmentClaimContainer;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentDelegateContainer;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentModel;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentReplaceContainer;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentRevertContainer;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingEnginePrefs;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.UpdateContainer;

import java.util.Collection;

/**
 * This class handles the model options for Assignments.
 */
public class AssignmentModelImpl extends AbstractModel implements AssignmentModel 
{
	/** Used for outputing messages */
    public static final String CLASS = "AssignmentModelImpl";
	
	/**
	 * Creates the model; the session is not stored.
	 * 
	 * @param session
	 * An object representing the current session with the back end server.
	 * @param prefs
	 * The Preferences that will allow the operator to determine what type of scheduling operation 
	 * is being performed. 
	 */
	public AssignmentModelImpl(Object session, SchedulingEnginePrefs prefs) 
	{
		// Every request on this model returns null without touching the operation flag, so
		// MULT_OPER_ERR never comes from here. Callers must check for null rather than expect
		// EMPTY_CONTAINER. The public replaceAssignments always forwards with includeSecondary set
		// to false.
		super(prefs);
	}
	
	/**
	 * Assignment of resources to tasks; this implementation returns null.
	 *  
	 * @param assignments
	 *  Collection of data for each resource to be assigned to the task. 
	 *  
	 * @param scheduleID
	 * String that represents the schedulesID that will be searched.
	 *   
	 * @return null
	 */
	@Override
	public ReferenceIDContainer assignResources( Collection<AssignmentCreateContainer> assignments, String scheduleID ) throws SchedulingException 
	{ return null; }

	/**
	 * Removal of assignments from tasks; this implementation returns null.
	 * 
	 * @param assignmentIDs
	 * IDs of the assignments to be un-assigned from the task.
	 * 
	 * @param scheduleID
	 * String that represents the schedulesID that will be searched.
	 * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer unassignResources( Collection<String> assignmentIDs, String scheduleID ) throws SchedulingException 
	{ return null; }

	/**
	 * Update of assignments; this implementation returns null.
	 * 
	 * @param updates
	 * Collection of the "update" data for each of the assignments to be updated.
	 * 
     * @param scheduleID
     * String that represents the schedulesID that will be searched.
     * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer updateAssignments( Collection<UpdateContainer> updates , String scheduleID) throws SchedulingException 
	{ return null; }

	/**
	 * Delegation of assignments; this implementation returns null.
	 * 
	 * @param delegations
	 * Collection of the assignments to be removed and the assignments to replace them.
	 * 
     * @param scheduleID
     * String that represents the schedulesID that will be searched.
     * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer delegateAssignments( Collection<AssignmentDelegateContainer> delegations, String scheduleID ) throws SchedulingException 
	{ return null; }

	/**
	 * Replacement of assignments without secondary assignments.
	 * 
	 * @param replaces
	 * Collection of the "replace" data for each of the assignments.
	 * 
     * @param scheduleID
     * String that represents the schedulesID that will be searched.
     * 
     * @return
     * The result of the private replaceAssignments.
	 */
	@Override
	public ReferenceIDContainer replaceAssignments( Collection<AssignmentReplaceContainer> replaces, String scheduleID) throws SchedulingException 
	{ return replaceAssignments( replaces, scheduleID, false ); }

	/**
	 * Replacement of assignments; this implementation returns null.
	 * 
	 * @param delegations
	 * Collection of the "replace" data for each of the assignments.
	 * @param scheduleID
	 * String that represents the schedulesID that will be searched.
	 * @param includeSecondary
	 *  A boolean indicating if the secondary assignments should be included.
	 * @return null
	 */
	private ReferenceIDContainer replaceAssignments( Collection<AssignmentReplaceContainer> delegations, String scheduleID, boolean includeSecondary ) throws SchedulingException 
	{ return null; }

	/**
	 * Return of assignments; this implementation returns null.
	 * 
	 * @param revertAssignments
	 * Collection of the assignments to be "returned" and the assignment to take its place.
	 * 
     * @param scheduleID
     * String that represents the schedulesID that will be searched.
     * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer revertAssignments( Collection<AssignmentRevertContainer> revertAssignments, String scheduleID) throws SchedulingException 
	{ 	return null; }
	
	/**
	 * Claim of an assignment; this implementation returns null.
	 * 
	 * @param assignmentClaim
	 * The claim information.
	 * 
     * @param scheduleID
     * String that represents the schedulesID that will be searched.
     * 
	 * @return null
	 */
	@Override
	public ReferenceIDContainer claimAssignment( AssignmentClaimContainer assignmentClaim, String scheduleID ) throws SchedulingException
	{
		// Null, not an empty container, so callers reading object IDs from the result must test
		// for null first.
		return null;
		
	} 		
	
}
