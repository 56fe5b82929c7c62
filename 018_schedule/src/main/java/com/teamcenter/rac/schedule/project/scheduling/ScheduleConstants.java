package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Date;

public interface ScheduleConstants 
{
	// PRIORITY
	public static final int PRIORITY_LOWEST = 0;
	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_MEDIUMLOW = 2;
	public static final int PRIORITY_MEDIUM = 3;
	public static final int PRIORITY_HIGH = 4;
	public static final int PRIORITY_VERYHIGH = 5;
	public static final int PRIORITY_HIGHEST = 6;

	// STATE
	public static final int STATE_NOTSTARTED = 0;
	public static final int STATE_INPROGRESS = 1;
	public static final int STATE_CLOSED = 2;
	public static final int STATE_COMPLETE = 3;
	public static final int STATE_ABORTED = 4;

	/**
	 * String forms pair with the int STATE constants by name; note COMPLETED_STR belongs to
	 * STATE_COMPLETE.
	 */
	public static final String STATE_NOTSTARTED_STR = "not_started";
	public static final String STATE_INPROGRESS_STR = "in_progress";
	public static final String STATE_CLOSED_STR = "closed";
	public static final String STATE_COMPLETED_STR = "complete";
	public static final String STATE_ABORTED_STR = "aborted";

	//SCHEDULE TYPE
	public static final int SCHEDULE_TYPE_STANDARD = 0; 
	public static final int SCHEDULE_TYPE_MASTER = 1; 
	public static final int SCHEDULE_TYPE_SUB = 2; 
	public static final int SCHEDULE_TYPE_MASTER_AND_SUB = 3; 

	// TASK FIXED
	// FIXED_WORK:
	// WorkEffort does not depend on DuratSlots and therefore does not change!
	// FIXED_DURATION:
	// DuratSlot does not depend on WorkEffort and therefore does not change!
	public static final int TASK_FIXED_WORK = 0; // does not depend on DuratSlots and therefore does not change!
	public static final int TASK_FIXED_DURATION = 1; // does not depend on WorkEffort and therefore does not change!
	public static final int TASK_FIXED_RESOURCES = 2;

	// TASK TYPE
	public static final int TASK_TYPE_STANDARD = 0;
	public static final int TASK_TYPE_MILESTONE = 1;
	public static final int TASK_TYPE_SUMMARY = 2;
	public static final int TASK_TYPE_PHASE = 3;
	public static final int TASK_TYPE_GATE = 4;
	public static final int TASK_TYPE_LINK = 5;
	public static final int TASK_TYPE_SCH_SUMMARY = 6;

	// CONSTRAINTS
	public static final int CONSTRAINT_NLT = 0; //Not Later Than
	public static final int CONSTRAINT_ALAP = 1; //As Late As Possible
	public static final int CONSTRAINT_ASAP = 2; //As Soon As Possible
	public static final int CONSTRAINT_FIXED = 3; //Fixed Date

	/**
	 * A Date one millisecond before the epoch.
	 */
	public static Date NULL_DATE = new Date(-1);

	// RECALC_MASK
	public static final int RECALC_ALL = -1; // all bits set => recalc ALL
	public static final int RECALC_NONE = 0; //        0000 => recalc NONE
	public static final int RECALC_EXEC = 1; //        0001 => recalc Execution
	public static final int RECALC_SCHED = 2; //       0010 => recalc Schedule
	public static final int RECALC_MASTER_SUB = 4; //  0100 => recalc/check Master/Sub
	public static final int RECALC_EXEC_SCHED_MASTER_SUB = 7; //  0111 => recalc all but forced
	/**
	 * 16 lies outside the low three bits, so RECALC_SCHED | RECALC_FORCE_MASK gives 18 and the
	 * force bit can be tested on its own.
	 */
	public static final int RECALC_FORCE_MASK = 1 << 4; //  0001 0000 => bit mask for forcing recalc

	public static final int SCALE_DURATION = 1; // Scale durations based on work estimates
	public static final int SCALE_WORK_ESTIMATE = 0;  // Scale work estimates based on durations

}
