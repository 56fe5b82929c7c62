/*
 * Declares the contract for map keys used by the schedule model: each key supplies equality, a
 * hash and one of the int type codes below naming what kind of object it identifies.
 */
package com.teamcenter.rac.schedule.project.common.hashKeys;

public interface HashKey {

	/**
	 * OidHashKey treats this code as a wildcard, so its keys match keys of any type with the same
	 * id.
	 */
	public final static int NULL_TYPE    = -1;
	
	public final static int TASK_TYPE  = 1;
	public final static int SCHEDULE_TYPE = 2;
	public final static int CALENDAR_TYPE = 3;
	public final static int DEPENDENCY_TYPE = 4;
	public final static int ASSIGNMENT_TYPE = 5;
	public final static int CACHE_TYPE = 6;
	public final static int SCHEDULE_MEMBER_TYPE = 7;
	public final static int TZCAL_TYPE = 8;
	public final static int RESOURCE_TYPE = 9;
	
	public int hashCode();
	public boolean equals(Object obj);
	public int getType();
}
