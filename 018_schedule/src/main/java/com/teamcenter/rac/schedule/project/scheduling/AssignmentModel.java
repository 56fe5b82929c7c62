package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Collection;

/**
 * Resource assignment operations on one schedule. Every method takes the owning schedule's ID and
 * returns a ReferenceIDContainer with error conditions, invalid data and status, so callers must
 * inspect that result as well as catching SchedulingException. Create, delegate, replace and
 * revert each take their matching container type. Unassign takes assignment IDs, and delegate,
 * replace and revert pick tasks by task ID collections. Claim is the only method that handles a
 * single item.
 */
public interface AssignmentModel
{
	/**
	 * Assigns resources to tasks.
	 * 
	 * @param assignmentcontainers collection of instances of <code>AssignmentCreateContainer</code> representing the assignment data.
	 * @param schID ID of the schedule that owns the task.
	 * @return reference IDs containing error conditions, invalid data, and operation status.
	 */
	ReferenceIDContainer assignResources(Collection<AssignmentCreateContainer> assignmentcontainers, String schID) throws SchedulingException;

	/**
	 * Unassigns resources from tasks.
	 * 
	 * @param assignmentIDs collection of IDs of the assignments to remove.
	 * @param schId ID of the schedule that owns the task.
	 * @return reference IDs containing error conditions, invalid data, and operation status.
	 */
	ReferenceIDContainer unassignResources(Collection<String> assignmentIDs, String schId) throws SchedulingException;

	/**
	 * Updates resource assignments.
	 * 
	 * @param updateInfo collection of instances of <code>UpdateContainer</code> with new mapped field values 
	 *                   representative of the structural update data for the specified schedule.
	 * @param schId ID of the schedule that owns the assignments.
	 * @return reference IDs containing error conditions, invalid data, and operation status.
	 */
	ReferenceIDContainer updateAssignments(Collection<UpdateContainer> updateInfo, String schId) throws SchedulingException;

	/**
	 * Delegates resource assignments.
	 * 
	 * @param assignmentcontainers collection of instances of <code>AssignmentDelegateContainer</code> representing the assignment data.
	 * @param schId ID of the schedule that owns the assignments.
	 * @return reference IDs containing error conditions, invalid data, and operation status.
	 */
	ReferenceIDContainer delegateAssignments(Collection<AssignmentDelegateContainer> assignmentcontainers, String schId) throws SchedulingException;

    /**
	 * Replaces a resource on assignments.
	 * 
     * @param assignmentcontainers collection of instances of <code>AssignmentReplaceContainer</code> representing the replacement data.
	 * @param schId ID of the schedule that owns the assignment.
     * @return reference IDs containing error conditions, invalid data, and operation status.
     */
    ReferenceIDContainer replaceAssignments(Collection<AssignmentReplaceContainer> assignmentcontainers, String schId) throws SchedulingException;

    /**
     * Reverts resource assignments.
	 * 
     * @param assignments collection of instances of <code>AssignmentRevertContainer</code> representing the revert data.
	 * @param schId ID of the schedule that owns the assignment.
     * @return reference IDs containing error conditions, invalid data, and operation status.
     */
    ReferenceIDContainer revertAssignments(Collection<AssignmentRevertContainer> assignments, String schId) throws SchedulingException;

    /**
     * Claims a resource assignment.
	 * 
     * @param claimActor instance of <code>AssignmentClaimContainer</code> representing the claim data.
	 * @param schId ID of the schedule that owns the assignment.
     * @return reference IDs containing error conditions, invalid data, and operation status.
     */
    ReferenceIDContainer claimAssignment(AssignmentClaimContainer claimActor, String schId) throws SchedulingException;
}
