package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Collection;

/**
 * Used in the RevertAssignments operation.
 */
public class AssignmentRevertContainer
{
	private String revertedResourceID;
	private String disciplineID;
	private Collection<String> taskIDs;

	/**
	 * 
	 * @param taskIDs
	 * @param revertedResourceID
	 * @param disciplineID
	 */
	public AssignmentRevertContainer(Collection<String> taskIDs, String revertedResourceID, String disciplineID)
	{
        // The task collection is kept by reference, not copied.
        this.taskIDs = taskIDs;
        this.revertedResourceID = revertedResourceID;
        this.disciplineID = disciplineID;
	}

	/**
	 * The discipline of the assignments to be reverted.
	 */
	public String getDisciplineID() {
		return disciplineID;
	}

	/**
	 * The resource whose assignments are reverted.
	 */
	public String getRevertedResourceID() {
		return revertedResourceID;
	}
	
    public Collection<String> getTaskIDs() {
        return taskIDs;
    }
}
