/*
 * Holds one task dependency as a task ID, a type code and a lag in minutes, plus an update tag.
 * Equality, hashing and ordering look only at the task ID, so list lookups, removeAll and sorting
 * treat two holders for the same task as one. isSame compares the value fields instead.
 */
package com.teamcenter.rac.schedule.project.common.gui;

public class DependencyHolder implements Comparable
{
	
	private int taskID;
	private int type;
	private int lagMinutes;
	private int updateType;
	
	public static final int NO_UPDATE_TYPE = -1;
	public static final int UPDATED = 1;
	public static final int ADDED = 2;
	public static final int DELETED = 3;
	
	public DependencyHolder( final int taskID, final int depType, final int lagMin )
	{
		this.type = 0;
		this.lagMinutes = 0;
		this.taskID = taskID;
		this.type = depType;
		this.lagMinutes = lagMin;
		// Starts untagged. Only setUpdateType changes it, as when DependencyFormat.findChanges
		// marks a holder UPDATED, ADDED or DELETED.
		this.updateType = NO_UPDATE_TYPE;
	}


	/**
	 * Returns the taskID.
	 * @return int
	 */
	public int getTaskID()
	{
		return taskID;
	}

	/**
	 * Returns the type.
	 * @return int
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Returns the lagMinutes.
	 * @return int
	 */
	public int getLagMinutes()
	{
		return lagMinutes;
	}

	/**
	 * Needs task ID, type and lag all to match. For example, task 5 type 0 lag 480 and task 5 type
	 * 2 lag 480 are equal but not the same.
	 */
	public boolean isSame( final DependencyHolder dhh )
	{
		if( dhh != null )
		{
			if( this.taskID == dhh.taskID && 
				this.type == dhh.type &&
				this.lagMinutes == dhh.lagMinutes )
			{
				return true;
			}
		}
		return false;
	}
	

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		// Uses taskID alone to stay consistent with equals.
		return taskID;
	}
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals( Object d )
	{
		if( d instanceof DependencyHolder )
		{
			if( ((DependencyHolder)d).taskID == this.taskID )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @see java.lang.Comparable#compareTo(Object)
	 */
	public int compareTo( final Object d )
	{
		// Any non-holder argument throws ClassCastException. Holders sort ascending by task ID, so
		// 3 comes before 7.
		DependencyHolder dep = (DependencyHolder)d;
		if( dep.taskID < this.taskID )
		{
			return 1;
		}
		else if( dep.taskID > this.taskID )
		{
			return -1;
		}
		return 0;
	}


	/**
	 * Returns the updateType.
	 * @return int
	 */
	public int getUpdateType()
	{
		return updateType;
	}

	/**
	 * Sets the updateType.
	 * @param updateType The updateType to set
	 */
	public void setUpdateType( int updateType )
	{
		this.updateType = updateType;
	}

}
