/*
 * Declares only constants: three deliverable property names, the database type name and a
 * property-dialog title.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

/**
 * The schedule deliverable data model.
 */
public interface ScheduleDeliverable {

	public static final String DELIVERABLE_NAME_PROP = "deliverable_name";
	public static final String DELIVERABLE_TYPE_PROP = "deliverable_type";
	public static final String DELIVERABLE_INST_PROP = "deliverable_inst";
	
	public static final String DB_TYPE = "SchDeliverable";
	 /**
	  * Interface fields are implicitly static and final even without those keywords.
	  */
	 public final String SCHEDULE_DELIVERABLE_PROPERTYDIALOG    = "Schedule Deliverables";
}
