/*
 * Holds a replacement request, made of the task IDs, the resource being replaced, its replacement
 * and an optional discipline, fixed at construction; AssignmentModel.replaceAssignments takes a
 * collection of these.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Collection;

/**
 * Used in the ReplaceAssignments operation.
 */
public class AssignmentReplaceContainer
{
	private String replacedResourceID;
	private String replacementResourceID;
	private String replacementDiscID;
	private Collection<String> taskIDs;

	/**
	 * 
	 * @param taskIDs
	 * @param replacedResourceID
	 * @param replacementResourceID
	 */
	public AssignmentReplaceContainer(Collection<String> taskIDs, String replacedResourceID, String replacementResourceID)
	{
		// Delegates to the four-argument form with a null discipline, so getReplacementDiscID
		// returns null.
		this(taskIDs, replacedResourceID, replacementResourceID, null);
	}

    public AssignmentReplaceContainer(Collection<String> taskIDs, String replacedResourceID, String replacementResourceID, String replacementDiscID) {
		this.taskIDs = taskIDs;
		this.replacedResourceID = replacedResourceID;
		this.replacementResourceID = replacementResourceID;
		this.replacementDiscID = replacementDiscID;
    }

	public String getReplacedResourceID() {
		return replacedResourceID;
	}

	public String getReplacementResourceID() {
		return replacementResourceID;
	}
	
	/**
	 * The discipline to be used for the replacement resource; may be <code>null</code>.
	 */
    public String getReplacementDiscID() {
        return replacementDiscID;
    }

    /**
     * Returns the collection passed in, not a copy, so changes on either side are shared.
     */
    public Collection<String> getTaskIDs() {
        return taskIDs;
    }
}
