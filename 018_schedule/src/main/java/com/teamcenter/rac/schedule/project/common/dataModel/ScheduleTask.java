/*
 * Declares the contract for a schedule task proxy. It defines int codes for constraints,
 * fixed-type modes and task types, and a run of numbered attribute indexes, each paired with the
 * property name stored for that attribute. It adds further property names that have no index, and
 * getter/setter pairs over the task's ids, dates, work figures and codes. The attribute indexes
 * run from ID_ATTR (0) to WORK_REMAINING_ATTR (27) with no gaps, so NUM_ATTRS (28) can size an
 * array indexed by them.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Calendar;

public abstract interface ScheduleTask extends Proxy
{
  /**
   * Constraint codes: NO_CONSTRAINT through FIXED take 0 to 3, and INVALID_CONSTRAINT is -1, so it
   * cannot collide with a real code.
   */
  public static final int INVALID_CONSTRAINT = -1;
  public static final int NO_CONSTRAINT = 0;
  public static final int ALAP = 1;
  public static final int ASAP = 2;
  public static final int FIXED = 3;
  /**
   * Fixed-type codes run from 0 to 2, and -1 marks a value that is none of them.
   */
  public static final int INVALID_FIXED_TYPE = -1;
  public static final int FIXED_WORK = 0;
  public static final int FIXED_DURATION = 1;
  public static final int FIXED_RESOURCES = 2;
  /**
   * Task type codes run from 0 to 7, and INVALID_TYPE (-1) lies below every real code.
   */
  public static final int INVALID_TYPE = -1;
  public static final int STANDARD_TASK_TYPE = 0;
  public static final int MILESTONE_TYPE = 1;
  public static final int SUMMARY_TASK_TYPE = 2;
  public static final int PHASE_TASK_TYPE = 3;
  public static final int GATE_TASK_TYPE = 4;
  public static final int LINK_TASK_TYPE = 5;
  public static final int SCHED_SUMMARY_TASK_TYPE = 6;
  public static final int ORPHANED_TASK_TYPE = 7;
  /**
   * Decimal text of ORPHANED_TASK_TYPE, for matching a type held as a string, so the two must
   * change together.
   */
  public static final String ORPHANED_TASK_TYPE_STRING = "7";
  public static final int INVALID_DURATION = -1;
  /**
   * Each *_ATTR index is followed by the property name it stands for. ID_ATTR has no matching
   * property constant, and SID_ATTR and PID_ATTR pair with SCH_TAG_PROP and PARENT_TAG_PROP.
   */
  public static final int ID_ATTR = 0;
  public static final int SID_ATTR = 1;
  public static final String SCH_TAG_PROP = "schedule_tag";
  public static final int PID_ATTR = 2;
  public static final String PARENT_TAG_PROP = "fnd0ParentTask";
  /**
   * Length bound of 240 for a task name. setName takes any String, so checking this bound is left
   * to implementations.
   */
  public static final int NAME_MAX_LENGTH = 240;
  public static final int NAME_ATTR = 3;
  public static final String NAME_PROP = "object_name";
  /**
   * Length bound for the text stored under DESCRIPTION_PROP, although the interface declares no
   * description accessor.
   */
  public static final int DESC_MAX_LENGTH = 240;
  public static final int DESCRIPTION_ATTR = 4;
  public static final String DESCRIPTION_PROP = "object_desc";
  public static final int STARTDATE_ATTR = 5;
  public static final String STARTDATE_PROP = "start_date";
  public static final int WBS_CODE_ATTR = 6;
  public static final String WBS_CODE_PROP = "wbs_code";
  public static final int FINISHDATE_ATTR = 7;
  public static final String FINISHDATE_PROP = "finish_date";
  public static final int APPROVED_WORK_ATTR = 8;
  public static final String APPROVED_WORK_PROP = "approved_work";
  /**
   * A property name distinct from APPROVED_WORK_PROP: APPROVED_WORK_ATTR pairs with
   * APPROVED_WORK_PROP, while scheduleTaskDefaultAttributes lists this name instead.
   */
  public static final String APPROVED_WORK_UPDATE = "approved_work_update";
  public static final int DURATION_ATTR = 9;
  public static final String DURATION_PROP = "duration";
  public static final int WORKESTIMATE_ATTR = 10;
  public static final String WORKESTIMATE_PROP = "work_estimate";
  public static final int PRIORITY_ATTR = 11;
  public static final String PRIORITY_PROP = "priority";
  public static final int FIXEDTYPE_ATTR = 12;
  public static final String FIXEDTYPE_PROP = "fixed_type";
  public static final int TYPE_ATTR = 13;
  public static final String TYPE_PROP = "task_type";
  public static final int CONSTRAINT_ATTR = 14;
  public static final String CONSTRAINT_PROP = "constraint";
  public static final int AUTOCOMPLETE_ATTR = 15;
  public static final String AUTOCOMPLETE_PROP = "auto_complete";
  public static final int ACTUAL_STARTDATE_ATTR = 16;
  public static final String ACTUAL_STARTDATE_PROP = "actual_start_date";
  public static final int ACTUAL_FINISHDATE_ATTR = 17;
  public static final String ACTUAL_FINISHDATE_PROP = "actual_finish_date";
  public static final int WORKCOMPLETE_ATTR = 18;
  public static final String WORKCOMPLETE_PROP = "work_complete";
  public static final int COMPLETEPERCENT_ATTR = 19;
  public static final String COMPLETEPERCENT_PROP = "complete_percent";
  public static final int STATUS_ATTR = 20;
  public static final String STATUS_PROP = "fnd0status";
  public static final int ISBASELINE_ATTR = 21;
  public static final String ISBASELINE_PROP = "is_baseline";
  public static final int NEW_PREV_ID_ATTR = 22;
  public static final String NEW_PREV_ID_PROP = "previous_task";
  public static final int BILL_CODE_ATTR = 23;
  public static final String BILL_CODE_PROP = "bill_code";
  public static final int BILL_SUBCODE_ATTR = 24;
  public static final String BILL_SUBCODE_PROP = "bill_sub_code";
  public static final int BILL_TYPE_ATTR = 25;
  public static final String BILL_TYPE_PROP = "bill_type";
  public static final int STATE_ATTR = 26;
  public static final String STATE_PROP = "fnd0state";
  public static final int WORK_REMAINING_ATTR = 27;
  public static final String WORK_REMAINING_PROP = "work_remaining";
  /**
   * Counts the indexes 0 through 27. Keeping them contiguous means a new attribute takes index 28
   * and this value rises to 29.
   */
  public static final int NUM_ATTRS = 28;
  public static final int TASK_ASSIGNMENT = 24;
  /**
   * Sentinel -1, outside the 0 to 27 index range.
   */
  public static final int UNKNOWN_ATTRS = -1;
  public static final String MS_INTGR_PROP = "ms_integration_link";
  public static final String BASE_VAR_COST_PROP = "baseline_var_cost";
  public static final String BASE_TASK_TAG_PROP = "task_baseline_tag";
  public static final String ASSOCIATED_TASK_TAG_PROP = "fdp0AssociatedProcesses";
  public static final String TASK_DELVER_TAGS_PROP = "sch_task_deliverable_list";
  public static final String CHILD_TAGS_PROP = "child_task_taglist";
  public static final String BILL_RATE_TAG_PROP = "billrate_tag";
  public static final String WF_TEMPLATE_PROP = "workflow_template";
  public static final String WF_PROCESS_TAG_PROP = "workflow_process";
  public static final String WF_TYPE_PROP = "workflow_trigger_type";
  public static final String WF_LAUNCH_PROP = "workflow_launch";
  public static final String TASK_ITEM_PROP = "items_tag";
  public static final String COPY_TASK_FROM_PROP = "copy_task_from";
  public static final String FIXED_COST_TAGS_PROP = "fixed_cost_taglist";
  public static final String OBJECT_TYPE_PROP = "object_type";
  public static final String NOTIFICATION_COUNT_PROP = "fnd0sch_notification_count";
  public static final String SUBSCRIPTION_COUNT_PROP = "fnd0sch_subscription_count";
  public static final String ITEM_ID_PROP = "item_id";
  public static final String PRIVILEGED_USER_PROP = "privileged_user";
  public static final String PROCESS_OWNER_PROP = "fnd0workflow_owner";
  public static final String SUB_CLASS_VAL = "SubClass";

  public static final String DB_TYPE = "ScheduleTask";
  public static final String SUB_TYPE_PARAM = "item_sub_type";
  public static final String STRUCTURE_BUS_CONST_NAME = "Fnd0AllowedTaskLocation";
  public static final String STRUCTURE_ANY = "Any";
  public static final String STRUCTURE_TOP_ONLY = "TopLevelOnly";
  public static final String STRUCTURE_NOT_TOP = "NotTopLevel";
  public static final String STRUCTURE_LEAF_ONLY = "LeafLevelOnly";
  public static final String PROXY_PREFIX = "PROXY:";
  public static final String RESOURCE_ASSIGNMENT_PROP = "ResourceAssignment";
  public static final String JOBTASKTYPE = "SSS0JobTask";
  public static final String HAS_TRACE_LINK_PROP = "has_trace_link";
  /**
   * Holds 31 literal entries but only 28 distinct names: work_estimate, start_date and
   * workflow_trigger_type each appear twice. Its length is therefore not a property count. The
   * strings repeat the *_PROP values rather than referencing the constants, so renaming a constant
   * does not update this list.
   */
  public static final String[] scheduleTaskDefaultAttributes = { "object_name", "object_desc", "work_estimate", "start_date", "ResourceAssignment", "fnd0workflow_owner", "item_id", "object_type", "items_tag", "workflow_trigger_type", "work_remaining", "fnd0state", "is_baseline", "fnd0status", "complete_percent", "work_complete", "actual_finish_date", "actual_start_date", "auto_complete", "constraint", "fixed_type", "priority", "work_estimate", "duration", "approved_work_update", "finish_date", "wbs_code", "start_date", "workflow_template", "workflow_trigger_type", "sch_task_deliverable_list" };

  /**
   * Id accessors come in long pairs (ID, SID, VSID, PID); VSID has no attribute index or property
   * constant of its own.
   */
  public abstract long getID();

  public abstract void setID(long paramLong);

  public abstract long getSID();

  public abstract void setSID(long paramLong);

  public abstract long getVSID();

  public abstract void setVSID(long paramLong);

  public abstract long getPID();

  public abstract void setPID(long paramLong);

  /**
   * NAME_MAX_LENGTH holds the 240 bound, and nothing in this signature enforces it.
   */
  public abstract String getName();

  public abstract void setName(String paramString);

  /**
   * Dates are mutable Calendar objects, and the interface does not say whether a getter hands out
   * a shared instance.
   */
  public abstract Calendar getStartDate();

  public abstract void setStartDate(Calendar paramCalendar);

  public abstract String getWBSCode();

  public abstract void setWBSCode(String paramString);

  public abstract Calendar getFinishDate();

  public abstract void setFinishDate(Calendar paramCalendar);

  /**
   * Work figures are plain ints whose unit the signatures leave open. INVALID_DURATION (-1) is the
   * declared no-value duration.
   */
  public abstract int getApprovedWork();

  public abstract void setApprovedWork(int paramInt);

  public abstract int getDuration();

  public abstract void setDuration(int paramInt);

  public abstract int getWorkEstimate();

  public abstract void setWorkEstimate(int paramInt);

  /**
   * Declared codes are FIXED_WORK (0) to FIXED_RESOURCES (2), or INVALID_FIXED_TYPE (-1).
   */
  public abstract int getFixedType();

  public abstract void setFixedType(int paramInt);

  /**
   * Declared codes are STANDARD_TASK_TYPE (0) through ORPHANED_TASK_TYPE (7), with INVALID_TYPE
   * (-1) outside them.
   */
  public abstract int getType();

  public abstract void setType(int paramInt);

  /**
   * Declared codes are NO_CONSTRAINT (0) through FIXED (3), with INVALID_CONSTRAINT (-1) outside
   * them.
   */
  public abstract int getConstraint();

  public abstract void setConstraint(int paramInt);

  public abstract boolean getAutoComplete();

  public abstract void setAutoComplete(boolean paramBoolean);

  public abstract Calendar getActualStartDate();

  public abstract void setActualStartDate(Calendar paramCalendar);

  public abstract Calendar getActualFinishDate();

  public abstract void setActualFinishDate(Calendar paramCalendar);

  public abstract int getWorkComplete();

  public abstract void setWorkComplete(int paramInt);

  /**
   * A double, unlike the int work figures, so fractional percentages are representable.
   */
  public abstract double getCompletePercent();

  public abstract void setCompletePercent(double paramDouble);

  /**
   * Only state has an accessor here; STATUS_PROP exists as a property name but has no getter or
   * setter.
   */
  public abstract int getState();

  public abstract void setState(int paramInt);

  /**
   * Long id paired with NEW_PREV_ID_ATTR and the previous_task property.
   */
  public abstract long getNewPrevID();

  public abstract void setNewPrevID(long paramLong);

  /**
   * These three boolean queries have no setters in this interface.
   */
  public abstract boolean isMilestone();

  public abstract boolean isLinked();

  public abstract boolean isSummary();

  /**
   * Slack time has an accessor pair but no attribute index or property name here.
   */
  public abstract int getSlackTime();

  public abstract void setSlackTime(int paramInt);

  /**
   * Read-only counterpart of OBJECT_TYPE_PROP in this interface.
   */
  public abstract String getObject_type();
}
