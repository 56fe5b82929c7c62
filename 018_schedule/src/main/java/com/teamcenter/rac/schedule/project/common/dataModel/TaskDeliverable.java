/*
 * Holds only an object type name and two property names; it declares no methods.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

public abstract interface TaskDeliverable
{
  public static final String SCHED_DELIVERABLE_PROP = "schedule_deliverable";
  public static final String SUBMIT_TYPE_PROP = "submit_type";
  public static final String DB_TYPE = "SchTaskDeliverable";
}
