/*
 * Carries the data for one new assignment (task, resource, level, discipline, optional pool ID,
 * placeholder flag and extra properties), set only through its constructors and read by getters;
 * AssignmentModel.assignResources takes a collection of these.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Collection;

/**
 * Used in the AssignResources operation.
 */
public class AssignmentCreateContainer
{
	private String resourceID;	
	private String taskID;
	private String disciplineID;
	private String resPoolId;
	private boolean isPlaceHolderAssignment;
	private double resourceLevel;
	/**
	 * Raw collection; this class stores whatever is passed, including null, without checking
	 * element types.
	 */
	private Collection extendedProperties;

	/**
	 * This shorter form leaves resPoolId null and isPlaceHolderAssignment false.
	 */
	public AssignmentCreateContainer(String taskID, String resourceID, double resourceLevel, String disciplineID, Collection extendedProperties)
	{
		this.taskID = taskID;
		this.resourceID = resourceID;
		this.resourceLevel = resourceLevel;
		this.disciplineID = disciplineID;
		this.extendedProperties = extendedProperties;
		
	}
	
	public AssignmentCreateContainer(String taskID, String resourceID, double resourceLevel, String disciplineID, String resPoolId, boolean isPlaceHolderAssignment,Collection extendedProperties)
	{
		this.taskID = taskID;
		this.resourceID = resourceID;
		this.resourceLevel = resourceLevel;
		this.disciplineID = disciplineID;
		this.resPoolId = resPoolId;
		this.isPlaceHolderAssignment = isPlaceHolderAssignment;
		this.extendedProperties = extendedProperties;
	}
	
	public String getDisciplineID() {
		return disciplineID;
	}

	public Collection getExtendedProperties() {
		return extendedProperties;
	}

	public String getResourceID() {
		return resourceID;
	}

	public double getResourceLevel() {
		return resourceLevel;
	}

	public String getTaskID() {
		return taskID;
	}

	/**
	 * Returns the resPoolId field despite the getter's name.
	 */
	public String getResourcePoolAssignment(){
		return resPoolId;
	}
	public boolean getIsPlaceHolderAssignment() {
		return isPlaceHolderAssignment;
	}
}
