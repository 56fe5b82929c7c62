/*
 * Declares an assignment proxy in which each field has a getter and setter, an attribute index
 * and, except for the id, a property name.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

/**
 * An interface to model a resource allocation to a (schedule) task. It
 * contains attributes such as the task id, resource, and resource level.
 */
public interface ResourceAssignment extends Proxy {

	/**
	 * Indexes run from 0 to 6 without gaps and NUM_ATTRS is 7, their count, so an array sized by
	 * NUM_ATTRS can be indexed by any of them. A new attribute needs the next index and a raised
	 * NUM_ATTRS.
	 */
	public static final int ID_ATTR = 0;
	public static final int TASKID_ATTR = 1;
	public static final String TASK_PROP = "primary_object";
	public static final int RESID_ATTR = 2;
	public static final String RESID_PROP = "secondary_object";
	public static final int RESLEVEL_ATTR = 3;
	public static final String RES_LEVEL_PROP = "resource_level";
	public static final int DISCIPLINEID_ATTR = 4;
	public static final String DISCIPLINEID_PROP = "discipline";
	public static final int RESPOOL_ATTR = 5;
	public static final String RESPOOL_PROP = "fnd0ResourcePool";
	public static final int ISPLACEHOLDER_ATTR = 6;
	public static final String ISPLACEHOLDER_PROP = "fnd0IsPlaceholder";
	public static final int NUM_ATTRS = 7;

	public static final String DB_TYPE = "ResourceAssignment";

	public long getID();

	public void setID(long id);

	public long getTaskID();

	public void setTaskID(long taskId);

	public long getResID();

	public void setResID(long resID);

	/**
	 * The resource level is a double, so fractional levels such as 0.5 can be stored.
	 */
	public double getResLevel();

	public void setResLevel(double resLevel);

	public long getDisciplineID();

	public void setDisciplineID(long disciplineId);
	
	public long getResPoolID();

	public void setResPoolID(long resPoolID);

	public boolean getIsPlaceHolder();
	
	public void setIsPlaceHolder(boolean isPlaceHolder);
}
