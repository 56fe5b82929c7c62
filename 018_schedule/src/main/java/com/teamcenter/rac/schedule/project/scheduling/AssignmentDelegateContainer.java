package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Collection;

/**
 * Used in the DelegateAssignments operation.
 */
public class AssignmentDelegateContainer
{
	/**
	 * Describes one resource delegated to many tasks. Only resPoolId and the placeholder flag can
	 * change after construction.
	 */
	private String resourceID;
	private Collection<String> taskIDs;
	private String disciplineID;
	private String resPoolId;
	private boolean isPlaceHolderAssignment;

	/**
	 * 
	 * @param taskIDs
	 * @param disciplineID
	 * @param resourceID
	 * @param resPoolId
	 * @param isPlaceHolderAssignment
	 */
	public AssignmentDelegateContainer(Collection<String> taskIDs, String disciplineID, String resourceID, String resPoolId, boolean isPlaceHolderAssignment)
	{
		// The collection is kept, not copied, so later changes by the caller show through
		// getTaskIDs.
		this.taskIDs = taskIDs;
		this.disciplineID = disciplineID;
		this.resourceID = resourceID;
		this.resPoolId = resPoolId;
		this.isPlaceHolderAssignment = isPlaceHolderAssignment;
	}

	/**
	 * Gets the ID of the discipline on which the resource should
	 * be assigned.
	 * 
	 * @return <code>null</code> or the ID of the discipline on which
	 *         the resource should be assigned.
	 */
	public String getDisciplineID() {
		return disciplineID;
	}

	/**
	 * Gets the ID of the resource to be assigned to the tasks
	 * given by <code>getTaskIDs</code> and the discipline given
	 * by <code>getDisciplineID</code>.
	 */
	public String getResourceID() {
		return resourceID;
	}

	/**
	 * Gets a collection with IDs of tasks subject to the assignment operation.
	 *  
	 * @return a collection of IDs of tasks.
	 */
	public Collection<String> getTaskIDs() {
		return taskIDs;
	}

	/**
	 * Return the resource pool assignment UID to be used to set the resource
	 * pool member assignment.
	 * 
	 * @return the resPoolId
	 */
	public String getResPoolId() {
		return resPoolId;
	}

	/**
	 * @param resPoolId
	 *            the resPoolId to set
	 */
	public void setResPoolId(String resPoolId) {
		this.resPoolId = resPoolId;
	}

	public boolean isPlaceHolderAssignment() {
		return isPlaceHolderAssignment;
	}

	public void setPlaceHolderAssignment(boolean isPlaceHolderAssignment) {
		this.isPlaceHolderAssignment = isPlaceHolderAssignment;
	}
}
