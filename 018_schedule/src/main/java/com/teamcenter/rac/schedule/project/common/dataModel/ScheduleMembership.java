/*
 * Holds schedule-member property names, the database type name and privilege codes numbered 0 to
 * 2.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

public interface ScheduleMembership {

	public static final String PRIV_PROP = "member_priv";
	public static final String MEMID_PROP = "resource_tag";
	public static final String SCHED_MEM_PROP = "schedule_as_member";
	/**
	 * Shares the costvalue_form_tag property name with BillRate and Resource.
	 */
	public static final String RATE_PROP = "costvalue_form_tag";
	
	final public static int COORDINATOR_PRIV = 2;
	final public static int PARTICIPANT_PRIV = 1;
	final public static int OBSERVER_PRIV = 0;
	
	final public static String DB_TYPE = "ScheduleMember";
}
