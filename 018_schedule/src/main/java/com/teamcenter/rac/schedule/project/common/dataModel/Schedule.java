/*
 * Declares the schedule proxy. Integer attribute indexes are paired with property-name strings,
 * followed by further unindexed property names, status strings and a default property list.
 * Getters and setters cover the id, name, dates, state, type, flags, recalculation type, WBS
 * settings, date limits and the master schedule id. Dates pass as Calendar objects and flags as
 * booleans.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Calendar;

/**
 * Represents the schedule data model.
 */
public interface Schedule extends Proxy {

	/**
	 * Schedule type codes run from 0 to 3, and master-and-sub has its own code, 3.
	 */
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_MASTER = 1;
	public static final int TYPE_SUB = 2;
	public static final int TYPE_MASTER_AND_SUB = 3;

	/**
	 * Attribute indexes run from 0 to 27 without gaps. ID_ATTR alone has no property-name
	 * constant; each other index is followed by its property name.
	 */
	public static final int ID_ATTR = 0;

	/**
	 * These constants give 240 as the maximum length for both name and description.
	 */
	public static final int NAME_MAX_LENGTH = 240;
	public static final int NAME_ATTR = 1;
	public static final String NAME_PROP = "object_name";

	public static final int DESC_MAX_LENGTH = 240;	
	public static final int DESCRIPTION_ATTR = 2;
	public static final String DESCRIPTION_PROP = "object_desc";
	
	public static final int CUSTOMERNAME_ATTR = 3;
	public static final String CUSTOMERNAME_PROP = "customer_name";
	
	public static final int CUSTOMERNUMBER_ATTR = 4;
	public static final String CUSTOMERNUMBER_PROP = "customer_number";
	
	public static final int STARTDATE_ATTR = 5;
	public static final String STARTDATE_PROP = "start_date";
	
	public static final int FINISHDATE_ATTR	= 6;
	public static final String FINISHDATE_PROP = "finish_date";
	
	public static final int PRIORITY_ATTR = 7;
	public static final String PRIORITY_PROP = "priority";

	/**
	 * STATUS (index 8, fnd0status) and STATE (index 25, fnd0state) are different attributes.
	 * getState and setState carry an int, and no status accessor is declared.
	 */
	public static final int STATUS_ATTR = 8;
	public static final String STATUS_PROP = "fnd0status";

	public static final int TYPE_ATTR = 9;
	public static final String TYPE_PROP = "schedule_type";
		
	public static final int ISPUBLISHED_ATTR = 10;
	public static final String ISPUBLISHED_PROP = "published";
	
	public static final int ISTEMPLATE_ATTR = 11;
	public static final String ISTEMPLATE_PROP = "is_template";

	public static final int ISPUBLIC_ATTR = 12;
	public static final String ISPUBLIC_PROP = "is_public";
	
	public static final int ISBASELINE_ATTR = 13;
	public static final String ISBASELINE_PROP = "is_baseline";
	
	/**
	 * Dates-linked and percent-linked flags are read through getAreDatesLinked and
	 * getPercentLinked.
	 */
	public static final int DATESLINKED_ATTR = 14;
	public static final String DATESLINKED_PROP = "dates_linked";
	
	public static final int PERCENTLINKED_ATTR = 15;
	public static final String PERCENTLINKED_PROP = "percent_linked";
	
	public static final int RECALC_ATTR = 16;
	public static final String RECALC_PROP = "recalc_schedule";
	
	/**
	 * The recalculation type has a property name but no attribute index, and its value travels as
	 * an int through getRecalcType and setRecalcType.
	 */
	public static final String RECALC_TYPE_PROP = "recalc_type";
	
	public static final int ACTUAL_DATE_PREF_ATTR = 17;
	public static final String ACTUAL_DATE_PREF_PROP = "act_date_preference";
	
	public static final int NOTIFICATIONENABLED_ATTR = 18;
	public static final String NOTIFICATIONENABLED_PROP = "notifications_enabled";
	
	public static final int WBS_FORMAT_ATTR = 19;
	public static final String WBS_FORMAT_PROP = "wbsformat";
	
	public static final int WBS_INITIAL_ATTR = 20;
	public static final String WBS_INITIAL_PROP = "wbsvalue";
	
	public static final int LATEST_START_ATTR = 21;
	public static final String LATEST_START_PROP = "latest_start_date";
		
	public static final int EARLY_FINISH_ATTR = 22;
	public static final String EARLY_FINISH_PROP = "earliest_finish_date";
	
	/**
	 * Pairs with isFinishDateScheduling and its setter.
	 */
	public static final int FINISH_DATE_SCHED_ATTR = 23;
	public static final String FINISH_DATE_SCHED_PROP = "end_date_scheduling";
		
	public static final int MASTER_SCHED_ATTR = 24;
	public static final String MASTER_SCHED_PROP = "fnd0master_sched";
		
	public static final int STATE_ATTR = 25;
	public static final String STATE_PROP = "fnd0state";
		
	public static final int ALLOWEXECUPDATES_ATTR = 26;
	public static final String ALLOWEXECUPDATES_PROP = "fnd0allowExecUpdates";
		
	public static final int ISEXTERNAL_ATTR = 27;
	public static final String ISEXTERNAL_PROP = "fnd0IsExternal";
		
	/**
	 * Equals the number of indexes above, so it must be raised when an attribute index is added.
	 */
	public static final int NUM_ATTRS = 28;

	/**
	 * None of the property names from here on has an attribute index.
	 */
	public static final String ACT_BASE_PROP = "activeschbaseline_tag";
	public static final String BASE_COST_PROP = "base_schedule_cost";
	public static final String SCH_DELVER_TAGS_PROP = "schedule_deliverable_list";
	public static final String SCH_SUMMARY_TASK = "fnd0SummaryTask";
	public static final String SCH_MEMTAGS_PROP = "fnd0Schedulemember_taglist";
	public static final String SCH_LINKS_PROP = "links_allowed";
	public static final String SUM_ROLLUP_STATUS_PROP = "sum_rollup_status";
	public static final String BR_TAG_PROP = "billrate_tag";
	public static final String RIGHTS_MASK_PROP = "rights_mask"; 
	public static final String SCHEDULE_ITEM_PROP = "items_tag"; 
	public static final String NOTIFICATION_COUNT_PROP = "sch_notification_count";
	public static final String SUBSCRIPTION_COUNT_PROP = "sch_subscription_count";
	public static final String ITEM_ID_PROP = "item_id"; 
	public static final String ITEM_SUB_TYPE_PROP = "item_sub_type"; 
	public static final String PROXY_TASKS_PROP = "fnd0ProxyTasks";
	public static final String LOCK_OWNER_PROP = "fnd0Schmgt_Lock";
	/**
	 * Two time-zone property names exist, cal_tz here and fnd0TimeZone below, and neither has an
	 * accessor on this interface.
	 */
	public static final String NEW_SCHED_CAL_TZ = "cal_tz";
	public static final String FND0SUM_ROLLUP_STATUS = "fnd0sum_rollup_status";
	public static final String FND0SUM_ROLLUP_STATE = "fnd0sum_rollup_state";
	

	

	/**
	 * String forms for four schedule statuses, from not started to closed; no declared method
	 * takes or returns them.
	 */
	public static final String SCHEDULE_NOT_STARTED_STR = "not_started";
	public static final String SCHEDULE_IN_PROGRESS_STR	= "in_progress";
	public static final String SCHEDULE_COMPLETED_STR = "complete";
	public static final String SCHEDULE_CLOSED_STR = "closed";

	public static final String DB_TYPE = "Schedule";
	
	public static final String SCHEDULE_TEMPLATE_PROP = "fnd0ScheduleTemplate"; 
	/**
	 * A query name rather than a property name.
	 */
	public static final String SAVED_QUERY_NAME = "Schedules...";
	public static final String SHIFTDATE = "fnd0ShiftDate";
	public static final String TIME_ZONE_PROP = "fnd0TimeZone";
	public static final String USER_PRIV = "fnd0user_priv";
	public static final String OWNING_USER = "owning_user";
	/**
	 * Contains the property name of every indexed attribute, plus the baseline, cost, deliverable,
	 * summary, member, item, count, template, privilege, owner and shift-date properties. The
	 * link, bill-rate, rights-mask, item-sub-type, proxy-task, lock, time-zone and fnd0sum rollup
	 * properties are not in it.
	 */
	public static final String [] scheduleDefaultAttributes = { NAME_PROP,DESCRIPTION_PROP, CUSTOMERNAME_PROP, CUSTOMERNUMBER_PROP, STARTDATE_PROP, FINISHDATE_PROP, TYPE_PROP,ISBASELINE_PROP, DATESLINKED_PROP, PERCENTLINKED_PROP, RECALC_PROP,
		RECALC_TYPE_PROP, WBS_FORMAT_PROP, WBS_INITIAL_PROP, LATEST_START_PROP, EARLY_FINISH_PROP, FINISH_DATE_SCHED_PROP, MASTER_SCHED_PROP, STATE_PROP, ALLOWEXECUPDATES_PROP, ISEXTERNAL_PROP, ACT_BASE_PROP, BASE_COST_PROP, 
		SCH_DELVER_TAGS_PROP, SCH_SUMMARY_TASK,SCH_MEMTAGS_PROP, SUM_ROLLUP_STATUS_PROP, SCHEDULE_ITEM_PROP, NOTIFICATION_COUNT_PROP, SUBSCRIPTION_COUNT_PROP, SCHEDULE_TEMPLATE_PROP, USER_PRIV, OWNING_USER, ITEM_ID_PROP,
		NOTIFICATIONENABLED_PROP,PERCENTLINKED_PROP,ACTUAL_DATE_PREF_PROP,ISPUBLIC_PROP,ISTEMPLATE_PROP,ISPUBLISHED_PROP,SHIFTDATE,PRIORITY_PROP,SHIFTDATE,STATUS_PROP};

	
	
	
	public long getID();

	public void setID(long id);

	public String getName();

	public void setName(String name);

	public Calendar getStartDate();

	public void setStartDate(Calendar date);

	public Calendar getFinishDate();

	public void setFinishDate(Calendar date);

	public int getState();

	public void setState(int state);

	public int getType();

	public void setType(int type);

	public boolean getIsTemplate();
	
	public boolean getIsAllowExecUpdates();
	             
	public void setIsTemplate(boolean isTemplate);
	
	public void setIsAllowExecUpdates(boolean allowExecUpdates);

	public boolean getIsBaseline();

	public void setIsBaseline(boolean isBaseline);

	public boolean getAreDatesLinked();

	public void setAreDatesLinked(boolean areDatesLinked);

	public boolean getPercentLinked();

	public void setPercentLinked(boolean percentLinked);

	public int getRecalcType();

	public void setRecalcType(int recalculationType);

	/**
	 * The WBS format and initial value are plain strings, stored under wbsformat and wbsvalue.
	 */
	public String getWBSFormat();

	public void setWBSFormat(String format);
	
	public String getWBSInitial();
	
	public void setWBSInitial(String start);
	
	public boolean isFinishDateScheduling();
	
	public void setIsFinishDateScheduling(boolean isFinishDateScheduling);
	
	/**
	 * Latest start and earliest finish each have an indexed property, 21 and 22; the
	 * earliest-finish setter is named setEarliestDate.
	 */
	public Calendar getLatestStartDate();
	
	public void setLatestStartDate(Calendar date);
	
	public Calendar getEarliestFinishDate();
	
	public void setEarliestDate(Calendar date);
	
	/**
	 * The master schedule is identified by a String, while getID returns a long.
	 */
	public String getMasterSchedID();
	
	public void setMasterSchedID(String masterSchedID);
	
}
